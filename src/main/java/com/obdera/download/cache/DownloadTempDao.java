/*
 * Stores and reads per-thread download progress in the download_temp table, one row per pair of
 * download path and thread id, through the ProgressDbManager singleton. Callers save a
 * thread-id-to-length map when a download starts, update single rows as bytes arrive, read the map
 * back to resume, and delete rows when done. Every method catches and prints its exceptions, so a
 * failure shows up only as an empty map or an unchanged table.
 */
package com.obdera.download.cache;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DownloadTempDao {

    // 数据库操作类
    private static DownloadTempDao instance;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static DownloadTempDao getInstance() {
        if (instance == null) {
            synchronized (DownloadTempDao.class) {
                if (instance == null) {
                    instance = new DownloadTempDao();
                }
            }
        }
        return instance;
    }

    private DownloadTempDao() {

    }

    /**
     * 加载下载进度
     */
    public Map<Integer, Long> loadProgress(String url) {
        // Each row becomes threadid mapped to downlength, and if two rows share a threadid the
        // later one read wins. With no rows, a null cursor or a query error, the map comes back
        // empty.
        Map<Integer, Long> progressMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = ProgressDbManager.getInstance().query(
                    "select threadid, downlength from download_temp where downpath=?",
                    new String[]{url});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    progressMap.put(cursor.getInt(cursor.getColumnIndex("threadid")),
                            cursor.getLong(cursor.getColumnIndex("downlength")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return progressMap;
    }

    /**
     * 保存下载进度
     */
    public void saveProgress(String url, Map<Integer, Long> map) {
        try {
            // Every entry is inserted, never updated, so saving twice for one url leaves two rows
            // per thread; setTransactionSuccessful is reached only if no insert threw.
            ProgressDbManager.getInstance().beginTransaction();
            for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                ProgressDbManager.getInstance()
                        .execSqlWithArgs("insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                                new Object[]{url, entry.getKey(), entry.getValue()});
            }
            ProgressDbManager.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ProgressDbManager.getInstance().endTransaction();
        }

    }

    /**
     * 更新下载进度
     */
    public void updateProgress(String url, int threadId, long downloaded) {
        try {
            // Changes only a row saved earlier; if no row matches both url and thread id, nothing
            // is written.
            ProgressDbManager.getInstance().execSqlWithArgs(
                    "update download_temp set downlength=? where downpath=? and threadid=?",
                    new Object[]{downloaded, url, threadId});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除
     */
    public void deleteByPath(String url) {
        try {
            ProgressDbManager.getInstance().execSqlWithArgs(
                    "delete from download_temp where downpath=?", new Object[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public void deleteAll() {
        try {
            ProgressDbManager.getInstance().execSql("delete from download_temp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
