/*
 * Parameters for QXCDeleteDownloadHepler; its package-private fields are read directly there. Only
 * id and path decide which files are removed, and each setter returns this for chaining.
 */
package com.tortavo.androiddownloadsdk;

/**
 * 删除已下载回放的参数：课程id、是否音频、保存目录和回调
 */
public class QXCDeleterDownLoaderBuilder {

    String id;
    boolean isAudio;
    String path;
    OnDeleteListener listener;

    public QXCDeleterDownLoaderBuilder id(String id) {
        this.id = id;
        return this;
    }

    public QXCDeleterDownLoaderBuilder isAudio(boolean isAudio) {
        this.isAudio = isAudio;
        return this;
    }

    public QXCDeleterDownLoaderBuilder path(String path) {
        this.path = path;
        return this;
    }

    public QXCDeleterDownLoaderBuilder listener(OnDeleteListener listener) {
        this.listener = listener;
        return this;
    }
}
