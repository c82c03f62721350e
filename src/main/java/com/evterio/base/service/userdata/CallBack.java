/*
 * Answers IUserData.querySpeakStatus with whether the user may speak.
 */
package com.evterio.base.service.userdata;

public interface CallBack {

    void status(boolean canSpeak);
}
