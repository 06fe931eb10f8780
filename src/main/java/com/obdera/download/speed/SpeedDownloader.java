/*
 * Measures download speed by reading a fixed number of chunks from a url on a background thread
 * while a Timer counts 10 ms ticks. When the probe ends, it posts a message to a main-looper
 * handler. The handler reports the speed or an error to the listeners and resets the timer.
 * Reading stops after 100 counted reads, or once the tick count passes 500, about 5 seconds. After
 * release, no further results are posted and the listeners are dropped.
 */
package com.obdera.download.speed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.util.log.Logger;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class SpeedDownloader implements Releasable, DownloadListeners {

    private static final String logTag = "SpeedDownloader";
    /**
     * Message codes telling the handler whether the probe succeeded or failed.
     */
    public static final int successWhat = 0x4002;
    public static final int failureWhat = 0x40013;
    private boolean released = false;
    private boolean stopped = false;

    private String url;

    private Handler handler;

    protected ProgressListener progressListener;
    protected ErrorListener errorListener;


    /**
     * Counts 10 ms ticks since start. Starting at 1 keeps the speed divisor nonzero even if the
     * probe ends before the first tick.
     */
    private int elapsed = 1;
    private TickTask timerTask;
    private Timer timer;

    // TickTask是一个Timertask
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            elapsed++;
            if (elapsed > 500) { // 超过5秒了，停止了先
                stopped = true;
            }
        }
    }


    /**
     * Cancels the task and timer and clears both fields, so the next start schedules a fresh task;
     * elapsed goes back to 1.
     */
    private void resetTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();

            timer = null;
        }
        elapsed = 1;
    }


    public SpeedDownloader(String url) {
        this.url = url;
        initHandler();
    }

    public void start() {
        // An empty url is reported as an error without starting the timer or the probe.
        if (StringUtil.isEmpty(url)) {
            if (errorListener != null) {
                errorListener.onError("地址为空");
            }
            return;
        }

        elapsed = 1;
        stopped = false;
        // A task left from a start that was never reset keeps running, and only elapsed is reset.
        if (timerTask == null) {
            timerTask = new TickTask();
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 10, 10); // 开始一个 TickTask 的 计时器
        }

        // 开始一个线程去下载验证速率
        new ProbeThread().start();

    }

    class ProbeThread extends Thread {
        public void run() {
            if (released) {
                return;
            }
            DefaultHttpClient client = new DefaultHttpClient();
            // Connecting and each socket read time out after 5000 ms, and a timeout ends in the
            // failure message.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            try {
                HttpResponse response = client.execute(new HttpGet(url));
                InputStream is = response.getEntity().getContent();
                if (is != null) {
                    byte[] b = new byte[1024];
                    int all = 0;
                    // Each read fills up to 1024 bytes, so the 100 counted reads are at most about
                    // 100 KB and can be less when reads return short.
                    while (is.read(b) != -1) {
                        // 如果下载超过 100KB
                        if (all >= 100 || stopped) {
                            break;
                        }
                        all++;
                    }
                    is.close();
                    // The handler field is copied to a local because release may null it from
                    // another thread between the check and the send.
                    Handler h = handler;
                    if (!released && h != null) {
                        h.sendMessage(h.obtainMessage(successWhat));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.toString());
                Handler h = handler;
                if (!released && h != null) {
                    h.sendEmptyMessage(failureWhat);
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
    }


    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case successWhat: // 成功
                        if (progressListener != null) {
                            // 速度
                            progressListener.onProgress((int) (100f / ((float) elapsed / 100f)));
                            Logger.info(logTag, "总用时：" + elapsed);
                        }
                        resetTimer();
                        break;
                    case failureWhat: // 失败
                        if (errorListener != null) {
                            errorListener.onError("下载失败,url=" + url);
                        }
                        resetTimer();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    private void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(failureWhat);
            handler.removeMessages(successWhat);
        }
    }

    @Override
    public void setProgressListener(ProgressListener l) {
        this.progressListener = l;
    }

    @Override
    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    @Override
    public void release() {
        // Nulling the handler and setting released keeps a running probe from posting, and stopped
        // makes its read loop exit.
        handler = null;
        errorListener = null;
        progressListener = null;
        released = true;
        stopped = true;
        resetTimer();
        cancelMessages();
    }
}
