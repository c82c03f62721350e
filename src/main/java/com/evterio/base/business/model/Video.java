/*
 * Plain holder of a video's two URLs, with getters and setters. It stores no separate cover URL.
 */
package com.evterio.base.business.model;

/** A video: vurl plays it, vh5url is its page (and the source of its cover). */
public class Video {
    private String vurl;
    private String vh5url;

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }
}
