/*
 * Service contract for deleting a comment described by a JSON parameter string, with success
 * reported back as a boolean.
 */
package com.evterio.base.service;

public interface IComment {

    void deleteComment(String jsonParams, CommentDeleteCallback callback);

    interface CommentDeleteCallback {
        void onDelete(boolean success);
    }
}
