/*
 * Logs debug messages under one fixed tag; null logs as the text "null".
 */
package com.tortavo.classcommonlib.log;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
