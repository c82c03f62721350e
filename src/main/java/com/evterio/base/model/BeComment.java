/*
 * Holder of three strings for a reply. beCommentedId and beCommentedName carry the same names as
 * the fields CommentDialog sends to the server.
 */
package com.evterio.base.model;

/**
 * A request to reply: pid is the comment answered, beCommented its author.
 */
public class BeComment {
    private String pid;
    private String beCommentedId;
    private String beCommentedName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }
}
