/*
 * Routes the outcome of a Retrofit String call to the request's listeners. A successful response's
 * body goes to the success listener, any other status's code and message go to the HTTP error
 * listener, and a transport failure goes to the error listener. After each outcome the complete
 * listener's onRequestEnd runs. Exceptions thrown by the success or HTTP error listener are caught
 * and logged, so the end notice still runs after them.
 */
package com.obdera.net.http.usual;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.net.http.callback.CompleteListener;
import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;
import com.obdera.net.http.callback.ThrowableErrorListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<String> {

    private final CompleteListener completeListener;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final HttpErrorListener httpErrorListener;

    public ResponseCallback(CompleteListener completeListener,
                            SuccessListener successListener,
                            ErrorListener errorListener,
                            HttpErrorListener httpErrorListener) {
        this.completeListener = completeListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.httpErrorListener = httpErrorListener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()){
            // The body is delivered only if the call reports that it has been executed.
            if (call.isExecuted() && (successListener != null)){
                try {
                    successListener.onSuccess(response.body());
                } catch (Exception e) {
                    logError(e);
                }
            }
        }else{
            // A non-2xx status goes to the HTTP error listener with its code and message. The
            // complete listener is told after either branch, as onFailure does.
            if (httpErrorListener != null) {
                try {
                    httpErrorListener.onError(response.code(), response.message());
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
        if (completeListener != null) {
            completeListener.onRequestEnd();
        }
        onFinished();
    }

    /**
     * Logs only the exception's toString under a fixed tag, with no stack trace.
     */
    private void logError(Exception e) {
        Logger.log("RequestCallbacks", "e: " + e.toString());
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (errorListener != null) {
            // A ThrowableErrorListener receives the cause; a plain ErrorListener is told only that
            // the call failed.
            if (errorListener instanceof ThrowableErrorListener){
                ((ThrowableErrorListener)errorListener).onFailure(throwable);
            }else{
                errorListener.onError();
            }

        }
        // No try/catch surrounds the error listener above, so an exception from it propagates and
        // this end notice does not run.
        if (completeListener != null) {
            completeListener.onRequestEnd();
        }

        onFinished();
    }

    // Runs after every response or failure; currently does nothing.
    private void onFinished() {
    }
}
