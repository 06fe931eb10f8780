/*
 * Stores strings on disk keyed by URL, one file per URL inside the app-private app_temp_cache
 * directory returned by Context.getDir. Each method rebuilds the file path as that directory plus
 * HashUtils.hash of the URL, so writeCache, readCache and deleteCache calls for the same URL all
 * reach the same file. clearCache empties the directory and then removes it. I/O failures are
 * caught and logged rather than passed to the caller.
 */
package com.obdera.framework.cache;

import com.obdera.framework.util.FileUtil;

import android.content.Context;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class FileCache {
    private static final String TAG = "com.obdera.framework.b.a";
    private static String CACHE_DIR_NAME = "app_temp_cache";

    /**
     * 读取缓存
     */
    public static String readCache(String url) {
        // Stays null when the file is absent, is a directory or cannot be read, so callers must
        // treat null as a cache miss.
        String str = null;
        if (url == null) {
            return null;
        }
        // getDir creates the directory if it does not exist, so a read after clearCache simply
        // finds a new empty directory.
        String cacheDirPath = BaseVolleyApplication.appContext.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
        String fileName = cacheDirPath + File.separator + HashUtils.hash(url);
        File file = new File(fileName);
        // isFile keeps a directory that happens to carry the hashed name from being read as an
        // entry.
        if (file.exists() && file.isFile()) {
            try {
                str = FileUtil.readFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, e.toString());
            }
        }
        return str;
    }

    /**
     * 写缓存到硬盘
     */
    public static void writeCache(String data, String url) {
        // Writes only when StringUtil.isNotEmpty accepts the URL; otherwise the data is dropped
        // without any message.
        if (StringUtil.isNotEmpty(url)) {
            String cacheDirPath = BaseVolleyApplication.appContext.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
            String path = cacheDirPath + File.separator + HashUtils.hash(url);
            File file = new File(path);
            try {
                FileUtil.writeFile(file, data);
            } catch (IOException e) {
                // A write failure is logged at info level and swallowed, so the caller cannot tell
                // that the entry was not stored.
                Logger.info(TAG, "write " + file.getAbsolutePath() + " data failed!");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除缓存
     */
    public static void deleteCache(String url) {
        if (StringUtil.isNotEmpty(url)) {
            try {
                String cacheDirPath = BaseVolleyApplication.appContext.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE)
                        .getAbsolutePath();
                String path = cacheDirPath + File.separator + HashUtils.hash(url);
                File file = new File(path);
                // A missing file is not an error. The result of delete is ignored, so a failed
                // delete is not reported.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, e.toString());
            }
        }
    }

    /**
     * 清除缓存文件夹
     */
    public static void clearCache() {
        try {
            String cacheDirPath = BaseVolleyApplication.appContext.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE)
                    .getAbsolutePath();
            File f = new File(cacheDirPath);
            if (f.isDirectory()) {
                // 非空目录无法直接删除，先删除其中的缓存文件
                File[] children = f.listFiles();
                if (children != null) {
                    for (File child : children) {
                        child.delete();
                    }
                }
                // The directory itself is removed last; the next getDir call for CACHE_DIR_NAME
                // creates it again, empty.
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        }
    }
}
