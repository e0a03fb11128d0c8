/*
 * Serializable group of ArticleItem records under one id, title and style string; the list stays
 * null unless the parsed data carries one.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalArticleItem implements Serializable {
    private String gid;
    private String gtitle;
    private String gstyle;
    private List<ArticleItem> articleItem;

    public String getGid() {
        return gid;
    }

    public String getGtitle() {
        return gtitle;
    }

    public String getGstyle() {
        return gstyle;
    }

    public List<ArticleItem> getArticleItem() {
        return articleItem;
    }
}
