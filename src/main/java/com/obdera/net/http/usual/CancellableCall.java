/*
 * Wraps a Retrofit call so callers can cancel it; with a null call, cancel does nothing.
 */
package com.obdera.net.http.usual;

import retrofit2.Call;

public class CancellableCall<T> {

    private Call<T> call;

    public CancellableCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null){
            call.cancel();
        }
    }

}
