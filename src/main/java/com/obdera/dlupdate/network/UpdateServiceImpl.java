/*
 * Sends the update check requests and downloads the update package over one shared OkHttp client.
 * get and post both go through enqueue: it builds the request with request(), runs it
 * asynchronously and hands either the body text or an error string to answer, which runs the
 * RequestCallback on the main looper. download instead runs its call synchronously on the caller's
 * thread. It streams the body into a temporary file and renames that file only when the read is
 * complete.
 */
package com.obdera.dlupdate.network;

import android.os.Handler;
import android.os.Looper;

import com.obdera.dlconfig.config2.HostConfig;
import com.obdera.dlupdate.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update flow's HttpClient2 over OkHttp. A URL given as a path ("/analysisApi/...") goes to
 * the manage host (HostConfig.MANAGE_URL). get and post answer on the main thread; download
 * works on the calling thread, reports from it, and stops when that thread is interrupted.
 */
public class UpdateServiceImpl implements HttpClient2 {

    /**
     * One client for every call, so all requests share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; answer posts each RequestCallback outcome through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(String url, Map<String, String> headers, RequestCallback callback) {
        enqueue(url, headers, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, RequestCallback callback) {
        // An empty form body turns the request into a POST with no fields, so anything the server
        // needs must travel in the URL or the headers.
        enqueue(url, headers, new FormBody.Builder().build(), callback);
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        // Only a leading "/" selects the manage host: "/analysisApi/x" becomes MANAGE_URL +
        // "/analysisApi/x", while a full URL is used as given. url() throws
        // IllegalArgumentException for a URL it cannot parse, which enqueue and download catch.
        Request.Builder builder = new Request.Builder().url(url.startsWith("/") ? HostConfig.MANAGE_URL + url : url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces an earlier value of the same name; a null value is sent as an
                // empty string because OkHttp does not accept null header values.
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        return builder;
    }

    private void enqueue(String url, Map<String, String> headers, FormBody body, final RequestCallback callback) {
        Request.Builder builder;
        try {
            // A URL that cannot be parsed is reported at once on the calling thread, not posted to
            // the main thread like every other outcome.
            builder = request(url, headers);
        } catch (IllegalArgumentException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        // No body keeps the builder's default GET.
        if (body != null) {
            builder.post(body);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage() may be null; String.valueOf turns it into "null" so answer still
                // treats it as an error, because a null error would select onSuccess.
                answer(callback, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try closes the body and its connection on every branch; a missing body
                // counts as empty text.
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    if (response.isSuccessful()) {
                        answer(callback, text, null);
                    } else {
                        // For a non-2xx answer the body is read but dropped, and the callback gets
                        // only a code, for example "HTTP 404".
                        answer(callback, null, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    answer(callback, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A null error selects onSuccess, so result may be "" for an empty body but error must never
     * be null on failure.
     */
    private void answer(final RequestCallback callback, final String result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Writes the package to targetPath/fileName through a ".tmp" file, so a file of that name is
     * always a whole package. A page in place of the package (text/html) is left to the browser.
     */
    @Override
    public void download(String apkFileUrl, String targetPath, String fileName, DownloadListener listener) {
        File dir = new File(targetPath);
        File file = new File(dir, fileName);
        // Partial data goes to, for example, "2.1.0.apk.tmp", never to the final name.
        File temp = new File(dir, fileName + ".tmp");
        Call call;
        try {
            // A null URL fails on url.startsWith with NullPointerException; in both caught cases
            // onStart is never sent.
            call = client.newCall(request(apkFileUrl, null).build());
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.onStart();
        // execute blocks this thread until the headers arrive; the response is closed when the
        // block ends.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                listener.onError("HTTP " + response.code());
                return;
            }
            if (body.contentType() != null && "text".equals(body.contentType().type())) {
                listener.onBrowserNeeded(apkFileUrl);
                return;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                listener.onError("can't write " + dir);
                return;
            }
            // contentLength is -1 when the server sends no length; progress is then never
            // reported.
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Interruption is only checked between reads, so a cancel takes effect once
                    // the next block has arrived. DownloadService.cancel interrupts this thread.
                    if (Thread.currentThread().isInterrupted()) {
                        call.cancel();
                        temp.delete();
                        listener.onError("cancelled");
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // For example, 4096 of 8192 bytes gives 50.0.
                        listener.onProgress(done * 100f / total, total);
                    }
                }
            }
            // An old file of that name is removed first, so the rename does not rely on replacing
            // an existing file.
            if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
                listener.onError("can't write " + file);
                return;
            }
            listener.onFinished(file);
        } catch (IOException e) {
            // A read or write error removes the partial temp file before reporting.
            temp.delete();
            listener.onError(String.valueOf(e.getMessage()));
        }
    }
}
