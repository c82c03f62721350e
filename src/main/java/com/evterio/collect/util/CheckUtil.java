/*
 * Single string check; text made only of whitespace, such as " ", still counts as present.
 */
package com.evterio.collect.util;

public class CheckUtil {

    /** True for text that is neither null, empty nor "null". */
    public static boolean checkNotNull(String text) {
        return text != null && text.length() > 0 && !"null".equals(text);
    }
}
