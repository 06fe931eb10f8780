/*
 * No-argument callback for a request that failed without a response.
 */
package com.obdera.net.http.callback;

/**
 * 请求未能完成（网络异常等）
 */
public interface ErrorListener {
    void onError();
}
