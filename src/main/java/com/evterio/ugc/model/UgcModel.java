/*
 * Data holder for one dynamic as parsed from the detail reply under data; the detail screen puts
 * it into the header row, and every field is filled from the JSON.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;

import java.util.List;

/**
 * A user-made item shown in detail: author, text, images or videos and its like count.
 */
public class UgcModel {
    /**
     * The image and video lists may each be null or empty when the item has none.
     */
    private List<Image> images;
    private List<Video> videos;
    /**
     * The creation time is kept as the server's text and is not parsed.
     */
    private String ctime;
    private String ugc_name;
    private String author;
    private String releaseName;
    private String srcontent;
    private String ugc_headimgurl;
    private String docid;
    /**
     * An int, so it reads 0 when the reply has no like count.
     */
    private int likeNum;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
