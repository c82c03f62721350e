/*
 * Thin wrapper over a private SharedPreferences file. Each getInstance call creates a new wrapper,
 * but Android hands back the same preferences object for each file name, so wrappers for one file
 * share data.
 */
package com.evterio.collect.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    private SharedPreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferencesHelper getInstance(Context context, String fileName) {
        return new SharedPreferencesHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        // A missing key reads as the empty string, so a stored empty value and an absent key
        // cannot be told apart.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, and the new value is visible to getString at
        // once.
        preferences.edit().putString(key, value).apply();
    }
}
