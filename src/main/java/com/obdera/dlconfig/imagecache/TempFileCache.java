/*
 * Stores strings as files in an app-private directory, one file per caller key. The file name is
 * the hash of the key, so read, write and delete find the same file for the same key. clearCache
 * removes every file and then the directory itself. A read of a missing or unreadable entry
 * returns null; write and delete failures are only logged.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.framework.util.FileUtil;

import com.obdera.framework.util.StringUtil;

import android.content.Context;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;

import java.io.File;
import java.io.IOException;

/**
 * 页面切换时，临时存储字符串的工具类
 */

public class TempFileCache {
    private static String CACHE_DIR = "app_temp_cache";
    private static final String TAG = "com.obdera.dlconfig.b.g.j";

    public static String readCache(String path) {
        // Only null is rejected here, so an empty key is still hashed and looked up, while
        // writeCache and deleteCache ignore empty keys.
        if (path == null) {
            return null;
        }
        // Context.getDir creates the private directory when it is missing, so the path is valid
        // even after clearCache removed it.
        String filePath = AppConfig.getContext().getDir(CACHE_DIR, Context.MODE_PRIVATE)
                .getAbsolutePath()
                + File.separator
                + HashUtils.hash(path);
        File file = new File(filePath);
        String content = null;
        try {
            if (file.exists() && file.isFile()) {
                content = FileUtil.readFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void writeCache(String content, String path) {
        if (StringUtil.isNotEmpty(path)) {
            String filePath = AppConfig.getContext().getDir(CACHE_DIR, Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + HashUtils.hash(path);
            File file = new File(filePath);
            try {
                // Writing to an existing key replaces whatever that file held.
                FileUtil.writeFile(file, content);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteCache(String path) {
        if (StringUtil.isNotEmpty(path)) {
            try {
                String filePath = AppConfig.getContext()
                        .getDir(CACHE_DIR, Context.MODE_PRIVATE)
                        .getAbsolutePath()
                        + File.separator
                        + HashUtils.hash(path);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearCache() {
        try {
            String filePath = AppConfig.getContext()
                    .getDir(CACHE_DIR, Context.MODE_PRIVATE)
                    .getAbsolutePath();
            File file = new File(filePath);
            if (file.isDirectory()) {
                // The directory is flat, so deleting each child empties it before the directory
                // itself is removed.
                for (File child : file.listFiles()) {
                    child.delete();
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
