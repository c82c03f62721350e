/*
 * Process-wide wrapper over the private SharedPreferences file "sp_manager". init must run before
 * getInstance, which returns null until then. Calling init again replaces the wrapper, but the
 * stored data stays because the file name is fixed.
 */
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in SharedPreferences.
 */
public class SpManager {

    private static SpManager instance;
    private final SharedPreferences preferences;

    private SpManager(Context context) {
        preferences = context.getSharedPreferences("sp_manager", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept, so no Activity is held by the static instance.
        instance = new SpManager(context.getApplicationContext());
    }

    public static SpManager getInstance() {
        return instance;
    }

    public long get(String key, long defValue) {
        // SharedPreferences throws ClassCastException if key was stored as a string.
        return preferences.getLong(key, defValue);
    }

    public void set(String key, long value) {
        // apply writes to disk asynchronously; the in-memory value is visible to get at once.
        preferences.edit().putLong(key, value).apply();
    }

    /** The stored text of key, or "" where there is none. */
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
