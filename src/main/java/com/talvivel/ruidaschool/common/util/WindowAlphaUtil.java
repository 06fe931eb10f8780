package com.talvivel.ruidaschool.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口相关：弹窗时调暗窗口、屏幕与状态栏尺寸、沉浸式状态栏
 */
public class WindowAlphaUtil {

    /**
     * Dims (alpha below 1) or restores the window behind a popup. Only an Activity context has a
     * window; other contexts are left as they are.
     */
    public static void setWindowAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static void setBackgroundAlpha(Context context, float alpha) {
        setWindowAlpha(context, alpha);
    }

    public static void setAlpha(Context context, float alpha) {
        setWindowAlpha(context, alpha);
    }

    /**
     * A new screen starts with its window at full alpha.
     */
    public static void apply(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the layout run under a transparent status bar; darkFont gives the bar dark icons and
     * text for a light layout.
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean darkFont) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
