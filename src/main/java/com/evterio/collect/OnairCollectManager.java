/*
 * Exposes OnairCollect through the ICollect interface as a lazily created singleton, using the
 * holder-class idiom. init pulls the user's nickname, avatar and id from the IUserData service and
 * forwards them with the app code and company id. publishEvent turns a CollectInfo into an event
 * JSON object and hands it to getBaseMessage, which adds device data and sends it.
 */
package com.evterio.collect;

import android.content.Context;

import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.RelativeDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OnairCollectManager implements ICollect {

    /**
     * The single OnairCollect instance shared by init and publishEvent, so the static state init
     * sets also serves later events.
     */
    private OnairCollect onairCollect = new OnairCollect();

    private OnairCollectManager(){}

    public static OnairCollectManager getInstance() {
        return OnairCollectManager.OnairCollectManagerHolder.INSTANCE;
    }

    private static class OnairCollectManagerHolder {
        public static final OnairCollectManager INSTANCE = new OnairCollectManager();
    }

    @Override
    public void init(Context context, String appCode, String companyId) {
        onairCollect.init(context, appCode, companyId,
                IService.getService(IUserData.class).getNickName(),
                IService.getService(IUserData.class).getUserHead(),
                IService.getService(IUserData.class).getUserId());
    }

    @Override
    public void publishEvent(CollectInfo collectInfo) {
        JSONObject jsonObject = builderParams(collectInfo);
        onairCollect.getBaseMessage(jsonObject);
    }

    /**
     * Every event gets eventType, eventTime, userName (filled with the phone number), other and
     * userId; other fields depend on eventType.
     */
    private JSONObject builderParams(CollectInfo event){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // 事件类型 read（阅读）、collect（收藏）、share（分享）、register（注册）、login（登录）
            jsonObject.put("eventType", event.eventType);
            // The time comes from RelativeDateFormat.formatAll, not from OnairCollect.getCurrTime,
            // which the init event uses.
            jsonObject.put("eventTime", RelativeDateFormat.formatAll(System.currentTimeMillis()));
            jsonObject.put("userName", IService.getService(IUserData.class).getPhoneNum());
            jsonObject.put("other", event.other);
            jsonObject.put("userId", IService.getService(IUserData.class).getUserId());
            // For register and login, a third-party login takes nickName, id and source from the
            // event; otherwise nickName comes from IUserData.
            if ("register".equals(event.eventType) || "login".equals(event.eventType)){
                jsonObject.put("sex", IService.getService(IUserData.class).getSexy());
                jsonObject.put("phoneNumber", IService.getService(IUserData.class).getPhoneNum());
                jsonObject.put("thumbnail", IService.getService(IUserData.class).getUserHead());
                if(event.isThirdPlatform){
                    jsonObject.put("nickName", event.name);
                    jsonObject.put("id", event.id);
                    jsonObject.put("source", event.source);
                }else{
                    jsonObject.put("nickName", IService.getService(IUserData.class).getNickName());
                }
            }
            // Content events send the same event.url under both "url" and "srclink".
            if ("read".equals(event.eventType) || "collect".equals(event.eventType) || "share".equals(event.eventType)){
                jsonObject.put("domain", event.domain);
                jsonObject.put("url", event.url);
                jsonObject.put("srclink", event.url);
                jsonObject.put("docid", event.docid);
                jsonObject.put("title", event.title);
                jsonObject.put("content", event.content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null makes getBaseMessage skip the send, so a half-built event is never
            // posted.
            jsonObject = null;
        }
        return jsonObject;
    }
}
