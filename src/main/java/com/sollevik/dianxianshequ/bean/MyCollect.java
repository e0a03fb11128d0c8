/*
 * Immutable record of one collected article, set only through the constructor; MycollectList holds
 * these records and is kept in the object cache.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;

/**
 * One collected article; type is the category gtitle it was collected from.
 */
public class MyCollect implements Serializable {
    private String id;
    private String title;
    private String content;
    private String img;
    private String link;
    private String type;

    /**
     * Arguments are stored in this order with no checks, so swapping content and img, or link and
     * type, still compiles but stores wrong values.
     */
    public MyCollect(String id, String title, String content, String img, String link, String type) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.img = img;
        this.link = link;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
