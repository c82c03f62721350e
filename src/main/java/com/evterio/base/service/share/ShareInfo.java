/*
 * Plain mutable data for one share: image, title, description, target path URL and whether copy is
 * offered.
 */
package com.evterio.base.service.share;

public class ShareInfo {
    public String imgUrl;
    public String title;
    public String description;
    public String pathUrl;
    public boolean copyShow;
}
