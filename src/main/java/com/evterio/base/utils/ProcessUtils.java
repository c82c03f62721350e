/*
 * Finds this process among the running app processes by its pid and compares that process's name
 * with the package name.
 */
package com.evterio.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.evterio.base.RippleApi;

public class ProcessUtils {

    /** True in the process named after the package, the app's main one. */
    public static boolean isMainProcess() {
        Context context = RippleApi.getInstance().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // Reached when this pid is not in the list.
        return false;
    }
}
