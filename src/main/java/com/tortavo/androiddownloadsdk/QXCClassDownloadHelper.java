/*
 * One download task per playback item. startDownLoad runs download() on a worker thread, which
 * asks the media host from a system property for the file and streams it into path/id.tmp. It
 * resumes from that file's length with an HTTP Range request and renames the file to path/id when
 * done. The volatile stopRequested flag, checked once per buffer read, links the caller's pause
 * and delete calls to the worker. Every listener call is posted to the main looper, so callbacks
 * run on the main thread in the order they were posted.
 */
package com.tortavo.androiddownloadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 一个回放（视频或音频）的下载任务：按token从回放媒体服务下载到 path/id，支持暂停后断点续传和删除。
 * 媒体服务地址取系统属性 {@link #MEDIA_HOST_PROPERTY}；回调都在主线程。
 */
public class QXCClassDownloadHelper {

    public static final String MEDIA_HOST_PROPERTY = "qxc.media.host";
    public static final String DOWNLOAD_PATH = "/qxc/playback/download";

    /**
     * Codes passed to onError or OnDeleteListener.error; ERROR_IO also covers a directory that
     * can't be created and a rename that fails.
     */
    public static final int ERROR_NO_HOST = 1001;
    public static final int ERROR_HTTP = 1002;
    public static final int ERROR_IO = 1003;
    public static final int ERROR_DELETE = 1004;

    /**
     * Partial data lives in id + ".tmp" until complete, so a file named exactly id only appears
     * after a full download; the temp file's length is the resume offset.
     */
    private static final String TEMP_SUFFIX = ".tmp";

    private final QXCDownLoaderBuilder params;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written under the startDownLoad lock but read without it by deleteDownLoadSync, so it is
     * volatile to make the latest thread visible there.
     */
    private volatile Thread worker;
    /**
     * Set from the caller's thread and read by the worker on each buffer; volatile makes the
     * worker see the change without locking.
     */
    private volatile boolean stopRequested;

    /**
     * Keeps a reference to the builder, not a copy, so setters called on that builder after
     * build() change what this task uses.
     */
    QXCClassDownloadHelper(QXCDownLoaderBuilder params) {
        this.params = params;
    }

    public String getId() {
        return params.id;
    }

    /**
     * 开始或继续下载；已在下载时不重复开始
     */
    public synchronized void startDownLoad() {
        // Returns while a worker is still running, including one that has been asked to pause but
        // hasn't reached its next read yet; synchronized stops two callers from starting two
        // workers at once.
        if (worker != null && worker.isAlive()) {
            return;
        }
        // Cleared here so a pause or delete from an earlier run doesn't stop the new worker at
        // once.
        stopRequested = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "qxc-download-" + params.id);
        worker.start();
    }

    /**
     * 暂停，已下载的部分保留，下次开始时续传
     */
    public void pauseDownLoad() {
        // Only sets the flag. The worker stops after its current read returns and then posts
        // onPause itself, so onPause comes later and a read that blocks delays it. Calling this
        // with no worker running just leaves the flag set until the next start clears it.
        stopRequested = true;
    }

    /**
     * Runs on a new thread because deleteDownLoadSync may block while joining the worker; the
     * result reaches the listener on the main thread, with exParams as the entity. A null listener
     * means the deletion still happens but nothing is reported.
     */
    public void deleteDownLoad(final OnDeleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean deleted = deleteDownLoadSync();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (deleted) {
                            listener.success(params.id, params.exParams);
                        } else {
                            listener.error(params.id, params.exParams, ERROR_DELETE, "删除失败");
                        }
                    }
                });
            }
        }, "qxc-delete-" + params.id).start();
    }

    /**
     * 停止下载并删除文件（当前线程）
     */
    public boolean deleteDownLoadSync() {
        // The flag is set before joining so the worker leaves its read loop and the join can end.
        stopRequested = true;
        Thread running = worker;
        // Skips joining when called from the worker itself, since a thread joining itself would
        // wait forever.
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status and goes on to delete without waiting further, so
                // the worker may still be writing at that point.
                Thread.currentThread().interrupt();
            }
        }
        return deleteFiles(params.path, params.id);
    }

    /**
     * Deletes both the finished file and its .tmp file, returning true only when neither exists
     * afterward. Files that were already missing count as success: with only id.tmp present, it is
     * removed and the result is true. An empty path or id returns false without touching the disk.
     */
    static boolean deleteFiles(String path, String id) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(id)) {
            return false;
        }
        File file = new File(path, id);
        File temp = new File(path, id + TEMP_SUFFIX);
        file.delete();
        temp.delete();
        return !file.exists() && !temp.exists();
    }

    private void download() {
        // Posted before any check, so onStart always comes before an onError for a missing host or
        // directory.
        postStart();
        String host = System.getProperty(MEDIA_HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            postError(ERROR_NO_HOST, new IOException("回放媒体服务未配置"));
            return;
        }
        File dir = new File(params.path);
        if (!dir.exists() && !dir.mkdirs()) {
            postError(ERROR_IO, new IOException("无法创建目录 " + dir));
            return;
        }
        File temp = new File(dir, params.id + TEMP_SUFFIX);
        // Length of a file that doesn't exist is 0, so a fresh download sends no Range header.
        long done = temp.length();
        HttpURLConnection connection = null;
        try {
            // The token is URL-encoded, with null treated as empty, and audio is sent as "true" or
            // "false". A malformed host makes the URL constructor throw MalformedURLException, an
            // IOException, which is reported as ERROR_IO.
            URL url = new URL(host + DOWNLOAD_PATH + "?token=" + URLEncoder.encode(params.token == null ? "" : params.token, "UTF-8")
                    + "&audio=" + params.isAudio);
            connection = (HttpURLConnection) url.openConnection();
            if (done > 0) {
                // E.g. 1048576 bytes already saved gives "bytes=1048576-", asking only for the
                // rest.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // Only 200 and 206 are accepted; any other status, such as 416 for a range past the
            // end, is reported as ERROR_HTTP and the temp file is kept.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                postError(ERROR_HTTP, new IOException("HTTP " + code));
                return;
            }
            // 206 means the server honoured the range, so new bytes are appended. On 200 it sent
            // the whole file, so done goes back to 0 and the temp file is overwritten from the
            // start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // Content length counts only the bytes still to come, so 1000000 saved plus 4000000
            // announced gives 5000000; an unknown length (-1) leaves total at -1.
            long total = length < 0 ? -1 : length + done;
            // Seconds to milliseconds: the default 1 gives 1000, 0.5 gives 500, and 0 reports
            // after every buffer.
            long intervalMs = (long) (params.progressInterval * 1000);
            long lastReport = System.currentTimeMillis();
            long lastDone = done;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after a read but before writing, so the buffer just read is dropped.
                    // Nothing is lost, because the next Range starts at the temp file's length.
                    // Returning here skips the rename, leaving the .tmp file in place for resume.
                    if (stopRequested) {
                        out.flush();
                        postPause();
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= intervalMs) {
                        // Bytes per second over the last window, e.g. 262144 bytes in 500 ms gives
                        // 524288; Math.max keeps the divisor at least 1 ms.
                        long speed = (done - lastDone) * 1000 / Math.max(1, now - lastReport);
                        // When the length is unknown, bytes done are passed as the total, so the
                        // listener sees total equal to current.
                        postProgress(total < 0 ? done : total, done, speed);
                        lastReport = now;
                        lastDone = done;
                    }
                }
            }
            File target = new File(dir, params.id);
            // Any older copy at the target name is removed first so the rename has no existing
            // file in its way.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                postError(ERROR_IO, new IOException("无法保存 " + target));
                return;
            }
            // Posted regardless of the interval so the listener always sees a final total equal to
            // current before onFinished.
            postProgress(done, done, 0);
            postFinished(done);
        } catch (IOException e) {
            postError(ERROR_IO, e);
        } finally {
            // Runs on every path out of the try, including pause, HTTP error and exception
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each post method checks the listener only when the Runnable runs on the main thread, so a
     * null listener silently drops the event.
     */
    private void postStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params.listener != null) {
                    params.listener.onStart(params.id, params.exParams);
                }
            }
        });
    }

    private void postProgress(final long total, final long current, final long speed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params.listener != null) {
                    params.listener.onProgress(params.id, params.exParams, total, current, speed);
                }
            }
        });
    }

    private void postPause() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params.listener != null) {
                    params.listener.onPause(params.id, params.exParams);
                }
            }
        });
    }

    private void postError(final int code, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params.listener != null) {
                    params.listener.onError(params.id, params.exParams, code, e);
                }
            }
        });
    }

    private void postFinished(final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params.listener != null) {
                    params.listener.onFinished(params.id, params.exParams, total);
                }
            }
        });
    }
}
