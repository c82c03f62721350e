/*
 * Builds the logging and page-view count endpoint URLs by appending a fixed path to the shared
 * SERVER base; each call returns a new string.
 */
package com.evterio.fanchang.network;

import static com.evterio.base.onair.OnAirConsts.SERVER;

public class Api {

    public static String addActionLogByPv() {
        return SERVER + "log/addActionLogByPv";
    }

    public static String addActionLogByShare() {
        return SERVER + "log/addActionLogByShare";
    }

    public static String addPv() {
        return SERVER + "count/addPv";
    }

    public static String addPvNew() {
        return SERVER + "count/addPvNew";
    }
}
