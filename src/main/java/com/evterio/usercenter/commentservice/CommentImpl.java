/*
 * Sends the caller's JSON body to the delete-comment endpoint through the shared HTTP manager and
 * reduces the reply to one boolean for the callback.
 */
package com.evterio.usercenter.commentservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

/**
 * Deletes a comment on the server; the callback hears whether it was deleted.
 */
public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String jsonParams, final CommentDeleteCallback callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.deleteComment(), jsonParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Success needs a reply that parses and a "code" of exactly 0: {"code":0} gives
                // true, while {"code":1} or a reply without "code" (getInteger gives null) gives
                // false.
                callback.onDelete(result != null && Integer.valueOf(0).equals(result.getInteger("code")));
            }

            @Override
            public void onResponseError(Throwable t) {
                // A failed request reports false through the same callback, so callers handle a
                // server refusal and a network error alike.
                callback.onDelete(false);
            }
        });
    }
}
