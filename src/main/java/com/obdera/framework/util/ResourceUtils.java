/*
 * Holds the application context and screen scale factors relative to a 720x1280 design, set by
 * init and read through public static fields. Until init runs, every factor is 1 and getString
 * throws NullPointerException because appContext is null.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 屏幕适配与资源：按 720x1280 的设计稿计算缩放比例，init 后可用
 */
public final class ResourceUtils {

    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    public static float density = 1f;
    public static float scaleX = 1f;
    public static float widthScale = 1f;
    public static float heightScale = 1f;
    public static float fontScale = 1f;

    private static Context appContext;

    private ResourceUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        density = metrics.density;
        // The short side is divided by 720 and the long side by 1280, so the factors are the same
        // in portrait and landscape; a 1080x1920 screen gives 1.5 for both.
        widthScale = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
        heightScale = Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_HEIGHT;
        scaleX = widthScale;
        fontScale = appContext.getResources().getConfiguration().fontScale;
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 扩大 view 的点击区域（像素），由父 view 的 TouchDelegate 实现
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting defers the work to a later turn of the UI loop, after a pending layout, so
        // getHitRect reads the laid-out position.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // A parent holds only one TouchDelegate, so a later call for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
