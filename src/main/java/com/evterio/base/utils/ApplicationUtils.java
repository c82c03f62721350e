/*
 * Returns the Settings.Secure ANDROID_ID string under the name getImei. Reading it needs no
 * runtime permission.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity. Without the phone permission the device's Android id stands for the IMEI.
 */
public class ApplicationUtils {

    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
