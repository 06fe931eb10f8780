/*
 * Downloads a file over HTTP in up to four parallel worker threads, each filling one fixed-size
 * block of a shared target file, and resumes from per-thread offsets saved under a task key.
 * start2 encodes the URL, builds the key and sends a HEAD request through an Rx pipeline. If that
 * request fails or gives no Content-Length, a blocking HttpURLConnection GET finds the size
 * instead. Once the size is positive, prepareThreads matches the existing file and saved offsets
 * and sizes the blocks, and startThreads preallocates the file and launches DownloadThread
 * workers. monitorThreads then blocks the calling thread, restarting failed workers and stopping
 * on completion, pause or a 10-second stall. Subclasses get results through the abstract
 * callbacks.
 */
package com.obdera.download.cache;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.dlnet.DecryptingRxRequest;
import com.obdera.download.R;
import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.DownloadInfo;
import com.obdera.url.UrlParser;
import com.obdera.net.util.UrlCodec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载任务类
 */
public abstract class DownloadTask2 {

    private static final String TAG = "DownloadService";
    /**
     * Set in prepareThreads only when savePath is non-empty; otherwise it must already be
     * assigned, because prepareThreads calls exists() on it.
     */
    protected File targetFile;
    /**
     * Bytes per worker, the ceiling of totalBytes divided by the thread count.
     */
    protected long blockSize;
    protected Context context;
    protected String savePath;
    protected String fileName;
    protected String downloadUrl;
    protected int threadNum;
    /**
     * Source of the two arguments joined into taskKey; it must be set before start2.
     */
    protected DownloadTask downloadIndex;
    protected int percent;
    /**
     * Key "arg1_arg2" under which per-thread offsets are persisted; it keeps its old value if
     * building it throws.
     */
    private String taskKey = "";
    /**
     * Summed from saved offsets in prepareThreads, then raised by workers through addProgress.
     */
    protected long completedBytes = 0;
    /**
     * Must be positive before any thread starts; onFileSizeKnown rejects zero or -1 with error
     * 1001.
     */
    protected long totalBytes = 0;
    /**
     * Raw header text; an empty value also makes onHeadFailed run the GET fallback.
     */
    private String contentLengthHeader = "";

    /**
     * Thread id (1..threadNum) mapped to the bytes already done inside that thread's block.
     * Workers write it through saveProgress while the monitor reads it, hence the concurrent map.
     */
    protected Map<Integer, Long> threadProgress = new ConcurrentHashMap<Integer, Long>();
    protected boolean paused = false;//当前任务的下载状态是否是暂停
    /**
     * Cleared at the start of every monitor tick and set again only while some live worker is
     * unfinished.
     */
    protected boolean continueDownloading = true;//是否继续下载
    /**
     * Milliseconds the monitor sleeps between ticks.
     */
    protected int sleepInterval = 1000;
    /**
     * Time of the last received bytes; the monitor stops the task once more than 10000 ms pass
     * without an update.
     */
    protected long lastUpdateTime = 0;


    /**
     * Slot i holds the worker for thread id i+1, or null when that block needs no work.
     */
    private DownloadThread[] threads;
    /**
     * Subscription of the current size query, stored in onSubscribe and disposed once its response
     * is handled.
     */
    private Disposable disposable;

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * The monitor sees a pause on its next tick and calls onStop(1009) if bytes are still missing.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getTotalBytes() {
        return totalBytes;
    }



    /**
     * Called at the end of prepareThreads, on the size query's callback thread, before the
     * listener's onStart and before any worker starts.
     */
    public abstract void onReady();

    public abstract void onError2(int errorCode);

    /**
     * Called when the size query fails with anything but a socket timeout; the returned flag is
     * ignored here.
     */
    public abstract boolean onRetry(String url, boolean update);

    /**
     * Called once per monitor tick after percent is updated; anything it throws is logged and
     * swallowed.
     */
    public abstract void onProgress() throws Exception;

    /**
     * Receives 1009 when paused before completion and 1004 when no bytes arrive for over 10
     * seconds.
     */
    public abstract void onStop(int errorCode);


    /**
     * Synchronized because every worker adds to the same counter. Zero or negative counts are
     * ignored, so they do not refresh the stall timer.
     */
    protected synchronized void addProgress(int downloaded) {
        if (downloaded > 0) {
            completedBytes += downloaded;
            lastUpdateTime = System.currentTimeMillis(); // update the last download time
        }
    }

    /**
     * Keeps the offset in memory and persists it under taskKey, so a later start2 with the same
     * key resumes from it.
     */
    protected synchronized void saveProgress(int threadId,
                                             long startPosition) {
        threadProgress.put(threadId, startPosition);
        DownloadTempDao.getInstance().updateProgress(taskKey, threadId, startPosition);
    }


    public void start2() throws Exception {
        Logger.d(TAG, "download " + "downloadUrl:" + downloadUrl);

        // Encoded before the key is built and the request is sent, so workers, the Referer header
        // and the fallback all use the encoded form.
        downloadUrl = UrlCodec.encode(downloadUrl);
        Logger.d(TAG, "download " + "downloadUrl encode:" + downloadUrl);

        // If downloadIndex or its index object throws, the error is only logged and the download
        // goes on with the previous key.
        try {
            taskKey = downloadIndex.getDownloadIndex().getArg1() + "_" + downloadIndex.getDownloadIndex().getArg2();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }

        // Returns at once; the size, the thread setup and the download itself all continue on the
        // query's callback thread.
        queryFileSize(downloadUrl, new DownloadListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure2(Throwable errorMsg) {
                errorMsg.printStackTrace();
                Logger.d(TAG, "connect onFailed:");
                // A socket timeout reports error 1004; any other failure goes to onRetry with
                // update set to false.
                if (errorMsg != null && errorMsg instanceof SocketTimeoutException) {
                    onError2(1004);
                } else {
                    onRetry(downloadUrl, false);
                }
            }
        });
    }

    /**
     * A missing response or any status other than 200 reports 1010. A response with no headers
     * reports 1011.
     */
    private void onHeadResponse(Response<Void> response, DownloadListener listener) {
        // 连接成功，还不能断定连接就一定成功了
        if (response == null || HttpURLConnection.HTTP_OK != response.code()) {
            onError2(1010);
            return;
        }
        Headers headers = response.headers();
        if (headers == null || headers.size() == 0) {
            onError2(1011);
            return;
        }
        String headerName;
        // Only logs every header name and value.
        for (int j = 0; j < headers.size(); j++) {
            headerName = headers.name(j);
            Logger.d(TAG, "name:" + headerName + " value:" + headers.value(j));
        }
        // Reset first, so an unparsable Content-Length leaves 0, which onFileSizeKnown rejects
        // with 1001.
        totalBytes = 0;
        try {
            contentLengthHeader = headers.get("Content-Length");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "contentLengthValue:" + contentLengthHeader);
        if (!TextUtils.isEmpty(contentLengthHeader)) {
            try {
                totalBytes = Long.parseLong(contentLengthHeader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // disposable is stored in onSubscribe before the request is sent, so it is set by the time
        // a response arrives.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        // A missing header goes to the GET fallback. A present one, even if unparsable, goes
        // straight to onFileSizeKnown.
        if (TextUtils.isEmpty(contentLengthHeader)) {
            // use get request
            onHeadFailed(new IOException("Header has not Content-Length"), listener);
        } else {
            onFileSizeKnown(listener);

        }
    }

    /**
     * Thread count and block layout come either from saved offsets or from the file size.
     */
    private void prepareThreads() {
        Logger.i(TAG,
                String.format(
                        AppConfig.getContext().getString(
                                R.string.download_file_name), fileName));
        if (StringUtil.isNotEmpty(savePath)) {
            FileUtil.makeDirs(savePath);
            targetFile = new File(savePath, fileName);
        }
        // startThreads sets the file to its full length, so a partial file whose length equals
        // totalBytes keeps its saved offsets. Any other length deletes both the file and the
        // offsets. A missing file also drops stale offsets.
        if (targetFile.exists()) {
            if (targetFile.length() != totalBytes) {
                Logger.w(TAG, String.format(AppConfig.getContext().getString(
                        R.string.download_file_size_change), targetFile.length()), targetFile.length());
                // recreate the file
                targetFile.delete();
                DownloadTempDao.getInstance().deleteByPath(taskKey);
            }
        } else {
            DownloadTempDao.getInstance().deleteByPath(taskKey);
        }


        Map<Integer, Long> map = DownloadTempDao.getInstance().loadProgress(taskKey);
        if (map.size() > 0) {
            for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                threadProgress.put(entry.getKey(), entry.getValue());
            }
        }

        // Reusing the saved count keeps block boundaries the same as in the earlier run, so the
        // offsets still point inside the right blocks.
        if (threadProgress.size() > 0) {
            threadNum = threadProgress.size();
        } else {
            calculateThreadNum();
        }
        Logger.d(TAG, "encryptDownloadUrl: " + taskKey + " threadNum: "
                + threadNum);
        threads = new DownloadThread[threadNum];
        completedBytes = 0;
        // Fresh start: thread ids 1..n, each at offset 0.
        if (threadProgress.isEmpty()) {
            for (int i = 0; i < threads.length; i++) {
                threadProgress.put(i + 1, 0L);
            }
            completedBytes = 0;
        }
        // The offsets are summed only when the map size matches the thread count.
        if (threadProgress.size() == threads.length) {
            for (int i = 0; i < threads.length; i++) {
                completedBytes += threadProgress.get(i + 1);
            }
        }
        // Ceiling division: 10,000,001 bytes over 4 threads gives 2,500,001, so the blocks cover
        // every byte.
        blockSize = totalBytes
                % threads.length == 0 ? (totalBytes / threads.length)
                : (totalBytes / threads.length) + 1;
        // For example, 3,000,000 of 12,000,000 bytes done gives 25.
        percent = (int) (((float) completedBytes / (float) getTotalBytes()) * 100);
        Logger.i(TAG,
                String.format(
                        AppConfig.getContext().getString(
                                R.string.download_file_and_block_size),
                        totalBytes, blockSize));

        onReady();
    }

    /**
     * One thread per full 2 MiB, clamped to 1..4. For example, 5 MiB gives 2, 1 MiB gives 0 and
     * then 1, and 100 MiB gives 4.
     */
    private void calculateThreadNum() {
        threadNum = Math.max(1, Math.min((int) (totalBytes / (1024 * 1024L * 2)), 4));
    }

    private void startThreads() {
        try {
            // Preallocates the file to totalBytes so every worker can write at its own offset;
            // errors here are only logged.
            RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
            if (totalBytes > 0) {
                randOut.setLength(totalBytes);
            }
            randOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < threads.length; i++) {
            int startIndex = i + 1;
            // Only blocks with progress below blockSize get a worker, and only while the total is
            // incomplete. Finished blocks stay null so the monitor skips them.
            if (threadProgress.get(startIndex) < blockSize && completedBytes < totalBytes) {
                threads[i] = new DownloadThread(this, downloadUrl,
                        savePath, fileName, blockSize, threadProgress.get(startIndex), startIndex);
                // Priority 7 is above the default of 5.
                threads[i].setPriority(7);
                threads[i].start();
            } else {
                threads[i] = null;
            }
        }
        // Restarts the stall timer so the 10-second window counts from launch.
        lastUpdateTime = System.currentTimeMillis(); // update the last
        // download time
        DownloadTempDao.getInstance().deleteByPath(taskKey);

        // Together with the delete above, replaces the persisted offsets under taskKey with the
        // current map.
        DownloadTempDao.getInstance().saveProgress(taskKey, threadProgress);
        // Blocks this thread until the loop ends.
        monitorThreads();
    }

    /**
     * Each tick sleeps sleepInterval, restarts failed workers, reports progress, then checks for
     * completion, pause and stall, in that order.
     */
    protected void monitorThreads() {
        while (continueDownloading) {
            // check status
            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.d(TAG, "startDownload while isContinueDownload");
            continueDownloading = false;
            if (!paused) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null && !threads[i].isFinished()) {
                        continueDownloading = true;
                        // if one thread failed, reopen it
                        if (!paused && threads[i].isFailed()) {
                            // The replacement worker resumes from the last offset that the failed
                            // one saved for the same id.
                            threads[i] = new DownloadThread(this,
                                    downloadUrl, savePath, fileName, blockSize, threadProgress.get(i + 1), i + 1);
                            threads[i].setPriority(7);
                            threads[i].start();
                        }
                    }
                }
            }

            percent = (int) ((float) completedBytes / totalBytes * 100.0f);
            Logger.i(TAG, String.format(AppConfig.getContext().getString(
                            R.string.download_download_size_and_percent),
                    completedBytes, percent));
            try {
                onProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果下载完成
            if (completedBytes >= totalBytes) {
                continueDownloading = false;
                // Completion also marks the task paused, so isPaused() returns true afterwards.
                setPaused(true);
                break;
            }
            if (paused) {
                // 说明任务被暂停
                if (completedBytes < totalBytes) {
                    Logger.i(TAG, AppConfig.getContext().getString(R.string.download_pause_other_cause));
                    // A pause after all bytes have arrived ends the loop without calling onStop.
                    onStop(1009);
                }
                break;
            }
            // set 10 seconds as the max wait interval
            if (System.currentTimeMillis() - lastUpdateTime > 10000) {
                if (completedBytes < totalBytes) {
                    Logger.i(TAG, AppConfig.getContext().getString(R.string.download_update_time));
                    // A stall marks the task paused before reporting 1004.
                    setPaused(true);
                    onStop(1004);
                }
                break;
            }
        }
        // clear download issue
        if (!paused && completedBytes >= totalBytes) {
            DownloadTempDao.getInstance().deleteByPath(taskKey);

        }
    }

//---------------------------------------------------------handle download url------------------------------------------------------------

    /**
     * @return 是否已发起查询
     */
    public boolean queryFileSize(String downloadUrl, DownloadListener listener) {
        // Every query starts with HEAD. It returns false only when the URL does not parse to a
        // base URL, after reporting 1000.
        return queryFileSizeByHead(downloadUrl, listener);
    }


    //通过HttpURLConnection获取
    private boolean queryFileSizeByHttp(String downloadUrl, final DownloadListener listener) {
        // Runs a blocking GET on the calling thread with 10-second connect and read timeouts. The
        // body stream is opened and closed unread; only the content length is kept. Every
        // exception, including a socket timeout, is passed to the listener, and the method still
        // returns true.
        try {
            Logger.d(TAG, "queryFileSizeByHttpConnection: ");
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            for (Map.Entry<String, Object> entry : getRequestHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(),entry.getValue().toString());
            }
            conn.connect();
            // HttpURLConnection returns -1 when the length is unknown or does not fit in an int,
            // and onFileSizeKnown turns that into error 1001.
            this.totalBytes = conn.getContentLength();
            try {
                InputStream inputStream = conn.getInputStream();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
            onFileSizeKnown(listener);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure2(e);
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure2(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure2(e);
            }
        }

        return true;
    }


    //通过GET请求获取文件大小
    private boolean queryFileSizeByGet(String downloadUrl, final DownloadListener listener) {
        // Runs the same parsed base, path and query as an Rx GET. The body's length is used only
        // if totalBytes is not already positive.
        Logger.d(TAG, "queryFileSizeByGet: ");

        // The parsed name serves as the base URL, the url as the path and the extras as the query
        // map.
        DownloadInfo downloadTask = UrlParser.parse(downloadUrl);
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.getName())) {
            Logger.e(TAG, "下载URL出错：baseUrl is empty");
            onError2(1000);
            return false;
        }
        Logger.d(TAG, "baseUrl: " + downloadTask.getName());
        Logger.d(TAG, "pathUrl: " + downloadTask.getUrl());
        Logger.d(TAG, "queryMap: " + downloadTask.getExtras());

        DecryptingRxRequest.newBuilder()//
                .baseUrl(downloadTask.getName())//
                .pathUrl(downloadTask.getUrl())//
                .queryMap(downloadTask.getExtras())//
                .build()//
                .get(getRequestHeaders())//
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onBodyResponse can dispose of the subscription once the
                        // size is read.
                        DownloadTask2.this.disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        handleBody(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "异常" + e.toString());
                        if (listener != null) {
                            listener.onFailure2(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleBody(final ResponseBody body) {
                        onBodyResponse(body, listener);
                    }
                });
        return true;
    }

    private void onBodyResponse(ResponseBody body, final DownloadListener listener) {
        if (totalBytes <= 0) {
            this.totalBytes = body.contentLength();
        }
        Logger.i(TAG, "下载内容大小=" + this.totalBytes);
        // The body is closed unread; only its declared length matters.
        body.close();
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        onFileSizeKnown(listener);
    }

    /**
     * Rejects a non-positive size with 1001. Otherwise it prepares the threads, notifies the
     * listener and starts the workers, then blocks in the monitor. Anything thrown from
     * startThreads is reported as 1002.
     */
    private void onFileSizeKnown(final DownloadListener listener) {
        Logger.i(TAG, "下载内容大小=" + this.totalBytes);
        if (totalBytes <= 0) {
            onError2(1001);
            return;
        }
        prepareThreads();
        if (listener != null) {
            listener.onStart();
        }
        try {
            startThreads();
        } catch (Exception e) {
            e.printStackTrace();
            onError2(1002);
        }
    }


    //通过HEAD请求获取文件大小
    private boolean queryFileSizeByHead(String downloadUrl, final DownloadListener listener) {
        final DownloadInfo downloadTask = UrlParser.parse(downloadUrl);
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.getName())) {
            Logger.e(TAG, AppConfig.getContext().getString(R.string.download_url_error));
            onError2(1000);
            return false;
        }

        Logger.d(TAG, "queryFileSizeByHead: ");
        Logger.d(TAG, "baseUrl: " + downloadTask.getName());
        Logger.d(TAG, "pathUrl: " + downloadTask.getUrl());
        Logger.d(TAG, "queryMap: " + downloadTask.getExtras());

        // Wraps Retrofit's enqueue callback in an Observable. subscribeOn and observeOn on io mean
        // onHeadResponse, and with it the whole blocking download, runs on an io thread.
        Observable.create(new ObservableOnSubscribe<Response<Void>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Void>> emitter) throws Exception {
                DecryptingRxRequest.newBuilder()//
                        .baseUrl(downloadTask.getName())//
                        .pathUrl(downloadTask.getUrl())//
                        .queryMap(downloadTask.getExtras())//
                        .build()//
                        .head(getRequestHeaders())
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // A disposed subscriber gets no further signals.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onNext(response);
                                emitter.onComplete();

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onError(t);
                            }
                        });
            }

        }).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DownloadTask2.this.disposable = d;
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(Response<Void> response) {
                        onHeadResponse(response, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposed before the fallback starts, so the failed subscription emits
                        // nothing more.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }


                        // HEAD failures go to the fallback rather than the listener; the listener
                        // sees only errors from the fallback GET.
                        onHeadFailed(e, listener);
                    }
                });
        // True only means the request was issued; the result arrives asynchronously.
        return true;
    }

    /**
     * Runs the blocking HttpURLConnection size query only while no Content-Length value has been
     * recorded.
     */
    private void onHeadFailed(Throwable throwable, DownloadListener listener) {

        // fall back to get request
        if (TextUtils.isEmpty(contentLengthHeader)) {
            queryFileSizeByHttp(downloadUrl, listener);
        }
    }

    /**
     * Built fresh for each request. Accept-Encoding "identity" asks the server not to compress, so
     * the reported length matches the bytes written. Referer is the download URL itself.
     */
    private WeakHashMap<String, Object> getRequestHeaders() {
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Accept-Encoding", "identity");
        headers.put("Referer", downloadUrl);
        headers.put("Charset", "UTF-8");
        headers.put("User-Agent", DeviceInfoUtils.getUserAgent());
        headers.put("Connection", "Keep-Alive");
        return headers;
    }


    /**
     * onStart fires after prepareThreads and just before the workers launch; onFailure2 receives
     * exceptions from the size queries.
     */
    public interface DownloadListener {

        void onStart();

        void onFailure2(Throwable throwable);

    }

}
