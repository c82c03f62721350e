/*
 * Data holder for one dynamic, with nested holders for its author, its videos and its images. Each
 * field has a plain getter and setter and no checks. A parser that fills objects through setters
 * can build the whole tree, because the nested classes are static and need no outer instance.
 * DynamicInfo.Image is a separate type from com.evterio.base.business.model.Image, though both
 * hold only iurl.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A dynamic of a circle: author, text, images or videos, like and comment counts, whether the
 * current user likes it (checkFlag) and whether it is pinned (isTop 1).
 */
public class DynamicInfo {
    private UserBean user;
    private String pushtime;
    private String srcontent;
    /**
     * imageCount and videoCount are stored apart from the images and videos lists. Nothing here
     * keeps a count equal to its list's size.
     */
    private int imageCount;
    private int videoCount;
    private List<VideosBean> videos;
    private List<Image> images;
    /**
     * support is the like count.
     */
    private int support;
    private int commentNum;
    private boolean checkFlag;
    /**
     * An int rather than a boolean; only 1 means pinned, so any other value reads as not pinned.
     */
    private int isTop;
    private String docid;
    /**
     * userid sits at the top level, next to user, which holds the author's display name, thumbnail
     * and identity.
     */
    private String userid;

    /**
     * Author details for display: name, thumbnail URL and identity code.
     */
    public static class UserBean {
        private int identity;
        private String thumbnail;
        private String name;

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One video: vurl and its thumbnail URL vthumburl.
     */
    public static class VideosBean {
        private String vurl;
        private String vthumburl;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }
    }

    /**
     * Nested image type holding only iurl, kept apart from the top-level Image class.
     */
    public static class Image {
        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
