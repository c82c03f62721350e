/*
 * Holds two string values, show and upglide, each with a getter and setter; both stay null until
 * set.
 */
package com.evterio.fanchang.model;

public class NavigationBarBean {
    private String show;
    private String upglide;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUpglide() {
        return upglide;
    }

    public void setUpglide(String upglide) {
        this.upglide = upglide;
    }
}
