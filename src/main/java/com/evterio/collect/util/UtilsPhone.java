/*
 * Static device readers that use one Context kept in a static field. getInstance stores the
 * application context, so no activity is kept alive, and returns a fresh stateless object whose
 * only use is that side effect. Most readers call system services through the stored context and
 * throw NullPointerException if it is unset. getIMEI alone checks for null and returns empty text
 * instead. The methods that take a Context argument use that argument rather than the stored one.
 */
package com.evterio.collect.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evterio.base.utils.ApplicationUtils;

import java.util.Locale;

/**
 * Reads the device facts the collect service reports. getInstance(context) must come first.
 */
public class UtilsPhone {

    /**
     * Replaced on every getInstance call and shared by all readers that take no argument.
     */
    private static Context context;

    public static UtilsPhone getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return new UtilsPhone();
    }

    /** Without the phone permission the device's Android id stands for the IMEI. */
    public static String getIMEI() {
        return context == null ? "" : ApplicationUtils.getImei(context);
    }

    public static String[] getCpuInfo() {
        // Three entries: the hardware name, a single-space separator, and the first supported ABI,
        // or empty when that list is empty.
        return new String[]{Build.HARDWARE, " ", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : ""};
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getMacAddress() {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // Recent Android releases return a constant value here instead of the device's real
        // hardware address.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getProvider() {
        // The operator name can be empty, for example when no network operator is registered.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * Fills a fresh MemoryInfo on every call, so getTotalRam and getAvailMemory each query the
     * system, and both report bytes.
     */
    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getTotalRam() {
        return memoryInfo().totalMem;
    }

    public static long getAvailMemory() {
        return memoryInfo().availMem;
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Pixel sizes of the current display metrics, which follow orientation, so width and height
     * swap on rotation.
     */
    public static int getwidth() {
        return metrics().widthPixels;
    }

    public static int gethigh() {
        return metrics().heightPixels;
    }

    public static String getiPAddress() {
        int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** "WIFI", "4G", "3G", "2G", or "NONE" without a connection. */
    public static String getNetworkState() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, reads as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any Wi-Fi connection counts as WIFI before the mobile subtype is checked.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only LTE counts as 4G, and only GPRS, EDGE and CDMA count as 2G. Every other subtype,
        // including unknown ones and non-mobile links such as Ethernet, falls through to 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            default:
                return "3G";
        }
    }

    public static String getAppVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // The running app's own package is always found, but the checked exception must still
            // be handled, and that path returns empty text.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context ctx) {
        // loadLabel resolves the application's label, and falls back to the package name when no
        // label is set.
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /** "latitude&longitude" of the last known position, or "" where there is none or no permission. */
    public static String getLocation(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and the first one with a cached fix
            // wins in the order returned. No new fix is requested. For example, latitude 1.5 and
            // longitude 2.25 give "1.5&2.25".
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLatitude() + "&" + location.getLongitude();
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws SecurityException, which is
            // answered with empty text.
            return "";
        }
        return "";
    }
}
