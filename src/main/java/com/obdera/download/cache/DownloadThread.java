/*
 * Downloads one fixed-size block of a file with an HTTP Range request and writes it into that
 * block's region of the target file. Block n covers bytes (n-1)*blockSize through n*blockSize-1,
 * capped at the task's total size, and a resumed thread starts past the bytes it already has. The
 * request goes through DecryptingRxRequest, and writeBody streams the body to disk. Between
 * chunks, writeBody reports progress to the DownloadTask2 callback as a running total for this
 * thread and as a delta, and checks the callback's pause flag. The outcome is exposed through the
 * finished and failed flags.
 */
package com.obdera.download.cache;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlnet.DecryptingRxRequest;
import com.obdera.url.UrlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

public class DownloadThread extends Thread {

    private static final String logTag = "DownloadService";
    // 线程id,标识当前第几块
    private int threadId = -1;
    // 下载文件路径
    private File file;
    // 开始位置
    private long startPos;
    // 结束位置
    private long endPos;
    // 已下载的长度
    private long downloaded;
    // 下载完成
    private boolean finished = false;
    // 是否失败
    private boolean failed = false;

    private DownloadTask2 callback;
    private String url;

    /**
     * Bytes assigned to each thread, and also the stride used to find where this thread's block
     * begins.
     */
    private long blockSize;

    private Disposable disposable;

    private HashMap<String, String> queryParams;

    /**
     * 构造函数
     *
     * @param url      下载地址
     * @param filePath 文件保存路径
     * @param fileName 文件名
     * @param length   每个线程下载的大小
     * @param downloadedSize 已下载完成的字节数
     * @param threadId 线程id，所有线程从 1 开始依次编号
     */
    public DownloadThread(DownloadTask2 callback, String url, String filePath, String fileName, long length, long downloadedSize, int threadId) {
        this.callback = callback;
        this.url = url;
        this.blockSize = length;
        this.threadId = threadId;
        this.downloaded = downloadedSize;

        this.file = new File(filePath, fileName);
    }

    @Override
    public void run() {
        // On a resume, a block that is already fully downloaded is skipped without any request.
        if (downloaded < blockSize) { // 未下载完成
            // 开始下载
            downloadRange();
        }
    }

    /**
     * 下载断点续传或者刚开始下载时
     */
    private void downloadRange() {
        if (downloaded < blockSize) {
            // 开始位置 = 开始位置 + 已下载完成的
            startPos = blocksFrom(threadId) + downloaded;
            // 结束位置
            endPos = blocksTo(threadId);
            final String baseUrl, pathUrl;
            final WeakHashMap<String, String> queryMap;
            try {
                // When the computed block end exceeds the callback's total byte count, as the last
                // block can, endPos is lowered to that count.
                if (endPos > callback.getTotalBytes()) {
                    endPos = callback.getTotalBytes();
                }

                baseUrl = UrlParser.buildBaseUrl(url);
                pathUrl = UrlParser.buildPath(url, baseUrl);
                // The query string is split off so it can be passed as request params, separate
                // from the base url and path.
                queryParams = new HashMap<>(UrlParser.parseQueryParams(url));
                queryMap = new WeakHashMap<>();
                queryMap.putAll(queryParams);

                Logger.debug("BaseFile", "baseUrl: " + baseUrl);
                Logger.debug("BaseFile", "pathUrl: " + pathUrl);
                Logger.debug("BaseFile", "queryMap: " + queryMap.toString());

                // Without a base url no request can be built, so the thread marks itself failed
                // and returns.
                if (TextUtils.isEmpty(baseUrl)) {
                    // 异常
                    failed = true;
                    Logger.error(logTag, "线程id" + threadId + "，baseUrl is empty");
                    return;
                }
                // The Range header built from startPos and endPos limits the response to this
                // block; each emitted body is handed to writeBody, and an error only sets failed.
                DecryptingRxRequest.newBuilder()
                        .baseUrl(baseUrl)
                        .path(pathUrl)
                        .params(queryMap)
                        .build()
                        .download(buildHeaders(startPos, endPos))
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object responseBody) {
                                onBody((ResponseBody) responseBody);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            public void onBody(ResponseBody body) {
                                Logger.info(logTag, "线程id" + threadId + "，下载内容大小=" + body.contentLength());
                                writeBody(body);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 异常
                                failed = true;
                                Logger.error(logTag, "线程id" + threadId + "，异常" + e.toString());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                // Releases the subscription if it is still active when the method leaves, whether
                // by return, normal end or exception.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    private WeakHashMap<String, Object> buildHeaders(long startPos, long endPos) {
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        headers.put("Accept", "*/*");
        // Asking for an uncompressed body keeps each received byte at its matching offset in the
        // file.
        headers.put("Accept-Encoding", "identity");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Referer", url);
        headers.put("Charset", "UTF-8");
        // Both ends of an HTTP byte range are inclusive, so bytes=1300-1999 asks for 700 bytes.
        headers.put("Range", "bytes=" + startPos + "-" + endPos);
        headers.put("User-Agent", DeviceInfoUtils.getUserAgent());
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    private void writeBody(ResponseBody body) {
        InputStream is = null;
        RandomAccessFile os = null;
        try {
            is = body.byteStream();
            byte[] buffer = new byte[4096 * 25];
            // 随机访问文件
            os = new RandomAccessFile(file, "rwd");
            os.seek(startPos);
            int len = -1;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                // Pause is checked before each chunk is written. The request is disposed and the
                // chunk just read is dropped, so downloaded counts only bytes that reached the
                // file.
                if (callback.isPaused()) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    break;
                }
                // After the write, saveProgress receives this thread's running total while
                // addProgress receives only this chunk's length.
                os.write(buffer, 0, len);
                // 更新已下载量
                downloaded += len;
                //把当前进度记录
                callback.saveProgress(threadId, downloaded);
                callback.addProgress(len);
            }
            Logger.info(logTag, "线程id" + threadId + "，已下载=" + downloaded);
            finished = true; // 完成
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            failed = true;
            Logger.error(logTag, "线程id" + threadId + "，异常" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            Logger.error(logTag, "线程id" + threadId + "，异常" + e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long blocksFrom(int threadId) {
        // Zero-based start of the block, since ids start at 1; id 1 starts at 0.
        return (threadId - 1) * blockSize;
    }

    private long blocksTo(int threadId) {
        // Inclusive end of the block, one byte before the next block's start.
        return blockSize * threadId - 1;
    }

    // 是否下载完成标志
    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }

    public long getDownloaded() {
        return downloaded;
    }
}
