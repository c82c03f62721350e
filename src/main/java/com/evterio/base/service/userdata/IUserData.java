/*
 * Read access to the current user's profile fields and third-party login info, plus update,
 * speak-status query and logout. querySpeakStatus answers through its CallBack, not through a
 * return value.
 */
package com.evterio.base.service.userdata;

public interface IUserData {

    boolean isLogined();

    String getUserId();

    String getUserHead();

    String getNickName();

    String getEmail();

    String getSexy();

    String getBirthday();

    String getPhoneNum();

    String getDesc();

    String getSinaLoginInfo();

    String getWXLoginInfo();

    String getQQLoginInfo();

    void updateUserInfo();

    boolean isAdmin();

    String getLevel();

    String getClueLevel();

    int getIdentity();

    void querySpeakStatus(CallBack callBack);

    void loginOut();
}
