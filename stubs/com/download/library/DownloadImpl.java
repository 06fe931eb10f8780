// Stand-in for the Justson downloader (com.download.library.DownloadImpl and its request in one
// class): with(context) starts a request, target(File) sets the target file, url(url) the
// address, enqueue(listener) downloads on a background thread with HttpURLConnection and reports
// to the listener on the main thread. The unique-path, force and notification-indicator switches
// are accepted; the file is always written to the given target, replacing what is there, and no
// notification is shown.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImpl {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File target;
    private String url;

    private DownloadImpl(Context context) {
    }

    public static DownloadImpl with(Context context) {
        return new DownloadImpl(context);
    }

    public DownloadImpl target(File target) {
        this.target = target;
        return this;
    }

    public DownloadImpl url(String url) {
        this.url = url;
        return this;
    }

    public DownloadImpl setUniquePath(boolean uniquePath) {
        return this;
    }

    public DownloadImpl setForceDownload(boolean force) {
        return this;
    }

    public DownloadImpl setEnableIndicator(boolean enableIndicator) {
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        final Extra task = new Extra(url, target);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task, listener);
            }
        }, "download-" + target.getName()).start();
    }

    private void download(final Extra task, final DownloadListenerAdapter listener) {
        final long startTime = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        try {
            // Each download starts again from byte zero and sends no Range header, so a partly
            // written target is overwritten rather than resumed. The library resumes an
            // interrupted download from where it stopped.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            final String userAgent = connection.getRequestProperty("User-Agent");
            final int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final String disposition = connection.getHeaderField("Content-Disposition");
            final String mimetype = connection.getContentType();
            final long length = connection.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(url, userAgent, disposition, mimetype, length, task);
                }
            });
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long loaded = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    loaded += count;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(listener, loaded, length, now - startTime);
                    }
                }
            }
            reportProgress(listener, loaded, length, SystemClock.elapsedRealtime() - startTime);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(null, Uri.fromFile(target), url, task);
                }
            });
        } catch (final IOException | RuntimeException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e, null, url, task);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(final DownloadListenerAdapter listener, final long loaded,
            final long length, final long usedTime) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(url, loaded, length, usedTime);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
