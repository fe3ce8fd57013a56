/*
 * Holds the image address and the target link of one ad image; the class only reads the two fields
 * and never assigns them.
 */
package com.belrovia.android.simpleroome.model;

/**
 * One image of a start-up ad and the page it opens.
 */
public class AdImgModel {
    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
