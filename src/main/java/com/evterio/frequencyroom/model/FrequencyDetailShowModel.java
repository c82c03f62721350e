/*
 * Tagged row for a post detail list: type picks the kind, and only the matching field is expected
 * to be filled.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;

/**
 * A row of the post detail: 0 the post, 1 a comment.
 */
public class FrequencyDetailShowModel {
    /**
     * 0 is also the int default, so a row built without setType reads as the post row.
     */
    private int type;
    /**
     * Filled for the post row; comment rows leave it null.
     */
    private PostModel postModel;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
