/*
 * Case-insensitive check for ".gif" at the end of a URL, ignoring any query string after "?".
 */
package com.evterio.base.utils;

public class UrlUtils {

    public static boolean isGif(String url) {
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }
}
