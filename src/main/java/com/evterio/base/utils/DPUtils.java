/*
 * Converts dp using the density of the context stored in RippleApi, which must therefore hold a
 * context first, and reports the screen width in pixels.
 */
package com.evterio.base.utils;

import android.content.Context;

import com.evterio.base.RippleApi;

public class DPUtils {

    private static float density() {
        return RippleApi.getInstance().getContext().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 1 dp at density
        // 1.5 gives 2.0 and so 2.
        return (int) (dp * density() + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
