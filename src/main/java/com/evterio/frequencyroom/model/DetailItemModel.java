/*
 * One row of a comment detail list: the type tells which kind of row it is, and commentInfo
 * carries the comment or reply shown in it.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * A row of the comment detail: 1 the comment itself, 2 a reply.
 */
public class DetailItemModel {
    /**
     * Defaults to 0, which neither row kind uses, until setType is called.
     */
    private int type;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
