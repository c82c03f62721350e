// Stand-in for UMeng analytics: the served SDK (com.umeng.umsdk:common 9.5.6) fails bytecode
// verification under Robolectric, and its server can't be reached here. It keeps the set-up and
// the signed-in state that the app reports.
package com.evterio.base.umeng.analytics;

import android.content.Context;

public class UMengAnalyticsApi {

    private static boolean initialised;
    private static boolean signedOff;

    public static void initUmengSDK(Context context) {
        initialised = true;
    }

    public static void onProfileSignOff() {
        signedOff = true;
    }
}
