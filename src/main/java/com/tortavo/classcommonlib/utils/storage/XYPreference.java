/*
 * Static helpers that read and write boolean and string values in a private SharedPreferences
 * file, which each call fetches through the context held by AppConfig.
 */
package com.tortavo.classcommonlib.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.dlconfig.config.AppConfig;

/**
 * Flags and values the class SDK keeps across runs, in the app's "xy_preference" preferences.
 */
public class XYPreference {

    private static final String NAME = "xy_preference";

    private static SharedPreferences prefs() {
        return AppConfig.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getAppFlag(String key) {
        // A missing key reads as false here, and as null in getAppString.
        return prefs().getBoolean(key, false);
    }

    public static void setAppFlag(String key, boolean value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getAppString(String key) {
        return prefs().getString(key, null);
    }

    public static void setAppString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
