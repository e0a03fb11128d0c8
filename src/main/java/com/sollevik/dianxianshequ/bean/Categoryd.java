/*
 * Read-only categoryd entry of ResponseData's result value. Its eleven string fields have getters
 * and no setters, so every value comes from reflective parsing and is null when the reply leaves
 * it out.
 */
package com.sollevik.dianxianshequ.bean;

public class Categoryd {
    private String id;
    private String name;
    private String position;
    private String hospital;
    private String good;
    private String describe;
    private String img;
    private String link;
    private String title;
    private String hot;
    /**
     * hot and reservations are strings too, so numeric use needs parsing first.
     */
    private String reservations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGood() {
        return good;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getHot() {
        return hot;
    }

    public String getReservations() {
        return reservations;
    }
}
