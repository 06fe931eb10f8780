package com.obdera.download.core;

/**
 * One download as the queues and services see it: its index, where it comes from and goes to,
 * how far it got and its status (0 none, 1 downloading, 2 done, 3 queued, 4 paused).
 */
public interface DownloadTask {

    DownloadIndex2 getDownloadIndex();

    String getDownloadUrl();

    String getDownloadPath();

    void setDownloadPath(String downloadPath);

    String getFileName();

    int getDownloadSize();

    void setDownloadSize(int downloadSize);

    int getDownloadStatus();

    void setDownloadStatus(int downloadStatus);

    boolean isNeedQueue();

    boolean isPaused();

    void setPaused(boolean paused);
}
