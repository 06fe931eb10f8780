/*
 * Short toasts at the top centre or the middle of the screen; both go through show, which sets the
 * gravity with zero offsets before showing.
 */
package com.tortavo.classcommonlib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showTop(Context context, String msg) {
        show(context, msg, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static void showCenter(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    private static void show(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
