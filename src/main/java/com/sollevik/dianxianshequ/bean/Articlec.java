/*
 * Read-only articlec entry of ResponseData's result value: id, nname, title, describe, img and
 * bigpic, all strings filled only by reflective parsing.
 */
package com.sollevik.dianxianshequ.bean;

public class Articlec {
    private String id;
    private String nname;
    private String title;
    private String describe;
    private String img;
    private String bigpic;

    public String getId() {
        return id;
    }

    public String getNname() {
        return nname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public String getBigpic() {
        return bigpic;
    }
}
