package com.obdera.download.down;

/**
 * What a download queue controller does with its tasks.
 */
public interface BaseDownloadControler<T> {

    void queueTask(Object task);

    void pauseTask(T task);

    void deleteTask(Object task);
}
