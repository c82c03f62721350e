/*
 * Tagged row of the dynamic detail list: type 1 rows carry ugcModel, type 2 rows carry
 * commentInfo, and the other field stays null.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * A row of the dynamic detail: 1 the dynamic itself, 2 a comment.
 */
public class DetailItemModel {
    /**
     * The detail screen sets 1 for its header and 2 for each comment; 0 is only the unset default.
     */
    private int type;
    private UgcModel ugcModel;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UgcModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(UgcModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
