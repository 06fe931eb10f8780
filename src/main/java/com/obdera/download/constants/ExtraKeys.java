/*
 * String keys for extras that describe download errors, commands and progress.
 */
package com.obdera.download.constants;

/**
 * 下载相关的Key常量
 */
public class ExtraKeys {

    // Extra Keys
    public static final String KEY_ERROR_TYPE = "errorType";
    public static final String KEY_ERROR_MSG = "errorMsg";
    public static final String KEY_DOWNLOAD_INDEX = "downloadIndex";
    public static final String KEY_DOWNLOAD_FILE = "downloadFile";
    public static final String KEY_CMD = "cmd";

    // 进度相关Key
    public static final String KEY_DOWNLOAD_SIZE = "downloadSize";
    /**
     * Distinct from KEY_DOWNLOAD_SIZE, so sender and reader must agree on which key carries which
     * value.
     */
    public static final String KEY_SIZE = "size";
    public static final String KEY_PERCENT = "percent";
}
