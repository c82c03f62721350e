/*
 * Data holder for one live room as parsed from the server; the live list cards and the live detail
 * screen read its fields.
 */
package com.evterio.frequencyroom.model;

/**
 * A live room: a TV channel or a live broadcast, with its picture and stream.
 */
public class LiveInfoModel {
    /**
     * Room id; the live card puts it in the LIVE_ID extra, which the detail screen sends back as
     * id.
     */
    private String _id;
    private String roomName;
    /**
     * Picture URL for the list card, passed through ImageSizeUtils before loading.
     */
    private String listImg;
    /**
     * Stream URL handed to the video player.
     */
    private String playUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
