/*
 * Adds FLAG_TRANSLUCENT_STATUS to an activity's window so its status bar is translucent; below
 * KitKat, which lacks the flag, it does nothing.
 */
package com.obdera.framework.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 透明状态栏（4.4 以上）
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void applyStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
