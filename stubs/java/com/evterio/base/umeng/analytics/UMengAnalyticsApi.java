// Stand-in for UMeng analytics: the served SDK (com.umeng.umsdk:common 9.5.6) fails bytecode
// verification under Robolectric, and its server can't be reached here, so nothing is reported.
package com.evterio.base.umeng.analytics;

import android.content.Context;

public class UMengAnalyticsApi {

    public static void initUmengSDK(Context context) {
    }

    public static void onProfileSignOff() {
    }
}
