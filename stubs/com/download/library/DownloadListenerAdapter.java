// Stand-in for the Justson downloader's DownloadListenerAdapter; that downloader is not served.
// All callbacks run on the main thread; the defaults do nothing.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, Extra task) {
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /** throwable is null on success, path the downloaded file's Uri (null on failure). */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra task) {
        return false;
    }
}
