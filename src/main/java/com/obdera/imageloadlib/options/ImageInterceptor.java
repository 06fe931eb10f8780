/*
 * An OkHttp interceptor that sets the User-Agent header of each request to the system http.agent
 * property, or to an empty value when the property is unset, then passes the request on.
 */
package com.obdera.imageloadlib.options;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends image requests with the platform's user agent.
 */
public class ImageInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", System.getProperty("http.agent", ""))
                .build();
        return chain.proceed(request);
    }
}
