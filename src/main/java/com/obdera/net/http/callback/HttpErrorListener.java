package com.obdera.net.http.callback;

/**
 * 服务器返回非 2xx 状态
 */
public interface HttpErrorListener {
    void onError(int code, String message);
}
