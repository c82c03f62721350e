// Stand-in for the social share SDK set-up (not served): creating it is the set-up, and no
// platform is reachable here, so it holds nothing.
package com.evterio.share.umeng;

public class UMengShareApi {

    private static final UMengShareApi INSTANCE = new UMengShareApi();

    public static UMengShareApi getInstance() {
        return INSTANCE;
    }
}
