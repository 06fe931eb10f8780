package com.obdera.download.cache;

import android.content.Context;

import com.obdera.download.core.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file download over HTTP into savePath/fileName, resumed from what the file already holds.
 * download() connects (a subclass may find another server through handleRedirect, or do the whole
 * download itself in prepareThreads), then reads the body, keeping downloadSize and percent and
 * calling onReady() once and onProgress() after each block; it stops when continueDownloading is
 * cleared (see setPaused).
 */
public abstract class BaseDownloader {

    private static final int TIMEOUT_MS = 15000;
    private static final int BLOCK = 8192;

    protected Context context;
    protected String downloadUrl;
    protected String savePath;
    protected String fileName;
    /** number of connections; this downloader reads over one */
    protected int threadNum;
    protected DownloadTask downloadIndex;
    protected HttpURLConnection conn;
    protected File targetFile;
    protected int fileSize;
    protected int downloadSize;
    protected int percent;
    protected boolean paused;
    protected boolean continueDownloading = true;

    public abstract void onReady();

    public abstract void onProgress() throws Exception;

    /**
     * Called when downloadUrl does not answer 200: may switch downloadUrl to another server;
     * true when it found one that answers.
     */
    public boolean handleRedirect(String newUrl, URL currentUrl, boolean finished) {
        return false;
    }

    /**
     * Lets a subclass do the whole download itself; true when it did.
     */
    public boolean prepareThreads() throws Exception {
        return false;
    }

    public void download() throws Exception {
        if (prepareThreads()) {
            return;
        }
        File dir = new File(savePath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + savePath);
        }
        targetFile = new File(dir, fileName);
        int start = targetFile.exists() ? (int) targetFile.length() : 0;
        if (!connect(downloadUrl, start)) {
            closeFileService();
            if (start > 0 && conn.getResponseCode() == 416) {
                fileSize = start;
                downloadSize = start;
                updatePercent();
                onReady();
                if (continueDownloading) {
                    onProgress();
                }
                return;
            }
            if (!handleRedirect(downloadUrl, new URL(downloadUrl), false) || !connect(downloadUrl, start)) {
                throw new IOException("cannot download " + downloadUrl);
            }
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            start = 0;
        }
        fileSize = start + conn.getContentLength();
        downloadSize = start;
        updatePercent();
        onReady();
        try (InputStream in = conn.getInputStream();
             RandomAccessFile out = new RandomAccessFile(targetFile, "rw")) {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[BLOCK];
            int n;
            while (continueDownloading && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloadSize += n;
                updatePercent();
                onProgress();
            }
        } finally {
            closeFileService();
        }
        if (continueDownloading) {
            onProgress();
        }
    }

    private void updatePercent() {
        percent = fileSize > 0 ? (int) (downloadSize * 100L / fileSize) : 0;
    }

    protected boolean connect(String url) throws IOException {
        return connect(url, 0);
    }

    private boolean connect(String url, int from) throws IOException {
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        int code = conn.getResponseCode();
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL;
    }

    /**
     * HTTP status of a GET of url (0 when it cannot be reached).
     */
    protected int getConnectCode(String url, URL urlObj) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    public void closeFileService() {
        if (conn != null) {
            conn.disconnect();
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            continueDownloading = false;
        }
    }
}
