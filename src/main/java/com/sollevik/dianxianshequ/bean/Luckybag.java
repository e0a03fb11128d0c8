/*
 * Serializable record of an id, a title, an image and that image's height and width.
 */
package com.sollevik.dianxianshequ.bean;

import java.io.Serializable;

public class Luckybag implements Serializable {
    private String lid;
    private String ltitle;
    private String lapplyimg;
    /**
     * Height and width are strings, so a layout must parse them before it can size the image.
     */
    private String lapplyheight;
    private String lapplywidth;

    public String getLid() {
        return lid;
    }

    public String getLtitle() {
        return ltitle;
    }

    public String getLapplyimg() {
        return lapplyimg;
    }

    public String getLapplyheight() {
        return lapplyheight;
    }

    public String getLapplywidth() {
        return lapplywidth;
    }
}
