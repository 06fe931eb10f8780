/*
 * Collects the download parameters through chained setters; its package-private fields are read
 * directly by QXCClassDownloadHelper.
 */
package com.tortavo.androiddownloadsdk;

import android.content.Context;

/**
 * 回放下载参数：课程id、token、是否音频、保存目录、进度回调间隔（秒）和监听
 */
public class QXCDownLoaderBuilder {

    Context context;
    String id;
    String token;
    boolean isAudio;
    Object exParams;
    String path;
    /**
     * Seconds between progress reports, default 1, converted to milliseconds when downloading.
     */
    float progressInterval = 1;
    QXCDownLoadListener listener;

    public QXCDownLoaderBuilder with(Context context) {
        this.context = context;
        return this;
    }

    public QXCDownLoaderBuilder id(String id) {
        this.id = id;
        return this;
    }

    public QXCDownLoaderBuilder token(String token) {
        this.token = token;
        return this;
    }

    public QXCDownLoaderBuilder isAudio(boolean isAudio) {
        this.isAudio = isAudio;
        return this;
    }

    public QXCDownLoaderBuilder exParams(Object exParams) {
        this.exParams = exParams;
        return this;
    }

    public QXCDownLoaderBuilder path(String path) {
        this.path = path;
        return this;
    }

    public QXCDownLoaderBuilder progressInterval(float seconds) {
        this.progressInterval = seconds;
        return this;
    }

    public QXCDownLoaderBuilder listener(QXCDownLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passes this builder itself, so reusing the builder and changing it afterwards also changes
     * every task already built from it.
     */
    public QXCClassDownloadHelper build() {
        return new QXCClassDownloadHelper(this);
    }
}
