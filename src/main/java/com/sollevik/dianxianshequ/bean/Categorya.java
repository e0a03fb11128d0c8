/*
 * Read-only categorya entry of ResponseData's result value. All seven fields are strings with
 * getters only, so each one stays null unless a parser fills it.
 */
package com.sollevik.dianxianshequ.bean;

public class Categorya {
    private String id;
    private String title;
    private String describe;
    private String img;
    private String bigpic;
    private String time;
    private String num;

    public String getId() {
        return id;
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

    public String getTime() {
        return time;
    }

    public String getNum() {
        return num;
    }
}
