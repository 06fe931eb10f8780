/*
 * Pair of callbacks marking when one request starts and when it ends.
 */
package com.obdera.net.http.callback;

/**
 * 请求开始与结束
 */
public interface CompleteListener {
    void onRequestStart();

    void onRequestEnd();
}
