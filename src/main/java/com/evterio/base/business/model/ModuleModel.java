/*
 * Data holder with an id, a name and a thumbnail URL. get_id and set_id keep the field's leading
 * underscore in their names, so the accessor and field names stay aligned.
 */
package com.evterio.base.business.model;

/**
 * A channel module of the app (a radio station, for example).
 */
public class ModuleModel {
    private String _id;
    private String name;
    private String thumbnailUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
