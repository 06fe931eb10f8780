/*
 * ErrorListener that also takes a cause; a plain onError call passes null.
 */
package com.obdera.net.http.callback;

/**
 * 带异常原因的 ErrorListener
 */
public interface ThrowableErrorListener extends ErrorListener {
    void onFailure(Throwable throwable);

    @Override
    default void onError() {
        onFailure(null);
    }
}
