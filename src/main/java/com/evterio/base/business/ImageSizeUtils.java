/*
 * Appends a width parameter to an image URL.
 */
package com.evterio.base.business;

import android.text.TextUtils;

/**
 * Asks the image server for a smaller copy of an image: level 1 is 180 px wide, 2 is 360, 3 is 720.
 */
public class ImageSizeUtils {

    public static String getLoadedImageSize(String url, int level) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Uses & when a query already exists: "a.jpg?x=1" at level 2 becomes "a.jpg?x=1&w=360".
        // Empty or null URLs are returned unchanged.
        return url + (url.contains("?") ? "&" : "?") + "w=" + (90 << level);
    }
}
