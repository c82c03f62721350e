/*
 * Gives other modules the current user's profile by reading each field from UserInfoManager. A
 * user counts as logged in when the stored user ID is non-empty. Without a login, getUserId
 * returns a device-based ID that is made once and cached in the singleton. querySpeakStatus
 * fetches the user record by that same ID and reports whether its status equals 1.
 */
package com.evterio.fanchang.service.userdata;

import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.fanchang.model.UserInfoResult;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class UserDataImpl implements IUserData {

    /**
     * Fallback ID used while no one is logged in. It stays empty until getUserId first fills it,
     * and is then reused for as long as the singleton lives.
     */
    private String defaultUserId = "";

    private UserDataImpl() {

    }

    public static UserDataImpl getInstance() {
        return UserDataImplHolder.INSTANCE;
    }

    @Override
    public boolean isLogined() {
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    @Override
    public String getUserId() {
        if (isLogined()) {
            return UserInfoManager.getUserId();
        } else {
            if (TextUtils.isEmpty(defaultUserId)) {
                // Tries to read the IMEI up to five times. If the fifth try is still empty, the ID
                // becomes a fixed prefix followed by the current time in milliseconds, so this
                // branch never returns an empty ID. Example: reads that come back empty at i = 0
                // through 4 end with the timestamp ID, and the loop stops with i = 5.
                int i = 0;
                while (i < 5) {
                    defaultUserId = ApplicationUtils.getImei(RippleApi.getInstance().getContext());
                    if (!TextUtil.isEmpty(defaultUserId)) {
                        break;
                    }
                    if (i == 4) {
                        defaultUserId = "maanshan" + System.currentTimeMillis();
                    }
                    i++;
                }
            }
            return defaultUserId;
        }
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getDesc() {
        return UserInfoManager.getDesc();
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public void updateUserInfo() {

    }

    /**
     * Fixed answers: isAdmin is false, and getLevel and getClueLevel return null.
     */
    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public String getLevel() {
        return null;
    }

    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public int getIdentity() {
        return UserInfoManager.getIdentity();
    }

    @Override
    public void querySpeakStatus(final CallBack callBack) {
        String ajaxUrl = CommonApi.queryFansById();
        Map<String, String> params = new HashMap<>();
        // The ID comes from the IUserData service lookup, so a user who isn't logged in is looked
        // up by the device-based fallback ID.
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1, ajaxUrl, params, new DefaultHttpCallback<UserInfoResult>() {
            @Override
            public void handleResponse(UserInfoResult data) {
                // The callback runs only for code 0 with non-null data. For other codes, null data
                // and network errors (see onResponseError) it is never called, so callers must not
                // wait on it.
                if (data != null && data.getCode() == 0 && callBack != null && data.getData() != null) {
                    callBack.status(data.getData().getStatus() == 1);
                }
            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }

    @Override
    public void loginOut() {
        UserInfoManager.clearUserInfo();
    }

    /**
     * The holder class builds the single instance when getInstance first touches it.
     */
    private static class UserDataImplHolder {
        public static final UserDataImpl INSTANCE = new UserDataImpl();
    }

}
