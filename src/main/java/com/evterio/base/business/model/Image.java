/*
 * Holder for one image URL, iurl, with getter and setter.
 */
package com.evterio.base.business.model;

public class Image {
    private String iurl;

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }
}
