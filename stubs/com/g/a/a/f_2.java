/*
 * Stand-in for an unidentified logging library (obfuscated as com.g.a.a.f_2, not served by any
 * registry), with the members player.util.FileLogger calls: debug, info and error, each with and
 * without a tag. Writes the messages to the Android log.
 */
package com.g.a.a;

import android.util.Log;

public class f_2 {

    private static final String DEFAULT_TAG = "FileLogger";

    public static void debug(Object message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(Object message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
