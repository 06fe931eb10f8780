/*
 * Works through the tasks queued in DownloadState on a worker thread started in onCreate: each is
 * made the current task, run by a new FilesDownloader with the configured thread count, then
 * removed, and the service stops itself once the queue is empty. Downloaders report to the
 * main-thread DownloadHandler, which turns progress, completion and error messages into local
 * broadcasts with action ACTION_DOWNLOAD_UPDATE and a "cmd" extra, updates the notification and
 * informs the status listener. A local pause receiver stops one downloader by index, and a
 * connectivity receiver stops everything when the network is down or the listener reports
 * isRunning. Errors and completion also remove the index from the controller stored in
 * DownloadState, so that controller must exist first.
 */
package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdera.classroom.R;
import com.obdera.download.core.DownloadNotifier;
import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.DownloadTaskListener;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 学习中心刷题等小件下载服务
 */
public class DownloadService extends Service {
    // 定义广播action，用于UI变更
    public static final String ACTION_DOWNLOAD_UPDATE = "com.obdera.frame.downloadUpdate";
    private static final String TAG = "DownloadService";
    // 下载结果处理Handler
    private DownloadHandler handler;
    // 多个文件同时下载控制类
    private List<FilesDownloader> fileDownloaders;
    /**
     * Status listener taken from DownloadState in onCreate; it may be null, and every use here
     * checks it.
     */
    private DownloadTaskListener downloadManager; // 下载管理
    private DownloadNotifier notification; // 通知提示条
    private LocalBroadcastManager localBroadcastManager; // 广播发送管理者
    private PauseReceiver pauseReceiver; // 广播处理者
    private Context context;
    /**
     * Looked up again from DownloadState before each use instead of being kept from onCreate.
     */
    private DownloadController controller; // 下载队列控制器
    /**
     * Starts at 4 so the first progress message sends the size to the listener at once; after the
     * reset to 0 every fifth message does (counts 1 to 4 skip, 5 sends).
     */
    private int updateCounter = 4; // 下载进度更新频率计数器
    /**
     * Name shown in the progress notification, set per task in startNextDownload from the task or
     * else from its URL.
     */
    private String fileName;
    // 默认线程数是4条
    private int threadCount = 4;
    // 当前下载的任务
    private DownloadTask currentTask;
    // 网络监听者
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // 网络不可用或监听者要求停止时，停止所有下载
            boolean running = false;
            if (downloadManager != null) {
                running = downloadManager.isRunning();
            }
            // Also stops when the listener's isRunning is true; stopAllDownloads does nothing if
            // the queue is already empty.
            if (!NetworkUtil.isNetworkAvailable(context) || running) {
                // 停止下载
                stopAllDownloads();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        pauseReceiver = new PauseReceiver();
        handler = new DownloadHandler();
        fileDownloaders = new ArrayList();
        // These DownloadState values, normally set by DownloadController's constructor, must be
        // present before the service is created.
        downloadManager = DownloadState.getStatusListener();
        threadCount = DownloadState.getThreadCount();
        notification = DownloadNotifier.getInstance(context, DownloadState.getTargetClass(), "下载",
                R.drawable.ic_launcher);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        registerReceivers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask> downloadList = DownloadState.getDownloadList();
                while (downloadList.size() > 0) {
                    // Head of the queue becomes the current task both here and in DownloadState,
                    // which startNextDownload and the handler read.
                    currentTask = downloadList.get(0);
                    DownloadState.setCurrentTask(currentTask);
                    startNextDownload();
                    // Removed after startNextDownload returns, including its early returns on
                    // error.
                    DownloadState.removeDownload(currentTask);
                    if (fileDownloaders != null) {
                        try {
                            // Drops the downloader for the finished task so fileDownloaders holds
                            // only live ones, then waits one second before the next task.
                            Iterator<FilesDownloader> iterator = fileDownloaders.iterator();
                            while (iterator.hasNext()) {
                                FilesDownloader next = iterator.next();
                                if (next.getDownloadIndex() != null
                                        && next.getDownloadIndex().equals(currentTask.getDownloadIndex())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Rereads the queue so tasks added or cleared meanwhile are seen; an empty
                    // queue ends the loop.
                    downloadList = DownloadState.getDownloadList();
                }
                // 当队列中不存在任务时，停止服务
                stopSelf();
            }
        }).start();
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_UPDATE);
        // Pause commands arrive through LocalBroadcastManager and network changes as a system
        // broadcast, so each receiver is unregistered from its own source in onDestroy.
        localBroadcastManager.registerReceiver(pauseReceiver, filter);
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, netFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Pauses and clears anything still queued before the receivers and the notification are
        // removed.
        stopAllDownloads();
        localBroadcastManager.unregisterReceiver(pauseReceiver);
        unregisterReceiver(networkReceiver);
        pauseReceiver = null;
        networkReceiver = null;
        notification.cancelNotification();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载暂停接收者,用户手动暂停下载
     */
    final class PauseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only cmd 4 is acted on; this service's own progress, completion, error and cmd 0
            // broadcasts use the same action and fall through.
            int cmdVal = intent.getIntExtra("cmd", -1);
            switch (cmdVal) {
                case 4: // 暂停下载
                    DownloadIndex2 di = (DownloadIndex2) intent.getSerializableExtra("downloadIndex");
                    if (fileDownloaders != null) {
                        for (FilesDownloader f : fileDownloaders) {
                            // Pauses the first downloader whose index equals the one in the
                            // intent; it stays in the list until the worker loop removes it.
                            if (f.getDownloadIndex() != null && f.getDownloadIndex().equals(di)) {
                                f.setPaused(true);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 开始下载当前任务
     */
    private void startNextDownload() {
        // Reads the current task from DownloadState, which the worker loop has just set.
        DownloadTask task = DownloadState.getCurrentTask();
        if (task != null) {
            DownloadIndex2 downloadIndex = task.getDownloadIndex();
            String downloadUrl = task.getDownloadUrl();
            String savePath = task.getDownloadPath();
            //提前创建对应目录
            FileUtil.makeDirs(savePath);
            Logger.info(TAG, "开始下载文件时path=" + savePath);
            if (StringUtil.isEmpty(savePath) || StringUtil.isEmpty(downloadUrl)) {
                Logger.info(TAG, "下载出错并发送消息，path=" + savePath + ";downloadUrl=" + downloadUrl);
                // A missing path or URL is reported as error 14 without creating a downloader.
                handleDownloadError(downloadIndex, 14);
            } else {
                fileName = task.getFileName();
                if (fileName == null ||"".equals(fileName)) {
                    fileName = extractFileName(downloadUrl);
                }
                // 判断网络情况
                boolean running = false;
                if (downloadManager != null) {
                    running = downloadManager.isRunning();
                }
                // A failed network check here clears the whole queue, not just this task.
                if (!NetworkUtil.isNetworkAvailable(context) || running) {
                    // 停止下载
                    Logger.info(TAG, "判断网络不满足条件取消和暂停所有下载");
                    stopAllDownloads();
                    return;
                }

                if (!StorageUtils.hasEnoughSpace(savePath, 300)) {
                    Logger.info(TAG, "下载出错并发送消息，path=" + savePath + ";downloadUrl=" + downloadUrl);
                    // 存储空间不足，错误码15
                    handleDownloadError(downloadIndex, 15);
                    return;
                }
                // Added to fileDownloaders before download() so a pause or error can reach it
                // while it runs; DownloadState also supplies its running flag, directory and file
                // name.
                final FilesDownloader fileDownloader = new FilesDownloader(context, handler, downloadUrl, savePath,
                        threadCount, fileName, downloadIndex, downloadManager, task,
                        DownloadState.isRunning(), DownloadState.getDirectory(),
                        DownloadState.getFileName());
                fileDownloaders.add(fileDownloader);
                try {
                    fileDownloader.download();
                } catch (Exception e) {
                    Logger.error(TAG, "fileDownloader.download()执行出现异常：" + e.toString());
                    e.printStackTrace();
                    // Closes the downloader's file service and reports error 13; the downloader
                    // stays in the list until the worker loop removes it.
                    fileDownloader.closeFileService();
                    //如果任务失败，则执行错误码对应逻辑 ，13
                    handleDownloadError(downloadIndex, 13);
                    return;
                }
            }
        }
    }

    /**
     * 停止下载
     */
    private void stopAllDownloads() {
        // Does nothing when the queue is empty; otherwise pauses all downloaders if a current task
        // is set, clears the queue and the controller's index list, and broadcasts cmd 0.
        List<DownloadTask> downloadList = DownloadState.getDownloadList();
        if (downloadList != null && downloadList.size() > 0) {
            if (DownloadState.getCurrentTask() != null) {
                if (fileDownloaders != null) {
                    for (FilesDownloader downloader : fileDownloaders) {
                        downloader.setPaused(true);
                    }
                }
            }
            //清空队列
            DownloadState.clearDownloads();
            controller = DownloadState.getCallback();
            controller.getTaskList().clear();
            Intent i = new Intent();
            i.setAction(ACTION_DOWNLOAD_UPDATE);
            i.putExtra("cmd", 0);
            localBroadcastManager.sendBroadcast(i);
        }
    }

    /**
     * Pauses every downloader for the failing index, removes the index from the controller and
     * cancels the notification, then broadcasts cmd -1 with errorType and the index. Codes used
     * here include 13 (download exception), 14 (empty path or URL) and 15 (low storage).
     */
    private void handleDownloadError(DownloadIndex2 downloadIndex, int errorType) {
        if (fileDownloaders != null) {
            for (FilesDownloader downloader : fileDownloaders) {
                if (downloader.getDownloadIndex() != null && downloader.getDownloadIndex().equals(downloadIndex)) {
                    downloader.setPaused(true);
                }
            }
        }
        controller = DownloadState.getCallback();
        controller.getTaskList().remove(downloadIndex);
        notification.cancelNotification();
        // Only error 12 puts currentTask back on the queue and its index back in the controller's
        // list.
        if (errorType == 12) {
            // 重新添加任务
            DownloadState.addDownload(currentTask);
            controller.addIndex(downloadIndex);
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_UPDATE);
        intent.putExtra("cmd", -1);
        intent.putExtra("errorType", errorType);
        intent.putExtra("downloadIndex", downloadIndex);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 从文件地址中提取文件名称，去掉问号后的参数
     *
     * @param fileAddress 文件地址
     * @return String
     */
    private String extractFileName(String fileAddress) {
        // Keeps the text after the last slash and cuts at the first question mark: a/b/c.zip?x=1
        // gives c.zip; a string with no slash is kept whole, and one ending in a slash gives an
        // empty name.
        String fileName = fileAddress.substring(fileAddress.lastIndexOf('/') + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    private class DownloadHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // Every message is expected to carry a map with "downloadIndex" in obj, since the map
            // is read before the switch.
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            DownloadIndex2 downloadIndex = (DownloadIndex2) data.get("downloadIndex");
            int what = msg.what;
            switch (what) {
                case 5:// 更新下载进度信息
                    int downloadSize = (Integer) data.get("downloadSize");
                    int size = (Integer) data.get("size");
                    int percent = (Integer) data.get("percent");
                    // 更新通知条进度
                    notification.showProgress(percent, fileName);
                    // Example: downloadSize 1025 with size 1024 takes this branch; equal sizes go
                    // through the normal progress path below.
                    if (downloadSize > size) {
                        Logger.info(TAG, "下载中发现下载文件大小>=文件大小");
                        // 只关注传递前端的即可，无需处理线程和文件
                        intent.setAction(ACTION_DOWNLOAD_UPDATE);
                        intent.putExtra("cmd", 8); // 下载完毕
                        intent.putExtra("downloadIndex", downloadIndex);
                        localBroadcastManager.sendBroadcast(intent);
                    } else {
                        // Records progress on DownloadState's current task, which must be set
                        // while progress messages arrive.
                        DownloadState.getCurrentTask().setDownloadSize(downloadSize);
                        if (downloadManager != null) {
                            updateCounter++;
                            // 每隔数次进度变化更新一次已下载大小
                            if (updateCounter > 4) {
                                downloadManager.updateDownloadedSize(downloadIndex, downloadSize);
                                updateCounter = 0;
                            }
                        }
                        intent.setAction(ACTION_DOWNLOAD_UPDATE);
                        intent.putExtra("cmd", 5); // 设置下载进度
                        intent.putExtra("downloadIndex", downloadIndex);
                        intent.putExtra("downloadSize", downloadSize);
                        intent.putExtra("size", size);
                        intent.putExtra("percent", percent);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    break;

                case 8:// 下载完成，进行结果处理
                    if (downloadManager != null) {
                        // Completion informs the listener, drops the index from the controller
                        // list and removes the notification before broadcasting cmd 8; the worker
                        // loop removes the downloader itself.
                        downloadManager.updateDownloadFinished(downloadIndex);
                    }
                    // 将本身的任务信息进行更新并通知前端调用更新数据库
                    controller = DownloadState.getCallback();
                    controller.getTaskList().remove(downloadIndex);
                    notification.cancelNotification();
                    // 通知UI更新，下载完成
                    intent.setAction(ACTION_DOWNLOAD_UPDATE);
                    intent.putExtra("cmd", 8);
                    intent.putExtra("downloadIndex", downloadIndex);
                    localBroadcastManager.sendBroadcast(intent);
                    break;
                case -1: // 下载出错
                    // errorType must be present as an Integer; unboxing a missing value throws.
                    int errorType = (Integer) data.get("errorType");
                    handleDownloadError(downloadIndex, errorType);
                    break;
            }
        }
    }
}
