/*
 * Builds device and event JSON and posts it to a collection server. init stores the context, app
 * code and company id in static fields, opens the "onair" preferences, makes sure a fallback
 * device id exists, then sends one "init" event. getBaseMessage wraps a caller's event object with
 * freshly collected device info and the same authentication fields and posts it to the action
 * endpoint. Both requests pick the device id the same way: the IMEI if CheckUtil accepts it,
 * otherwise the stored "onair" value. Because this state is static, init has to run before
 * getBaseMessage or collToServer.
 */
package com.evterio.collect;

import android.content.Context;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.collect.util.CheckUtil;
import com.evterio.collect.util.MD5;
import com.evterio.collect.util.SharedPreferencesHelper;
import com.evterio.collect.util.UtilsPhone;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OnairCollect {

    /**
     * Set only by init; collToServer returns null while it is null, which is what keeps the other
     * methods idle before init.
     */
    private static Context context;
    private static String companyId;//租户id
    private static String appCode;//租户、appcode辨别用户

    /**
     * Base address that every request URL starts with; appCode, companyId and the device id are
     * appended to it.
     */
    private static String netname = OnAirConsts.COLLECT;
    /**
     * Holds the fallback device id under key "onair"; collToServer reads it too, so init must
     * assign it first.
     */
    public static SharedPreferencesHelper helper = null;

    /**
     * 采集接口
     * @param ctx
     * @param code
     * @param company
     * @param userName
     * @param userHeader
     * @param userId
     */
    public void init(final Context ctx, String code, String company, String userName, String userHeader, String userId) {
        context = ctx;
        appCode = code;
        companyId = company;
        helper = SharedPreferencesHelper.getInstance(ctx, "onair");
        // context was just set to ctx, so this check is false only when ctx itself is null, and
        // then nothing is stored or sent.
        if (collToServer() != null) {
            //初始化设备唯一标识  多数情况下是IMEI 备用字段
            if (!CheckUtil.checkNotNull(helper.getString("onair"))) {
                helper.putString("onair", System.currentTimeMillis() + "onair");
            }
            // collToServer builds a new JSONObject on each call, so the baseInfo sent here is
            // separate from the one tested above.
            getinitMessage(collToServer(), userName, userHeader, userId);
        }
    }

    /**
     * 第一次初始化采集
     *
     * @param params
     */
    private void getinitMessage(JSONObject params, String userName, String userHeader, String userId) {
        Log.d("TAG", "onair init -----------------------");
        JSONObject inputParams = null;
        if (params != null && !params.toString().equals("")) {
            try {
                inputParams = new JSONObject();
                // The request has three parts: baseInfo holds device fields, eventInfo holds the
                // event, and the top-level keys hold auth values.
                inputParams.put("baseInfo", params);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", "init");
                jsonObject.put("eventTime", getCurrTime());
                jsonObject.put("userName", userName);
                jsonObject.put("thumbnail", userHeader);
                jsonObject.put("userId", userId);
                inputParams.put("eventInfo", jsonObject);
                inputParams.put("accessToken", "312312");
                // secretKey is MD5.Md5 of appCode followed directly by companyId, with no
                // separator, so it changes whenever either value changes.
                inputParams.put("secretKey", MD5.Md5(appCode + companyId));
                inputParams.put("timeStamp", System.currentTimeMillis());
                inputParams.put("appCode", appCode);
                inputParams.put("companyId", companyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("collect", "params: " + inputParams.toString());
            Log.i("collect", "url: " + netname + appCode + "/v1/" + companyId + "/" + (CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair")) + "/serviceCode/web/behavior/");
            // Builds netname + appCode + "/v1/" + companyId + "/" + deviceId +
            // "/serviceCode/web/behavior/"; with appCode "A", companyId "C", device "D" the tail
            // is "A/v1/C/D/serviceCode/web/behavior/".
            String url = netname + appCode + "/v1/" + companyId + "/" + (CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair")) + "/serviceCode/web/behavior/";
            // Sending is asynchronous and only logs the outcome, so init returns before the server
            // answers and a failed send is not retried.
            DefaultHttpManager.getInstance().postJsonStringForData(2, url, inputParams.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    Log.e("TAG", "----" + response);
                }

                @Override
                public void onResponseError(Throwable e) {
                    Log.e("TAG", "----" + e.getMessage());
                }
            });
        }
    }

    /**
     * 数据收集
     *
     * @param params
     */
    public void getBaseMessage(JSONObject params) {
        // Unlike getinitMessage, baseInfo is collected fresh for every event, so time, network and
        // memory values reflect the moment of sending.
        JSONObject inputParams = new JSONObject();
        // A null event, such as builderParams returns after a JSON error, skips the whole request.
        if (params != null && !params.toString().equals("")) {
            try {
                inputParams.put("baseInfo", collToServer());
                inputParams.put("eventInfo", params);
                inputParams.put("accessToken", "312312");
                inputParams.put("secretKey", MD5.Md5(appCode + companyId));
                inputParams.put("timeStamp", System.currentTimeMillis());
                inputParams.put("appCode", appCode);
                inputParams.put("companyId", companyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("collect", "params: " + inputParams.toString());
            Log.i("collect", "url: " + netname + appCode + "/v1/" + companyId + "/" + (CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair")) + "/versionId/companyId/userId/serviceCode/web/action/");
            // Posts to the "/web/action/" endpoint, while init events go to "/web/behavior/"; the
            // path is otherwise built the same way.
            String url = netname + appCode + "/v1/" + companyId + "/" + (CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair")) + "/serviceCode/web/action/";
            DefaultHttpManager.getInstance().postJsonStringForData(2, url, inputParams.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    Log.e("TAG", "----" + response);
                }

                @Override
                public void onResponseError(Throwable e) {
                    Log.e("TAG", "----" + e.getMessage());
                }
            });
        }
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public static JSONObject collToServer() {
        if (context == null) {
            return null;
        }
        JSONObject params = new JSONObject();
        String cpu = "";
        try {
            // getCpuInfo entries are joined with no separator, e.g. {"x", "y"} gives "xy"; a null
            // or empty array leaves cpu as "".
            if (UtilsPhone.getCpuInfo() != null && UtilsPhone.getCpuInfo().length > 0) {
                for (int i = 0; i < UtilsPhone.getCpuInfo().length; i++) {
                    cpu += UtilsPhone.getCpuInfo()[i];
                }
            }
            // Called before the getters that take no context argument.
            UtilsPhone.getInstance(context);
            params.put("time", getCurrTime()/*当前时间--string*/);
            params.put("deviceId", CheckUtil.checkNotNull(UtilsPhone.getIMEI()) ? UtilsPhone.getIMEI() : helper.getString("onair")/*设备id*/);
            params.put("phoneNumber", "");
            params.put("deviceBrand", UtilsPhone.getBrand()/*手机品牌--string*/);
            params.put("deviceModel", UtilsPhone.getModel()/*手机型号--string*/);
            params.put("osVersion", UtilsPhone.getVersion()/*操作系统版本--string*/);
            params.put("platform", "ANDROID"/*操作系统名字--string*/);
            params.put("language", UtilsPhone.getLanguage()/*语言--string*/);
            params.put("cpu", cpu/*cpu型号--string*/);
            params.put("totalMemory", UtilsPhone.getTotalRam()/*总内存大小--string*/);
            params.put("availMemory", UtilsPhone.getAvailMemory()/*可用内存大小--string*/);
            params.put("screenWidth", UtilsPhone.getwidth()/*设备宽度像素--string*/);
            params.put("screenHeight", UtilsPhone.gethigh()/*设备高度像素--string */);
            params.put("networkType", UtilsPhone.getNetworkState()/*网络类型：WIFI、4G、3G、2G字符串--string*/);
            // macAddress and ip are filled only when the network state is exactly "WIFI", and
            // networkOperator only when it is not, so each event carries one side.
            params.put("macAddress", UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getMacAddress() : ""/*mac地址--string*/);
            params.put("ip", UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getiPAddress()+"" : ""/*ip地址--string*/);
            params.put("networkOperator", !UtilsPhone.getNetworkState().equals("WIFI") ? UtilsPhone.getProvider() : ""/*运营商名称 非wifi?--string*/);
            params.put("appVersion", UtilsPhone.getAppVersion(context)/*使用者的app版本号--string*/);
            params.put("appName", UtilsPhone.getAppName(context)/*使用者的app名字--string*/);
            params.put("appSoftware", ""/*使用者app携带软件拼接--string*/);
            // The location string is split on "&": the part before it goes to latitude, the part
            // after it to longitude, e.g. "a&b" gives a and b.
            params.put("latitude", CheckUtil.checkNotNull(UtilsPhone.getLocation(context))?UtilsPhone.getLocation(context).split("&")[0]:""/*纬度--string*/);
            params.put("longitude", CheckUtil.checkNotNull(UtilsPhone.getLocation(context))?UtilsPhone.getLocation(context).split("&")[1]:""/*经度--string*/);
            params.put("country", ""/*国家--string*/);
            params.put("region", ""/*区域--string*/);
            params.put("city", ""/*城市--string*/);
            params.put("city", ""/*城市--string*/);
        } catch (JSONException e) {
            // A JSONException ends the fill early, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrTime() {
        // A new formatter is made on every call and uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
}
