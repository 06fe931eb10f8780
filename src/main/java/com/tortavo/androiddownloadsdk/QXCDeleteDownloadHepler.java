/*
 * Deletes a saved playback by path and id without a download task object, using the same
 * deleteFiles logic as QXCClassDownloadHelper. Unlike QXCClassDownloadHelper.deleteDownLoadSync,
 * it doesn't stop or join any running worker. The listener receives null as the entity.
 */
package com.tortavo.androiddownloadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * 删除没有下载任务在内存中的已下载回放（按id和目录找到文件）
 */
public class QXCDeleteDownloadHepler {

    /**
     * 在后台线程删除，结果回调到主线程
     */
    public static void deleteDownLoad(final QXCDeleterDownLoaderBuilder builder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; only the result is handed to the main looper.
                final boolean deleted = deleteDownLoadSync(builder);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (builder.listener == null) {
                            return;
                        }
                        if (deleted) {
                            builder.listener.success(builder.id, null);
                        } else {
                            builder.listener.error(builder.id, null, QXCClassDownloadHelper.ERROR_DELETE, "删除失败");
                        }
                    }
                });
            }
        }, "qxc-delete").start();
    }

    /**
     * 在当前线程删除，不回调
     */
    public static boolean deleteDownLoadSync(QXCDeleterDownLoaderBuilder builder) {
        // True when neither path/id nor path/id.tmp exists afterward, and false for an empty path
        // or id.
        return QXCClassDownloadHelper.deleteFiles(builder.path, builder.id);
    }
}
