/*
 * Builds the module, live room and post query endpoint URLs from the shared SERVER base; the
 * activities post JSON to the URLs these return.
 */
package com.evterio.frequencyroom.network;

import static com.evterio.base.onair.OnAirConsts.SERVER;

public class Api {

    public static String queryAppModule4page() {
        return SERVER + "module/queryAppModule4page";
    }

    public static String queryLiveByModuleType() {
        return SERVER + "live/queryLiveByModuleType";
    }

    public static String queryLiveById() {
        return SERVER + "live/queryLiveById";
    }

    public static String queryPostsByModule() {
        return SERVER + "post/queryPostsByModule";
    }
}
