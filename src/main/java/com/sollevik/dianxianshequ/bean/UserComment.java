/*
 * Serializable, read-only comment record: the commenter's uname and uface, the text and its date,
 * all strings filled only by reflective parsing.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;

public class UserComment implements Serializable {
    private String uname;
    private String uface;
    private String ucontent;
    private String udate;

    public String getUname() {
        return uname;
    }

    public String getUface() {
        return uface;
    }

    public String getUcontent() {
        return ucontent;
    }

    public String getUdate() {
        return udate;
    }
}
