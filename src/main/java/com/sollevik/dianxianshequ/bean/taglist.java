/*
 * Read-only record of a title, content and icon string, filled only by reflection.
 */
package com.sollevik.dianxianshequ.bean;

public class taglist {
    private String title;
    private String content;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
