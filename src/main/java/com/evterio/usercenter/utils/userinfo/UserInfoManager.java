/*
 * Reads the stored profile one key at a time from the private "userinfo" preferences. It reopens
 * the file through the RippleApi context on every call, so a value written elsewhere, such as a
 * test's login, is seen at once. String fields fall back to "" when missing, and identity falls
 * back to 0.
 */
package com.evterio.usercenter.utils.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

/**
 * The logged-in user's profile, as the login screen stored it in the "userinfo" preferences.
 * An empty userId means nobody is logged in.
 */
public class UserInfoManager {

    /**
     * Needs RippleApi to hold a context already; every getter and clearUserInfo goes through here.
     */
    private static SharedPreferences preferences() {
        return RippleApi.getInstance().getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never null, so callers test for empty strings.
     */
    private static String get(String key) {
        return preferences().getString(key, "");
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getHeadpic() {
        return get("headpic");
    }

    public static String getNickName() {
        return get("nickName");
    }

    public static String getEmail() {
        return get("email");
    }

    public static String getSex() {
        return get("sex");
    }

    public static String getBirthday() {
        return get("birthday");
    }

    public static String getPhone() {
        return get("phone");
    }

    public static String getDesc() {
        return get("desc");
    }

    public static String getSinaLoginInfo() {
        return get("sinaLoginInfo");
    }

    public static String getWXLoginInfo() {
        return get("wxLoginInfo");
    }

    public static String getQQLoginInfo() {
        return get("qqLoginInfo");
    }

    public static int getIdentity() {
        return preferences().getInt("identity", 0);
    }

    public static void clearUserInfo() {
        // Removes every key, the login fields included, so getUserId turns empty. apply clears the
        // in-memory copy at once and writes to disk later.
        preferences().edit().clear().apply();
    }
}
