/*
 * Darkens the status bar by the given alpha and shifts the toolbar's content down by the status
 * bar height.
 */
package com.talvivel.ruidaschool.study.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

/**
 * 沉浸式状态栏：内容延伸到状态栏下，状态栏为半透明黑色，标题栏下移一个状态栏高度
 */
public class StatusBarUtils {

    public static void setStatusBarAlpha(Activity activity, View toolbar, float alpha) {
        WindowAlphaUtil.setStatusBar(activity, true, false);
        // Alpha is a 0 to 1 fraction that is scaled and truncated, so 0.5 gives 127 and 1 gives
        // 255.
        activity.getWindow().setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        if (toolbar != null) {
            // Adds to the existing top padding instead of setting it, so each call offsets the
            // toolbar again.
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + WindowAlphaUtil.getStatusBarHeight(activity),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
    }
}
