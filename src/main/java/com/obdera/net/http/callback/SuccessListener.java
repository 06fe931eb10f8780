/*
 * Callback that receives the whole response body as one string.
 */
package com.obdera.net.http.callback;

/**
 * 请求成功，收到响应体
 */
public interface SuccessListener {
    void onSuccess(String response);
}
