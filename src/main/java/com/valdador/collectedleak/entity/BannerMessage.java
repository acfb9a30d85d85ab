/*
 * Holds one banner: its image name and link, filled only by parsing, since there are no setters.
 */
package com.valdador.collectedleak.entity;

/**
 * A home banner: image file name and the activity id it opens.
 */
public class BannerMessage {
    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
