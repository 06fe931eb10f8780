/*
 * Result callback for deleting a download; both methods get the download id and the caller's
 * entity object.
 */
package com.tortavo.androiddownloadsdk;

/**
 * 删除下载的回调
 */
public interface OnDeleteListener {

    void success(String id, Object entity);

    void error(String id, Object entity, int errorCode, String errorMsg);
}
