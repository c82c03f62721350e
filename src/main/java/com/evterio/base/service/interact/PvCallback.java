/*
 * Reports either a page-view count on success or an error message.
 */
package com.evterio.base.service.interact;

public interface PvCallback {

    void onSuccess(int num);

    void onError(String msg);
}
