/*
 * Reports a view or a share of a document to the server. Each method builds form parameters from
 * the ScanInfo plus the access token and posts them through DefaultHttpManager. The callback then
 * only writes a success or failure line to the log. Nothing is returned or retried, and callers
 * are not told the outcome.
 */
package com.evterio.fanchang.service.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.ScanInfo;
import com.evterio.fanchang.network.Api;

import java.util.HashMap;
import java.util.Map;

public class LogImpl implements ILog {
    @Override
    public void addActionLogByPv(ScanInfo scanInfo) {
        String url = Api.addActionLogByPv();

        // Only the three document fields and the token are sent; scanInfo.userId appears in the
        // log lines but not in the request. A null scanInfo throws here, before any request is
        // made.
        Map<String,String> params = new HashMap<>();
        params.put("docId", scanInfo.docId);
        params.put("docUserId", scanInfo.docUserId);
        params.put("docCompanyId", scanInfo.docCompanyId);
        params.put("token", OnAirConsts.ACCESS_TOKEN);


        Log.d("http", "url: "+url);
        // 1 = POST
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Success needs a parsed body whose code is 0. A null parse result or a missing
                // code is logged as failure.
                if (result != null  && Integer.valueOf(0).equals(result.getInteger("code"))) {
                    Log.d("TAG", "浏览日志上报成功： docId"+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
                }else {
                    Log.d("TAG", "浏览日志上报失败： docId: "+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // Transport failures take this path instead of handleResponse, so the stack trace
                // is printed and a failure line is logged.
                t.printStackTrace();
                Log.d("TAG", "浏览日志上报失败： docId"+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
            }
        });
    }

    @Override
    public void addActionLogByShare(ScanInfo scanInfo) {
        // Same request as the view report apart from the endpoint, with the same parameters and
        // token.
        String url = Api.addActionLogByShare();
        Map<String,String> params = new HashMap<>();
        params.put("docId", scanInfo.docId);
        params.put("docUserId", scanInfo.docUserId);
        params.put("docCompanyId", scanInfo.docCompanyId);
        params.put("token", OnAirConsts.ACCESS_TOKEN);

        Log.d("http", "url: "+url);
        // 1 = POST
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Integer.valueOf(0).equals avoids unboxing, so a body without a code field gives
                // null, compares unequal and lands on the failure branch instead of throwing. A
                // code of 0 is success; any other value, such as 1, is failure.
                if (result != null  && Integer.valueOf(0).equals(result.getInteger("code"))) {
                    Log.d("TAG", "文章分享日志上报成功： docId"+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
                }else {
                    Log.d("TAG", "文章分享日志上报失败： docId: "+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                Log.d("TAG", "文章分享日志上报失败： docId"+scanInfo.docId+", userId: "+scanInfo.userId+", docUserId: "+scanInfo.docUserId+", docCompanyId: "+scanInfo.docCompanyId);
            }
        });
    }
}
