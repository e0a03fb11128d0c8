/*
 * Serializable article record: ids, title, description, image and link, date, source, three
 * counts, and publisher picture, name and introduction. Every field is a string with a getter and
 * no setter, so only reflective parsing or deserialization fills it. Being Serializable lets a
 * record travel in intents and in MyApplication's file cache, and GlobalArticleItem holds lists of
 * them.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;

public class ArticleItem implements Serializable {
    private String aid;
    private String sid;
    private String atitle;
    private String adescribe;
    private String aimgurl;
    private String alink;
    private String adate;
    private String asource;
    /**
     * The counts are strings, so callers must parse them before any arithmetic; a missing value
     * stays null.
     */
    private String alikenumber;
    private String acommentnumber;
    private String atranspondnumber;
    private String apubheadpicurl;
    private String apublishername;
    private String aintroduction;

    public String getAid() {
        return aid;
    }

    public String getSid() {
        return sid;
    }

    public String getAtitle() {
        return atitle;
    }

    public String getAdescribe() {
        return adescribe;
    }

    public String getAimgurl() {
        return aimgurl;
    }

    public String getAlink() {
        return alink;
    }

    public String getAdate() {
        return adate;
    }

    public String getAsource() {
        return asource;
    }

    public String getAlikenumber() {
        return alikenumber;
    }

    public String getAcommentnumber() {
        return acommentnumber;
    }

    public String getAtranspondnumber() {
        return atranspondnumber;
    }

    public String getApubheadpicurl() {
        return apubheadpicurl;
    }

    public String getApublishername() {
        return apublishername;
    }

    public String getAintroduction() {
        return aintroduction;
    }
}
