package com.obdera.dlupdate.service;

import java.io.File;

/**
 * What DownloadService reports while it downloads an update package, on the main thread.
 */
public interface DownloadCallback {

    void onStart();

    /**
     * @param progress  percent done, 0 to 100
     * @param totalSize size of the package in bytes
     */
    void onProgress(float progress, long totalSize);

    /**
     * The size of the package, once it is known.
     */
    void onSize(long size);

    /**
     * @return true to go on to onInstallReady
     */
    boolean onFinished(File file);

    /**
     * @return whether the installer was started
     */
    boolean onInstallReady(File file);

    void onError(String msg);

    /**
     * The package can't be downloaded here; the user may open the URL in a browser.
     */
    void onBrowserNeeded(String url);
}
