/*
 * Pairs a download id string with the QXCClassDownloadHelper object for that download, so a queue
 * can hold both together.
 */
package com.talvivel.ruidaschool.download.model.entity;

import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;

/**
 * Description:直播视频下载列表信息bean
 */
public class LiveDownloadQueueBean {
    private String downloadId;
    /**
     * Keeps the helper object itself as a reference, not a copy.
     */
    private QXCClassDownloadHelper qxcClassDownloadHelper;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public QXCClassDownloadHelper getQxcClassDownloadHelper() {
        return qxcClassDownloadHelper;
    }

    public void setQxcClassDownloadHelper(QXCClassDownloadHelper qxcClassDownloadHelper) {
        this.qxcClassDownloadHelper = qxcClassDownloadHelper;
    }
}
