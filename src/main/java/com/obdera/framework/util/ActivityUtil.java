/*
 * Removes the window title bar of an activity; requestWindowFeature must run before
 * setContentView, or Android throws.
 */
package com.obdera.framework.util;

import android.app.Activity;
import android.view.Window;

/**
 * 页面创建时的统一设置：页面自带标题层，去掉窗口标题栏（须在 setContentView 之前）
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static void setup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
