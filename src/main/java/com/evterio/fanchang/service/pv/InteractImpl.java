/*
 * Reports page views and like actions for content items to a backend and relays the results to
 * callers through callbacks. View reports send form parameters and pass the returned total to a
 * PvCallback. Like and unlike calls post a JSON body with the access token and a millisecond
 * timestamp, and only when that reply has code 0 do they call addOneCount, whose count argument
 * picks both the num sent and which SupportCallback method fires. checkSupport posts its status
 * query, then calls querySupportCount, which reports the flag together with the like total. Each
 * method builds its own request and anonymous response handler, and the class keeps no state
 * between calls.
 */
package com.evterio.fanchang.service.pv;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.fanchang.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so calls share no instance state; each result arrives only through the callback
 * passed in.
 */
public class InteractImpl implements IInteract {

    /**
     * Sends a view report for pvInfo and, when the reply code is 0, passes data.num to
     * callback.onSuccess. A non-zero code, or a body that parses to null, ends with neither
     * onSuccess nor onError, so callers cannot rely on one callback always firing.
     */
    @Override
    public void addPv(PvInfo pvInfo, PvCallback callback) {
        String url = Api.addPv();
        // beCountId and type go in as given; only the two free-text values below are URL-encoded.
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", pvInfo.id);
        // UTF-8 is a charset every Java runtime must support, so the catch is a formality; if it
        // ever ran, beCountName would be sent as an empty string rather than left out.
        try {
            params.put("beCountName", URLEncoder.encode(pvInfo.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        // fingerprint carries the device identifier that ApplicationUtils.getImei returns for the
        // application context.
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));//设备号、指纹
        params.put("type", pvInfo.type);
        params.put("token", "TOKEN");
        try {
            // The nickname comes from the IUserData service and is encoded the same way as the
            // name, with the same empty-string fallback.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        // The reply is delivered to the anonymous DefaultHttpCallback below, which parses the raw
        // string with fastjson.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/addPv" + data);
                JSONObject jb = JSON.parseObject(data);
                // Comparing Integer.valueOf(0) with the boxed code treats a missing code, which
                // reads as null, as failure instead of throwing on unboxing. Example:
                // {"code":0,"data":{"num":12}} gives onSuccess(12).
                if (jb != null && Integer.valueOf(0).equals(jb.getInteger("code"))) {
                    int num = jb.getJSONObject("data").getInteger("num");
                    if (callback != null) {
                        callback.onSuccess(num);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // onError fires only when both the callback and the throwable are non-null, so an
                // error with a null throwable reaches nobody.
                if (callback != null && t != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Follows the addPv flow against Api.addPvNew with pvInfo.userId added to the parameters; the
     * reply handling, including the silent non-zero code path, is the same.
     */
    @Override
    public void addPvNew(PvInfo pvInfo, PvCallback callback) {
        String url = Api.addPvNew();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", pvInfo.id);
        params.put("userId", pvInfo.userId);
        try {
            params.put("beCountName", URLEncoder.encode(pvInfo.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));//设备号、指纹
        params.put("type", pvInfo.type);
        params.put("token", "TOKEN");
        try {
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The log prefix is the same "/addPv" used by addPv, so replies from both methods
                // appear together in the log.
                Log.d("TAG", "/addPv" + data);
                JSONObject jb = JSON.parseObject(data);
                if (jb != null && Integer.valueOf(0).equals(jb.getInteger("code"))) {
                    int num = jb.getJSONObject("data").getInteger("num");
                    if (callback != null) {
                        callback.onSuccess(num);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (callback != null && t != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * 检测是否已经点赞
     */
    @Override
    public void checkSupport(String id, SupportCallback supportCallback) {
        // Asks whether id is already liked, then hands off to querySupportCount so that
        // supportStatus reports the flag and the total in one call. A null parse or a network
        // error continues with checkFlag false; a non-zero code, or a data object without
        // checkFlag, stops here and supportStatus is never called.
        String url = CommonApi.checkLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The timestamp is in milliseconds and is sent, together with the access token, in every
        // JSON body in this class.
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    // A missing code maps to -1, so it falls into the non-success branch; every
                    // later handler uses the same test.
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        JSONObject jData = j.getJSONObject("data");
                        if (jData.containsKey("checkFlag")) {
                            boolean checkFlag = jData.getBooleanValue("checkFlag");
                            // The count lookup runs only after this reply, so the two requests
                            // always happen in this order.
                            querySupportCount(checkFlag, id, supportCallback);
                        }
                    }
                }else {
                    // A body that parses to null is treated as "not liked" rather than as an
                    // error, and the count is still fetched.
                    querySupportCount(false, id, supportCallback);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                querySupportCount(false, id, supportCallback);
            }
        });
    }

    /**
     * Fetches the like total for id and reports it with the checkFlag decided by checkSupport.
     * Code 0 with data.num gives supportStatus(checkFlag, num); a null parse or a network error
     * gives supportStatus(checkFlag, 0); a non-zero code or a missing num reports nothing.
     */
    private void querySupportCount(boolean checkFlag, String id, SupportCallback supportCallback) {
        String url = CommonApi.querySupportNum();
        Map<String, String> params = new HashMap<>();
        params.put("token", "Token");
        params.put("beCountId", id);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        JSONObject jData = j.getJSONObject("data");
                        if (jData.containsKey("num")) {
                            int num = jData.getInteger("num");
                            if (supportCallback != null) {
                                supportCallback.supportStatus(checkFlag, num);
                            }
                        }
                    }
                }else {
                    if (supportCallback != null) {
                        // A failed count lookup keeps the like flag already known and reports the
                        // total as 0.
                        supportCallback.supportStatus(checkFlag, 0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.supportStatus(checkFlag, 0);
                }
            }
        });
    }

    /**
     * 点赞
     */
    @Override
    public void addSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        // Posts a like for supportInfo; on code 0 it calls addOneCount with count 1, which sends
        // num "1" and, when ACTION is 1, ends in addSupportSuccess. A non-zero code, a null parse
        // or a network error calls failed(true) directly without touching the counter.
        String url = CommonApi.addLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        jsonObject.put("beLikeName", supportInfo.name);
        jsonObject.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        addOneCount(supportInfo, 1, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * 点赞 new
     */
    @Override
    public void addSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        // Same flow as addSupport against the addLikeNew endpoint, but with count -2: because -2
        // is below -1, addOneCount sends num "0" instead of "1", while success still goes to
        // addSupportSuccess and failure to failed(true).
        String url = CommonApi.addLikeNew();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        jsonObject.put("beLikeName", supportInfo.name);
        jsonObject.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        addOneCount(supportInfo, -2, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    @Override
    public void cancelSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        // Posts an unlike for supportInfo.id; on code 0 it calls addOneCount with -1, which sends
        // num "-1" and routes success to cancelSupportSuccess. Every failure here reports
        // failed(false).
        String url = CommonApi.cancelLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        addOneCount(supportInfo, -1, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }

    /**
     * 取消点赞 new
     */
    @Override
    public void cancelSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        // Same flow as cancelSupport against cancelLikeNew, passing -3; that value is also below
        // -1, so num "0" is sent, and success still goes to cancelSupportSuccess.
        String url = CommonApi.cancelLikeNew();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        addOneCount(supportInfo, -3, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }



    /**
     * Changes the stored count for supportInfo and routes the reply by count: 1 and -2 stand for a
     * like, -1 and -3 for an unlike. Callbacks fire only when supportInfo.ACTION is 1; with any
     * other ACTION the request still runs but the caller hears nothing. A non-zero reply code also
     * reports nothing, and a count outside these four values gets no success callback.
     */
    @Override
    public void addOneCount(final SupportInfo supportInfo, final int count, final SupportCallback supportCallback) {
        String url = CommonApi.addCount();
        Map<String, String> params = new HashMap<>();
        params.put("userName", IService.getService(IUserData.class).getNickName());
        params.put("beCountId", supportInfo.id);
        params.put("beCountName", supportInfo.name);
        params.put("type", supportInfo.type);
        params.put("token", "TOKEN");
        // Counts below -1 come from the two "new" like endpoints and send num "0"; other counts
        // are sent as given. Trace: 1 gives "1", -1 gives "-1", -2 gives "0", -3 gives "0".
        if (count < -1) {
            params.put("num", "0");
        } else {
            params.put("num", count + "");
        }
        // countType is passed through from supportInfo; queryCommentsCount sends the same field.
        params.put("countType", supportInfo.countType);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        // The num from the reply is handed on unchanged; for example
                        // {"code":0,"data":{"num":8}} with count -1 and ACTION 1 gives
                        // cancelSupportSuccess(8).
                        int num = j.getJSONObject("data").getInteger("num");
                        if (supportInfo.ACTION == 1) {
                            if (count == -1) {
                                //取消点赞
                                if (supportCallback != null) {
                                    supportCallback.cancelSupportSuccess(num);
                                }
                            }else if (count == 1){
                                if (supportCallback != null) {
                                    supportCallback.addSupportSuccess(num);
                                }
                            }else if (count == -2){
                                if (supportCallback != null) {
                                    supportCallback.addSupportSuccess(num);
                                }
                            }else if (count == -3) {
                                if (supportCallback != null) {
                                    supportCallback.cancelSupportSuccess(num);
                                }
                            }
                        }
                    }
                } else {
                    // Only a body that parses to null reaches failed here; a non-zero code in a
                    // parsed body leaves the caller without any callback.
                    if (supportInfo.ACTION == 1) {
                        if (supportCallback != null) {
                            // 1 and -2 (addSupportNew) report true, the flag of an add; -1 and -3
                            // report false, the flag of a cancel.
                            supportCallback.failed(count == 1 || count == -2);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A network error uses the same add-or-cancel flag as the null-parse branch.
                if (supportInfo.ACTION == 1) {
                    if (supportCallback != null) {
                        supportCallback.failed(count == 1 || count == -2);
                    }
                }
            }
        });
    }

    /**
     * 查询评论数
     */
    @Override
    public void queryCommentsCount(SupportInfo supportInfo, CommentsCountCallback commentsCountCallback) {
        // Fetches the statistic total for supportInfo.id and countType and passes it to
        // allCommentsCount. Unlike the like handlers, every path reports once: code 0 gives
        // data.num, and anything else gives 0, so a caller cannot tell a failed query from a real
        // count of zero.
        String url = CommonApi.queryStatisticNum();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", supportInfo.id);
        params.put("countType", supportInfo.countType);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject j = JSON.parseObject(data);
                if (j != null) {
                    int code = j.containsKey("code") ? j.getIntValue("code") : -1;
                    if (code == 0) {
                        int num = j.getJSONObject("data").getInteger("num");
                        if (commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(num);
                        }
                    }else {
                        //查询评论数出错 返回0
                        if (commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(0);
                        }
                    }
                }else {
                    //查询评论数出错 返回0
                    if (commentsCountCallback != null) {
                        commentsCountCallback.allCommentsCount(0);
                    }
                }
            }
            @Override
            public void onResponseError(Throwable t) {
                //查询评论数出错 返回0
                if (commentsCountCallback != null) {
                    commentsCountCallback.allCommentsCount(0);
                }
            }
        });
    }
}
