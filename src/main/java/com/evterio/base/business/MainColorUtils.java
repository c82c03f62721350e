/*
 * Reads the main_color resource through ContextCompat.
 */
package com.evterio.base.business;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.evterio.base.R;

public class MainColorUtils {

    /** The app's title-bar colour. */
    public static int getMainColor(Context context) {
        return ContextCompat.getColor(context, R.color.main_color);
    }
}
