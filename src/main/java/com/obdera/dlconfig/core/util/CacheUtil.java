/*
 * Resolves and empties the app's cache folders. getCachePath prefers the external cache and falls
 * back to the internal one. The clear methods delete a folder's children but keep the folder
 * itself.
 */
package com.obdera.dlconfig.core.util;

import android.content.Context;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.framework.util.FileUtil;

import java.io.File;

/**
 * 应用缓存目录
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback.
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * 清空内部缓存目录
     */
    public static void clearCache(Context context) {
        clearDir(context.getCacheDir());
    }

    /**
     * 清空应用的内部与外部缓存目录
     */
    public static void clearAllCache() {
        Context context = AppConfig.getContext();
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // A null folder and a failed listFiles both leave children null, so clearing is skipped
        // instead of throwing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteFile(child);
            }
        }
    }
}
