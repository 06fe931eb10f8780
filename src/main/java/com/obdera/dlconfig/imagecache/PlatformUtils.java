/*
 * API-level checks against the running device: Android 8.0 (Oreo, API 26) or later, and Android
 * 4.4 (KitKat, API 19) or later.
 */
package com.obdera.dlconfig.imagecache;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 沉浸式状态栏需要 4.4 以上
     */
    public static boolean supportsImmersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
