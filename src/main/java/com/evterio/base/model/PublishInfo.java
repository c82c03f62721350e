/*
 * Mutable description of one publish job, filled by setters before it is sent. Two fields classify
 * it independently. type, the enum, says what kind of content is attached. publishType, the int,
 * picks the route. A fresh instance has type TEXT, publishType 0 and every other field null, so
 * unless changed it is a plain-text post.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * One publish job: what is sent (text, images or a video), where it goes and how it is routed
 * (publishType 1 comment, 2 reply, otherwise a post; a non-empty src sends it as UGC).
 */
public class PublishInfo {

    /**
     * Content kind only; the route is chosen separately by publishType.
     */
    public enum PublishType {
        TEXT, IMAGES, VIDEO
    }

    /**
     * Defaults to TEXT, so a job without attachments needs no setType call.
     */
    private PublishType type = PublishType.TEXT;
    private String videoLocalPath;
    private List<String> source;
    /**
     * The route depends only on src being non-empty, so both null and "" leave it off.
     */
    private String src;
    /**
     * 0 by default, which falls into the post route.
     */
    private int publishType;
    private String id;
    private String content;
    /**
     * Stored next to content; nothing here keeps the plain and HTML versions consistent.
     */
    private String contentHtml;
    /**
     * A String, not a boolean; its values are whatever the caller sets.
     */
    private String isCache;
    private String moduleNamePinyin;
    private String commentType;
    private String locationAddress;

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
