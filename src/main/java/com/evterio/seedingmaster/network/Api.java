/*
 * Builds the dynamic list, dynamic detail and user query endpoint URLs on the shared SERVER base.
 */
package com.evterio.seedingmaster.network;

import static com.evterio.base.onair.OnAirConsts.SERVER;

public class Api {

    public static String getDynamicsOfCircleByOrder() {
        return SERVER + "dynamic/getDynamicsOfCircleByOrder";
    }

    public static String getDynamicDetail() {
        return SERVER + "dynamic/getDynamicDetail";
    }

    public static String queryUserById() {
        return SERVER + "user/queryUserById";
    }
}
