/*
 * Declares the HTTP operations the update flow relies on. GET and POST report a response string or
 * an error text through RequestCallback. A download to a target path reports its start, its
 * progress and size, the finished File, an error, or a URL to open in a browser through
 * DownloadListener.
 */
package com.obdera.dlupdate;

import java.io.File;
import java.util.Map;

public interface HttpClient2 {

    void get(String url, Map<String, String> headers,
             RequestCallback callback);

    void post(String url, Map<String, String> headers,
             RequestCallback callback);

    void download(String apkFileUrl, String targetPath, String fileName,
                  final DownloadListener listener);

    interface RequestCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }

    interface DownloadListener {
        void onStart();

        void onProgress(float progress,long size);

        void onFinished(File file);

        void onError(String error);

        void onBrowserNeeded(String url);
    }

}
