/*
 * Posts a JSON body of id, pageNo and pageSize to SERVER plus comment/queryComments. The reply
 * goes to the given callback on the main thread.
 */
package com.evterio.base.business.apiutils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

public class QueryCommentsUtils {

    /** One page of the comments on id (a post, or a comment for its replies). */
    public static void queryComments(String id, int pageNo, int pageSize, DefaultHttpCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        DefaultHttpManager.getInstance().postJsonStringForData(2, OnAirConsts.SERVER + "comment/queryComments", params.toString(), callback);
    }
}
