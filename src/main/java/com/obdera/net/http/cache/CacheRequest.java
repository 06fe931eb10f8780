/*
 * Sends a GET through the service that serviceTag selects and keeps the body of each successful
 * response in a file in the app cache. When the server answers with an error status, or the call
 * fails outright, the last cached body is delivered to the success listener in its place. The
 * error listeners are called only when no cached body can be read. The start callback runs before
 * the call is queued, and the end callback runs once after whichever outcome comes back.
 */
package com.obdera.net.http.cache;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.net.http.ServiceFactory;
import com.obdera.net.http.callback.CompleteListener;
import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带本地缓存的 GET：成功时把响应存入缓存文件（名为 cacheKey，未给时为 path 的摘要），
 * 请求失败时若有缓存则以缓存内容回调成功
 */
public class CacheRequest {

    /**
     * path is the request address, and it is also the input to the cache file name whenever
     * cacheKey is null.
     */
    private final String path, cacheKey, serviceTag;
    private final WeakHashMap<String, Object> params;
    private final CompleteListener completeListener;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final HttpErrorListener httpErrorListener;

    public CacheRequest(String path, WeakHashMap<String, Object> params, CompleteListener completeListener,
                        String contentType, String fileName, String cacheKey,
                        SuccessListener successListener, ErrorListener errorListener,
                        HttpErrorListener httpErrorListener, String serviceTag) {
        this.path = path;
        this.params = params;
        this.completeListener = completeListener;
        this.cacheKey = cacheKey;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.httpErrorListener = httpErrorListener;
        this.serviceTag = serviceTag;
    }

    /**
     * Cache files live in a "http" folder under the app cache dir. The name is cacheKey as given,
     * or else the hash of path; params never enter the name. So, without a cacheKey, the same path
     * with different params reads and writes one file.
     */
    private File cacheFile() {
        File dir = new File(AppConfig.getContext().getCacheDir(), "http");
        return new File(dir, cacheKey != null ? cacheKey : HashUtils.hash(path));
    }

    public void execute() {
        // Runs before enqueue, so onRequestStart always comes before the matching onRequestEnd.
        if (completeListener != null) {
            completeListener.onRequestStart();
        }
        ServiceFactory.getService(serviceTag).get(path, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is written to the cache before it is delivered, so the file already
                // holds this body when the success listener runs.
                if (response.isSuccessful()) {
                    try {
                        FileUtil.writeFile(cacheFile(), response.body());
                    } catch (IOException ignored) {
                        // the response is still delivered without a cache copy
                    }
                    deliver(response.body());
                } else if (!deliverCached() && httpErrorListener != null) {
                    httpErrorListener.onError(response.code(), response.message());
                }
                // Reached on every branch of onResponse, so onRequestEnd fires exactly once per
                // response.
                end();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure takes the same cache fallback; errorListener is called only
                // when nothing was read from the cache.
                if (!deliverCached() && errorListener != null) {
                    errorListener.onError();
                }
                end();
            }
        });
    }

    /**
     * Returns true only when the file exists and was read without IOException. It still returns
     * true when successListener is null, which also keeps the error listeners from being called.
     */
    private boolean deliverCached() {
        File file = cacheFile();
        if (!file.exists()) {
            return false;
        }
        try {
            deliver(FileUtil.readFile(file));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void deliver(String body) {
        if (successListener != null) {
            successListener.onSuccess(body);
        }
    }

    private void end() {
        if (completeListener != null) {
            completeListener.onRequestEnd();
        }
    }
}
