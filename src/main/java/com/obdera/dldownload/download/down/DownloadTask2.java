/*
 * Downloads one file from a URL and writes it into the save folder as "videofile.dat", passing
 * fileKey to StreamUtils.saveStream. prepareThreads splits the URL with UrlParser into a base, a
 * path and a query map, builds a DecryptingRxRequest and subscribes to it. The Observer hands the
 * response body to saveBody, and failures are turned into error codes passed to onError2. The
 * lifecycle hooks in this class are empty, so the error codes have no effect unless a subclass
 * overrides onError2.
 */
package com.obdera.dldownload.download.down;

import android.text.TextUtils;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.dlutil.crypto.StreamUtils;
import com.obdera.dlnet.DecryptingRxRequest;
import com.obdera.download.core.DownloadInfo;
import com.obdera.url.UrlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class DownloadTask2 extends com.obdera.download.cache.DownloadTask2 {
    private final String TAG = "DownloadService";
    private String fileKey;

    public DownloadTask2(String downloadUrl, String savePath, String fileKey) {
        this.downloadUrl = downloadUrl;
        this.fileName = savePath;
        // fileName holds the save folder rather than a file name; saveBody uses it as the parent
        // directory.
        this.fileKey = fileKey;
    }

    private Disposable disposable2;

    public boolean prepareThreads() throws Exception {
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadInfo downloadInfo = UrlParser.parse(downloadUrl);
            // A URL that UrlParser can't split, or one with no base, reports 1000 and returns
            // false; an empty URL skips the request but still returns true.
            if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getName())) {
                Logger.error(TAG, "下载URL出错：baseUrl is empty");
                onError2(1000);
                return false;
            }
            Logger.debug(TAG, "baseUrl: " + downloadInfo.getName());
            Logger.debug(TAG, "pathUrl: " + downloadInfo.getUrl());
            Logger.debug(TAG, "queryMap: " + downloadInfo.getExtras());
            DecryptingRxRequest.newBuilder()
                    .baseUrl(downloadInfo.getName())
                    .path(downloadInfo.getUrl())
                    .queryMap(downloadInfo.getExtras())
                    .build()
                    .download()
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is kept so saveBody can dispose of it once the
                            // stream has been read.
                            disposable2 = d;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "异常" + e.toString());
                            // A timeout is reported as 1004 and any other failure as 1005.
                            if (e != null && e instanceof SocketTimeoutException) {
                                onError2(1004);
                            } else {
                                onError2(1005);
                            }

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            onResponse(responseBody);
                        }

                        public void onResponse(ResponseBody body) {
                            Logger.info(TAG, "下载内容大小=" + body.contentLength());
                            saveBody(body);
                        }
                    });
        }
        // true only means the request was made; success or failure of the download arrives later
        // through the Observer.
        return true;
    }

    private void saveBody(ResponseBody body) {
        File file = new File(fileName, "videofile.dat");
        InputStream is = null;
        try {
            is = body.byteStream();
            if (is != null) {
                StreamUtils.saveStream(is, file,fileKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When saving fails, the partly written file is deleted and 1005 is reported.
            file.delete();
            onError2(1005);
        } finally {
            try {
                if (is != null) {
                    is.close();
                    // The subscription is disposed only when a stream was opened.
                    if (!disposable2.isDisposed()){
                        disposable2.dispose();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onRetry(String url, boolean networkChange) {
        return false;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onProgress() throws Exception {

    }

    @Override
    public void onError2(int errCode) {

    }

    @Override
    public void onStop(int errCode) {

    }


}
