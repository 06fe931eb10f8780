/*
 * Adapts the shared BaseDownloader to a Handler for AddonDownloadService. The ready and progress
 * callbacks post message 5 with a "percent" map, and skip it while one is still waiting in the
 * queue so the handler is not flooded. Once the downloaded size reaches the file size it posts
 * message 11 and stops the transfer.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.download.cache.BaseDownloader;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ProgressDownloader extends BaseDownloader {
    private Handler handler;
    private Map<String, Object> resultMap = null;

    public ProgressDownloader(String strUrl, String path, String fileName, int retryTimes, Handler handler, Context context) {
        this.context = context;
        this.handler = handler;
        this.downloadUrl = strUrl;//设定下载地址 + 文件名  
        this.savePath = path; //保存路径  
        this.fileName = fileName;//保存文件名  
        // The retry count is stored in the inherited threadNum field.
        this.threadNum = retryTimes;//重试次数  
    }

    /*
     * 准备下载
     */
    @Override
    public void onReady() {
        // 5 为进度消息，已有待处理的进度消息时不再重复发送
        boolean hasProgress = handler.hasMessages(5);
        if (!hasProgress) {
            resultMap = new HashMap<String, Object>();
            resultMap.put("percent", percent);
            sendToHandler(resultMap, 5);
        }
    }

    /*
     * 下载过程中的回调
     */
    @Override
    public void onProgress() throws Exception {
        // When paused, continueDownloading is cleared instead of reporting progress.
        if (!this.paused) {
            boolean hasProgress = handler.hasMessages(5);
            if (!hasProgress) {
                // Progress of 100 is not reported from here; message 11 below marks the end
                // instead.
                if(percent<100){
                    resultMap = new HashMap<String, Object>();
                    resultMap.put("percent", percent);
                    sendToHandler(resultMap, 5);
                }
            }
        } else {
            continueDownloading = false;
        }
        // Checked on every call, paused or not; after it fires, continueDownloading is cleared and
        // the downloader is marked paused.
        if (downloadSize >= getFileSize()) {
            resultMap = new HashMap();
            // 11 为下载完毕
            sendToHandler(resultMap, 11);
            continueDownloading = false;
            this.setPaused(true);
        }
    }

    /**
     * 向handler发送消息
     *
     * @param map
     * @param cmd
     */
    private void sendToHandler(Map<String, Object> map, int cmd) {
        // A null map is dropped, so every message sent carries a map.
        if (map == null) {
            return;
        }
        Message msg = new Message();
        msg.what = cmd;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    public boolean handleRedirect(String newUrl, URL currentUrl, boolean finished) {
        return false;
    }
}
