/*
 * Download events that QXCClassDownloadHelper posts to the main looper; onStart comes first, and
 * after it exactly one of onPause, onError or onFinished ends a run.
 */
package com.tortavo.androiddownloadsdk;

/**
 * 回放下载回调，在主线程回调；entity为构建下载时传入的exParams
 */
public interface QXCDownLoadListener {

    void onStart(String id, Object entity);

    /**
     * speed is bytes per second over the last reporting window; it is 0 in the final report.
     */
    void onProgress(String id, Object entity, long totalLength, long currentLength, long speed);

    void onPause(String id, Object entity);

    void onError(String id, Object entity, int errorCode, Exception exception);

    void onFinished(String id, Object entity, long totalLength);
}
