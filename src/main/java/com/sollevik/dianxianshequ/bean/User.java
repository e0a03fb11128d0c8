/*
 * Mutable login record: MyApplication.saveLoginInfo writes its five fields to preferences, and
 * getLoginInfo rebuilds one from them.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * A string, so the "0" no-login marker must be compared with equals, not ==.
     */
    private String uid;
    private String utelphone;
    private String upwd;
    private String uface;
    private String uname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtelphone() {
        return utelphone;
    }

    public void setUtelphone(String utelphone) {
        this.utelphone = utelphone;
    }

    public String getUpwd() {
        return upwd;
    }

    public void setUpwd(String upwd) {
        this.upwd = upwd;
    }

    public String getUface() {
        return uface;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
