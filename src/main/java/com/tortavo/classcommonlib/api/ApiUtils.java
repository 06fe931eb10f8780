/*
 * Sends HTTP requests through one shared OkHttp client and hands each outcome to an
 * ApiUtilsListener on the main looper. get and post build the Request, turning a malformed URL
 * into an error instead of an exception. enqueue then runs the call on OkHttp's worker threads,
 * reads the body, and either parses it with the optional Parser or passes the raw text through.
 * Every listener call is posted to MAIN, and a null listener drops the result.
 */
package com.tortavo.classcommonlib.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the live-class service. Answers come back on the main thread: onSuccess with the
 * response text (or the parsed bean, see CommonApiUtils), onError with the HTTP status (-1 when
 * the host is not reached) and a message.
 */
public class ApiUtils {

    /**
     * onError with -1 also covers a URL that could not be built; onSuccess gets whatever the
     * Parser returned, or the body String when there is none.
     */
    public interface ApiUtilsListener {
        void onSuccess(Object bean);

        void onError(int code, String msg);
    }

    /**
     * Runs on OkHttp's callback thread; any exception it throws becomes onError with the
     * response's HTTP status and a "bad response: " message.
     */
    protected interface Parser {
        Object parse(String body) throws Exception;
    }

    /**
     * One client for all requests, so connections and threads are pooled; a host that does not
     * connect or answer within 10 seconds ends in onFailure, reported as -1.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper so listener callbacks can touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Asks for the big class's room info; the answer holds title, begintime, endtime and
     * teacherinfo under "data".
     */
    public static void getBigRoomInfo(String token, ApiUtilsListener listener) {
        // HttpUrl.parse returns null for an unparsable base URL, so this check comes before adding
        // the token.
        HttpUrl url = HttpUrl.parse(Api.BIG_ROOM_INFO_URL);
        if (url == null) {
            deliverError(listener, -1, "bad url " + Api.BIG_ROOM_INFO_URL);
            return;
        }
        get(url.newBuilder().addQueryParameter("token", token).build().toString(), null, listener);
    }

    protected static void get(String url, Parser parser, ApiUtilsListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse as
            // http or https; catching it turns that into onError(-1, message) instead of a crash.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, -1, e.getMessage());
            return;
        }
        enqueue(request, parser, listener);
    }

    /**
     * Sends params as a form body with no Parser, so onSuccess gets the raw text; params must not
     * be null, and a null value is sent as an empty string.
     */
    protected static void post(String url, Map<String, String> params, ApiUtilsListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, -1, e.getMessage());
            return;
        }
        enqueue(request, null, listener);
    }

    private static void enqueue(Request request, final Parser parser, final ApiUtilsListener listener) {
        // The Callback runs on an OkHttp worker thread, which is why each result is posted to
        // MAIN.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so a non-2xx answer can carry the
                // server's text as the error message; string() also closes the body.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliverError(listener, response.code(), body);
                    return;
                }
                final Object bean;
                try {
                    // Example: with no parser, a 200 answer of {} reaches onSuccess as the String
                    // "{}".
                    bean = parser == null ? body : parser.parse(body);
                } catch (Exception e) {
                    deliverError(listener, response.code(), "bad response: " + e.getMessage());
                    return;
                }
                if (listener != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts even when already on the main thread, so an error always arrives after the calling
     * method has returned.
     */
    private static void deliverError(final ApiUtilsListener listener, final int code, final String msg) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }
}
