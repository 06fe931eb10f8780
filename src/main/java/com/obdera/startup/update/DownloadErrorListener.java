/*
 * Receives ApkDownloader's failure reason as text, on the main thread.
 */
package com.obdera.startup.update;

public interface DownloadErrorListener {

    void onError(String info);
}
