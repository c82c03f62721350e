/*
 * Receives one total comment count from IInteract.queryCommentsCount.
 */
package com.evterio.base.service.interact;

public interface CommentsCountCallback {

    void allCommentsCount(int num);
}
