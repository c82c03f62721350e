/*
 * Builds the full address of each UGC endpoint by appending a fixed path to the shared SERVER
 * base, so every call follows whatever SERVER holds.
 */
package com.evterio.ugc.network;

import static com.evterio.base.onair.OnAirConsts.SERVER;

public class Api {

    public static String createActions() {
        return SERVER + "ugc/createActions";
    }

    public static String createAppPost() {
        return SERVER + "ugc/createAppPost";
    }

    public static String getCreateCatalogue() {
        return SERVER + "ugc/createCatalogue";
    }
}
