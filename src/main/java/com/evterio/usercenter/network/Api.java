/*
 * Builds the user-center endpoint addresses by appending each fixed path to the shared SERVER
 * base.
 */
package com.evterio.usercenter.network;

import static com.evterio.base.onair.OnAirConsts.SERVER;

public class Api {

    public static String unbindThirdPlatform() {
        return SERVER + "user/unbindThirdPlatform";
    }

    public static String deleteComment() {
        return SERVER + "comment/deleteComment";
    }
}
