/*
 * Static configuration shared across the app: URLs built from the server address, identifiers for
 * the collect service, and a session token that can be changed.
 */
package com.evterio.base.onair;

/**
 * App-wide constants. SERVER is the backend's address: the system property "fanchang.server",
 * else this machine.
 */
public class OnAirConsts {

    /**
     * Read once when the class initialises, and COLLECT and defaultHeadUrl are built from it at
     * the same time. Later changes to the property affect none of them. Paths are appended
     * directly, so a configured value needs a trailing slash.
     */
    public static final String SERVER = System.getProperty("fanchang.server", "http://127.0.0.1:8090/");

    /** The session token, set at login and read when each request is sent. */
    public static String ACCESS_TOKEN = "";

    public static final String APP_NAME = "MaAnShan";
    public static final String COMPANY_NAME = "马鞍山市融媒体中心";
    public static final String APP_CODE_COLLECT = "maanshan";
    public static final String COMPANY_ID_COLLECT = "company001";
    public static final String BUGLY_APP_ID = "0000000000";
    public static final String COLLECT = SERVER + "collect/";
    public static final String defaultHeadUrl = SERVER + "files/default_head.png";
}
