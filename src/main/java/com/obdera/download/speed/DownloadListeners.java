/*
 * Lets callers attach a downloader's progress and error listeners.
 */
package com.obdera.download.speed;

public interface DownloadListeners {


    void setProgressListener(ProgressListener l);

    void setErrorListener(ErrorListener l);
}
