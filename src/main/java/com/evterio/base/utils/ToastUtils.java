/*
 * Shows a short toast with the context stored in RippleApi. Toast.makeText must run on a thread
 * that has a Looper.
 */
package com.evterio.base.utils;

import android.widget.Toast;

import com.evterio.base.RippleApi;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(RippleApi.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
