/*
 * Holds one download's URL, target path and file name, bytes done, status code and pause flag,
 * exposed through DownloadTask. The class has no logic of its own. setDownloadPath,
 * setDownloadSize, setDownloadStatus and setPaused implement DownloadTask; the other setters
 * belong to this class. Its fields are serialized as they stand, so renaming or retyping one
 * affects stored items.
 */
package com.obdera.download.core;

import java.io.Serializable;

/**
 * Fields every downloadable item (courseware video, paper...) shares.
 */
public class DownloadItem implements DownloadTask, Serializable {

    /**
     * Kept at 1 so stored items stay readable after compatible changes; an incompatible field
     * change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Serialized with the item, so its class must be Serializable whenever this is set.
     */
    private DownloadIndex2 downloadIndex;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    private int downloadSize;
    private int downloadStatus;
    /**
     * No setter changes it, so it is always true.
     */
    private boolean needQueue = true;
    private boolean paused;

    @Override
    public DownloadIndex2 getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(DownloadIndex2 downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int getDownloadSize() {
        return downloadSize;
    }

    @Override
    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean isNeedQueue() {
        return needQueue;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public String toString() {
        // fileName, needQueue and paused are left out of the text.
        return "DownloadItem{downloadIndex=" + downloadIndex + ", downloadUrl='" + downloadUrl
                + "', downloadPath='" + downloadPath + "', downloadSize=" + downloadSize
                + ", downloadStatus=" + downloadStatus + '}';
    }
}
