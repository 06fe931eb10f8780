/*
 * start moves all the work to one background thread named by TAG. That thread first asks for the
 * file size, then chooses between resuming from saved block progress and starting fresh. It sizes
 * the target file and launches THREAD_COUNT DownloadThreads, which report back through
 * appendDownloadSize, updateThreadLength and isStopped. Once all of them are joined, the summed
 * lengths decide success or failure. Each outcome is posted to the main thread, and progress rows
 * are deleted only after success.
 */
package com.obdera.startup.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.obdera.dlconfig.util.log.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a package in THREAD_COUNT blocks at once (DownloadThread, with HTTP ranges) into
 * savePath/fileName. What each block has done is kept in DownloadDbHelper's download_temp, so a
 * new start of the same URL goes on from there. The listeners are called on the main thread.
 */
public class ApkDownloader {

    private static final String TAG = "ApkDownloader";
    /**
     * Block ids run from 1 to THREAD_COUNT and match the threadid rows in download_temp.
     */
    private static final int THREAD_COUNT = 3;

    private final Context context;
    private final String downloadUrl;
    private final String savePath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadErrorListener errorListener;
    private DownloadSuccessListener successListener;
    /**
     * getContentLength gives -1 when the length is unknown or too large for an int, and download
     * treats that as a failure.
     */
    private int fileSize;
    /**
     * Resumed bytes plus whatever the threads append. It is only logged and never decides success.
     */
    private int downloadSize;
    /** set when one block failed: the others stop too */
    private volatile boolean stopped;

    public ApkDownloader(Context context, String downloadUrl, String savePath, String fileName) {
        this.context = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public void setOnErrorListener(DownloadErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSuccessListener(DownloadSuccessListener listener) {
        this.successListener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, TAG).start();
    }

    public int getFileSize() {
        return fileSize;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Synchronized because every DownloadThread adds to this counter at the same time.
     */
    public synchronized void appendDownloadSize(int size) {
        downloadSize += size;
    }

    /**
     * Keeps what block threadId has done (bytes within the block).
     */
    public synchronized void updateThreadLength(int threadId, int length) {
        ContentValues values = new ContentValues();
        values.put("downlength", length);
        db().update("download_temp", values, "downpath=? and threadid=?",
                new String[]{downloadUrl, String.valueOf(threadId)});
    }

    private SQLiteDatabase db() {
        return DownloadDbHelper.getInstance(context).getWritableDatabase();
    }

    private void download() {
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent", ""));
            // The probe request reads only the status and the length and is then closed; the
            // blocks use their own connections.
            int code = conn.getResponseCode();
            fileSize = conn.getContentLength();
            conn.disconnect();
            // Anything other than 200, or a size of 0 or less, stops before any file or database
            // work.
            if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
                fail("HTTP " + code + ", size " + fileSize);
                return;
            }
            File dir = new File(savePath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail("can't write " + savePath);
                return;
            }
            File target = new File(dir, fileName);
            // Resume only when the file on disk already has exactly the served size, e.g. it was
            // sized here before, and saved rows exist for all three blocks. A size change or a
            // partial row set resets every block to 0.
            Map<Integer, Integer> done = target.length() == fileSize ? loadProgress() : new HashMap<Integer, Integer>();
            if (done.size() != THREAD_COUNT) {
                done = newProgress();
            }
            // setLength makes the file the full size up front, so each block can write at its own
            // position. The handle is closed right away.
            try (RandomAccessFile file = new RandomAccessFile(target, "rwd")) {
                file.setLength(fileSize);
            }
            // Ceiling division, so THREAD_COUNT blocks cover the whole file: 10 bytes give a
            // blockSize of 4, and 3 × 4 = 12 ≥ 10.
            int blockSize = (fileSize + THREAD_COUNT - 1) / THREAD_COUNT;
            DownloadThread[] threads = new DownloadThread[THREAD_COUNT];
            for (int i = 0; i < THREAD_COUNT; i++) {
                int threadId = i + 1;
                // Each thread gets its block id and the bytes already saved for it, which are 0 on
                // a fresh start.
                threads[i] = new DownloadThread(this, url, savePath, fileName, blockSize, done.get(threadId), threadId);
                // Resumed bytes are counted before the thread starts adding its new ones.
                appendDownloadSize(done.get(threadId));
                threads[i].start();
            }
            long total = 0;
            // Threads are joined in order, and any failed one sets stopped, which isStopped
            // reports.
            for (DownloadThread thread : threads) {
                thread.join();
                if (thread.isFailed()) {
                    stopped = true;
                }
                total += thread.getDownloadedLength();
            }
            Logger.info(TAG, "downloaded " + downloadSize + " of " + fileSize);
            // Completion is judged by the threads' summed lengths. A shortfall keeps the database
            // rows, so the next start of the same URL resumes.
            if (total < fileSize) {
                fail("download incomplete: " + total + " of " + fileSize);
                return;
            }
            // Progress is cleared only after a full download, so a later start begins fresh.
            db().delete("download_temp", "downpath=?", new String[]{downloadUrl});
            final String path = target.getAbsolutePath();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (successListener != null) {
                        successListener.onSuccess(path);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an IO error, ends in fail; a null message
            // becomes the text "null".
            fail(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Maps threadid to downlength for this URL. Duplicate ids collapse to the last row read, which
     * makes the map smaller than THREAD_COUNT and forces a reset.
     */
    private Map<Integer, Integer> loadProgress() {
        Map<Integer, Integer> done = new HashMap<>();
        try (Cursor cursor = db().query("download_temp", new String[]{"threadid", "downlength"},
                "downpath=?", new String[]{downloadUrl}, null, null, null)) {
            while (cursor.moveToNext()) {
                done.put(cursor.getInt(0), cursor.getInt(1));
            }
        }
        return done;
    }

    /**
     * Old rows for the URL are deleted first, so exactly THREAD_COUNT zero rows remain, and the
     * returned map matches them.
     */
    private Map<Integer, Integer> newProgress() {
        Map<Integer, Integer> done = new HashMap<>();
        SQLiteDatabase db = db();
        db.delete("download_temp", "downpath=?", new String[]{downloadUrl});
        for (int threadId = 1; threadId <= THREAD_COUNT; threadId++) {
            ContentValues values = new ContentValues();
            values.put("downpath", downloadUrl);
            values.put("threadid", threadId);
            values.put("downlength", 0);
            db.insert("download_temp", null, values);
            done.put(threadId, 0);
        }
        return done;
    }

    /**
     * Marks the download stopped and logs the reason. The listener is read inside the posted
     * Runnable, so a listener set after fail but before the post runs still receives it.
     */
    private void fail(final String info) {
        stopped = true;
        Logger.warn(TAG, info);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(info);
                }
            }
        });
    }
}
