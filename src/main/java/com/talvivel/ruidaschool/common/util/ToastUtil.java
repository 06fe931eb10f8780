/*
 * Shows short Android toast messages; every overload ends in the three-argument showToast, which
 * gives up on a null context or empty text.
 */
package com.talvivel.ruidaschool.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Nothing is shown for an empty message or a missing context.
     */
    public static void showToast(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is built from the application context, not the context passed in.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }
}
