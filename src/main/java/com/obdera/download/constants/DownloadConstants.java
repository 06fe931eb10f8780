/*
 * Shared constants for the download code: task sizing and retry counts, flag values, timing
 * intervals, broadcast actions and a log tag.
 */
package com.obdera.download.constants;

/**
 * 下载相关常量
 */
public class DownloadConstants {

    // 下载任务相关常量
    public static final int THREAD_COUNT = 4;
    public static final int TASK_TIMEOUT_SECONDS = 300;
    /**
     * The product is computed in int as 2097152 and then widened to long. A product larger than
     * the int range would overflow before widening, so bigger sizes need a long literal.
     */
    public static final long BLOCK_SIZE = 2 * 1024 * 1024;  // 2MB
    public static final int RETRY_COUNT = 4;

    // 下载状态标志
    public static final int FLAG_ENABLED = 1;
    /**
     * All four flags equal 1, so comparing a flag field against any of them gives the same result.
     */
    public static final int FLAG_VISIBLE = 1;
    public static final int FLAG_CONTINUE = 1;
    public static final int FLAG_AUTO_START = 1;

    // 进度相关
    public static final int PROGRESS_MAX = 100;

    // 超时和重试间隔
    public static final long SLEEP_INTERVAL_MS = 10000;  // 10秒
    /**
     * Equals six SLEEP_INTERVAL_MS periods of 10000 ms.
     */
    public static final long TIMEOUT_MS = 60000;  // 60秒

    // 广播Action
    public static final String ACTION_DOWNLOAD_UPDATE = "com.obdera.frame.downloadUpdate";
    /**
     * The two actions differ, so a receiver registered for one does not get intents sent with the
     * other.
     */
    public static final String ACTION_NOTIFY_DOWNLOAD_UPDATE = "com.obdera.notify.downloadUpdate";

    // 日志TAG
    public static final String SERVICE_TAG = "DownloadService";
}
