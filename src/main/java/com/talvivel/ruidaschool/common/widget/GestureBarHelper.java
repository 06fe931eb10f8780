/*
 * Tries to hide the system navigation or gesture bar for an activity's window, and picks a route
 * by device maker before checking the API level. Xiaomi and Huawei devices use reflection on
 * vendor window classes. Other devices on API 30 and later use WindowInsetsController, and older
 * ones fall back to the system UI visibility flags. Both vendor routes catch and log every
 * exception, so a missing vendor class leaves the bar visible instead of crashing.
 */
package com.talvivel.ruidaschool.common.widget;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GestureBarHelper {
    public static void hideGestureBar(Activity activity) {
        // The maker checks come first, so a Xiaomi or Huawei device on API 30 or later never
        // reaches the WindowInsetsController branch.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            MiuiGestureLine(activity);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            HuaweiGestureLine(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                // Hidden bars reappear briefly on an edge swipe and then hide again by themselves.
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // The sticky immersive flag keeps the bar hidden after the user touches the screen;
            // HIDE_NAVIGATION alone is cleared by the first touch.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static void MiuiGestureLine(Activity activity) {
        try {
            Window window = activity.getWindow();
            Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is read from a static field, so getInt takes null as its receiver; the same
            // value is passed to setExtraFlags as both the flags and the mask.
            int extraFlags = clazz.getField("EXTRA_FLAG_HIDE_GESTURE_LINE").getInt(null);
            Method method = Window.class.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(window, extraFlags, extraFlags);    //隐藏手势条
        } catch (Exception e) {
            Log.e("MIUI_GESTURE", "Failed to hide MIUI gesture line", e);
        }
    }

    public static void HuaweiGestureLine(Activity activity) {
        try {
            Class<?> HwNotchSizeUtil = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = HwNotchSizeUtil.getConstructor(WindowManager.LayoutParams.class);
            // The vendor wrapper is built around the window's current attributes object, and the
            // flag is then added through that wrapper.
            Object HwNotchSizeUtilInstance = con.newInstance(activity.getWindow().getAttributes());
            Method method = HwNotchSizeUtil.getMethod("addHwFlags", int.class);
            method.invoke(HwNotchSizeUtilInstance, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);    //隐藏手势条
        } catch (Exception e) {
            Log.e("HUAWEI_GESTURE", "Failed to hide Huawei gesture line", e);
        }
    }
}
