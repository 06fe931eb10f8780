/*
 * Front end of the queued downloader: it keeps a list of download indexes, hands tasks to the
 * shared DownloadState and starts DownloadService, which works through that state. The constructor
 * stores itself, the thread count, its task list, the listener and the notification target class
 * in DownloadState; the service reads these in onCreate and calls back into the controller, so a
 * controller must be built before the service starts. Pausing sends a local broadcast that the
 * service's pause receiver acts on. Each task's status is set to an int code: 3 when queued, 4
 * when paused, 0 after its file is deleted.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.DownloadTaskListener;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.down.BaseDownloadControler;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载控制
 */

public class DownloadController implements BaseDownloadControler<DownloadTask> {

    protected static final String TAG = "DownloadControler";
    // 通知Activity的Context
    protected Context context;
    // 下载任务队列
    protected List<DownloadIndex2> taskList;
    private LocalBroadcastManager broadcastManager;
    private DownloadTaskListener listener;

    public DownloadController(Context context, int threadCount, Class<?> cs, DownloadTaskListener listener) {
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        this.listener = listener;
        DownloadState.setCallback(this);
        DownloadState.setThreadCount(threadCount);
        // getTaskList creates the list if it is still null before handing it over.
        DownloadState.collectDownloadIndexes(getTaskList());
        DownloadState.setStatusListener(listener);
        DownloadState.setTargetClass(cs);
    }

    public List<DownloadIndex2> getTaskList() {
        ensureTaskList();
        return taskList;
    }

    /**
     * Lazily creates the list so addIndex and getTaskList never see null.
     */
    protected void ensureTaskList() {
        if (taskList == null) {
            taskList = new ArrayList();
        }
    }

    /**
     * Replaces the list reference; a null here is recreated by the next getTaskList or addIndex,
     * and removeIndex simply returns.
     */
    public void setTaskList(List<DownloadIndex2> list) {
        this.taskList = list;
    }

    public void addIndex(DownloadIndex2 downloadIndex) {
        ensureTaskList();
        taskList.add(downloadIndex);
    }

    /**
     * Does nothing when no list exists; an index not in the list leaves it unchanged, and any
     * exception is only logged.
     */
    public void removeIndex(DownloadIndex2 downloadIndex) {
        if (taskList == null) {
            return;
        }
        try {
            taskList.remove(downloadIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除任务对应的下载文件
     *
     * @param task
     */
    public void deleteTask(Object task) {
        deleteFile((DownloadTask) task);
    }

    /**
     * 排队下载任务
     *
     * @param task
     */
    public void queueTask(Object task) {
        enqueueTask((DownloadTask) task);
    }

    public void enqueueTask(DownloadTask task) {
        // 开启下载服务
        startDownloadService(task);
        // Set after the service start is requested; by then the task is already in DownloadState's
        // queue.
        task.setDownloadStatus(3);
    }

    @Override
    public void pauseTask(DownloadTask task) {
        Logger.info(TAG, "启动暂停方法");
        DownloadTask currentTask = DownloadState.getCurrentTask();
        // 如果是当前下载的任务则暂停
        if (currentTask != null && currentTask.getDownloadIndex().equals(task.getDownloadIndex())) {
            Intent intent = new Intent();
            intent.putExtra("cmd", 4); // 下载暂停
            intent.putExtra("downloadIndex", task.getDownloadIndex());
            intent.setAction(DownloadService.ACTION_DOWNLOAD_UPDATE);
            broadcastManager.sendBroadcast(intent);
            if (listener != null) {
                listener.updateDownloadedSize(task.getDownloadIndex(), task.getDownloadSize());
            }
        }
        // Every task, current or not, is then dropped from the queue and the index list.
        DownloadState.removeDownloadByIndex(task.getDownloadIndex());
        removeIndex(task.getDownloadIndex());
        // 修改任务的下载状态
        task.setDownloadStatus(4);
    }

    /**
     * Deletes whatever is at the task's download path, then sets status 0 even when the path is
     * empty and nothing was deleted.
     */
    public void deleteFile(DownloadTask task) {
        // 存储卡中对应文件夹名称
        String path = task.getDownloadPath();
        Logger.info(TAG, "删除下载文件时path=" + path);
        // 路径不为空时删除
        if (StringUtil.isNotNull(path)) {
            FileUtil.deleteFile(path);
        }
        task.setDownloadStatus(0);
    }

    /**
     * 开启下载服务
     *
     * @param task
     */
    protected void startDownloadService(DownloadTask task) {
        // 添加任务到队列
        DownloadState.addDownload(task);
        // Kept in step with the queue so the service can remove the entry when the task finishes
        // or fails.
        addIndex(task.getDownloadIndex());
        Intent intent = new Intent(context, DownloadService.class);
        // If the service is already running this only delivers onStartCommand; its worker rereads
        // the queue after each task and reaches the new one.
        context.startService(intent);
    }
}
