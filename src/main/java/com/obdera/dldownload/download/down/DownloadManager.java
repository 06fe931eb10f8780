/*
 * Keeps the shared download queue (downloadTasks), a separate list of server-IP tasks, and a map
 * from each task's DownloadIndex2 to an Intent, and it answers DownloadCallback events by changing
 * task status and sending local broadcasts. A task enters through enqueueTask, and startTask
 * starts DownloadService only when that call really inserted it. The stop flow sets status 3,
 * while the pause and delete flows end in onFinishList, which sets status 4 and broadcasts cmd 4
 * on the "downloadUpdate" action. Both lists are CopyOnWriteArrayList, so the loops here walk a
 * snapshot and may remove entries as they go. Instances come only from Builder, whose values the
 * constructor clamps.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.download.core.DownloadCallback;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.core.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能详述:下载队列管理类
 * 创建得时候需要判断context 是否为null，如果为null设置成AppConfig.getContext()
 */
public class DownloadManager implements DownloadCallback {
    protected static final String TAG = "DownloadService";
    private int defaultPoolSize = 4;
    /**
     * 下载任务唯一index
     */
    private Hashtable<DownloadIndex2, Intent> intentMap;

    @Override
    public void onFinish(Object obj) {
        // A finished task goes through deleteTask, so its file is removed and it ends up handled
        // as a pause.
        deleteTask((DownloadTask) obj);
    }

    @Override
    public void onFinishWithIntent(Object obj, Intent intent) {
        stopTaskWithIntent((DownloadTask) obj, intent);
    }

    @Override
    public void onError(Object task) {
        DownloadTask downloadTask = (DownloadTask) task;
        // An error is treated as a pause: if the task is in the queue it is set to status 4, and
        // listeners get a cmd 4 broadcast naming it.
        pauseTask(downloadTask);
    }

    /**
     * 新增 Server Ip 下载task
     */
    protected CopyOnWriteArrayList<ServerIpDownloadTask> serverTasks;

    @Override
    public void onProgress(Object task) {
        DownloadTask downloadTask = (DownloadTask) task;
        // A progress callback goes to stopTask, which sets status 3 and offers the task to the
        // queue again; enqueueTask refuses a task that is already listed, so the service starts
        // only if the task had left the queue.
        stopTask(downloadTask);
    }

    /**
     * 下载任务列表
     */
    protected CopyOnWriteArrayList<DownloadTask> downloadTasks;
    /** 上下文环境 */
    protected Context context;
    /** 本地广播 */
    private LocalBroadcastManager broadcastManager;
    /** 最大允许下载个数 */
    private int maxDownloads;
    /** 最大等待下载个数 */
    private int maxPending;
    /** 最大正在进行下载个数 */
    private int maxRunning;

    private DownloadManager(Builder builder) {
        context = builder.context;
        // A null context falls back to the app context, so the broadcast manager and startService
        // always have one.
        if (builder.context == null) {
            context = AppConfig.getContext();
        }
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Each limit is clamped: maxDownloads to 1..4 (10 becomes 4, 0 becomes 1), while
        // maxPending and maxRunning always come out as 1 whatever the builder holds.
        maxDownloads = Math.max(1, Math.min(builder.maxDownloads, 4));
        maxPending = Math.max(1, Math.min(builder.maxPending, 1));
        maxRunning = Math.max(1, Math.min(builder.maxRunning, 1));
        downloadTasks = new CopyOnWriteArrayList<>();
        serverTasks = new CopyOnWriteArrayList<>();
        intentMap = new Hashtable<>();
    }

    public CopyOnWriteArrayList<DownloadTask> getDownloadTasks() {
        // Returns the live list, so changes made by callers act on the queue itself.
        return downloadTasks;
    }

    public ServerIpDownloadTask findServerTask(DownloadIndex2 index) {
        if (index == null) {
            return null;
        }
        for (ServerIpDownloadTask task : serverTasks) {
            // Matches with DownloadIndex2.equals and returns the first hit; a null index returns
            // null.
            if (index.equals(task.getDownloadIndex())) {
                return task;
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<ServerIpDownloadTask> getServerTasks() {
        return serverTasks;
    }

    /**
     * 停止下载任务
     */
    public void stopTask(DownloadTask task) {
        this.stopTaskWithIntent(task, null);
    }

    public void stopTaskWithIntent(DownloadTask task, Intent intent) {
        // Status 3 is set before the task is enqueued again; a null intent is dropped by
        // putIntent, so any earlier intent for the index stays stored.
        task.setDownloadStatus(3);
        startTask(task);
        putIntent(task.getDownloadIndex(), intent);
    }

    public void pauseTask(DownloadTask task) {
        Logger.info(TAG, "启动暂停方法");
        // Tasks without an index are ignored, because onFinishList looks tasks up by index.
        if (task == null || task.getDownloadIndex() == null) {
            return;
        }
        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
        tasks.add(task);
        onFinishList(tasks);
    }

    /**
     * 根据DownloadIndex查找对应的下载任务
     */
    public DownloadTask findTaskByIndex(DownloadIndex2 index) {
        if (index == null) {
            return null;
        }
        for (DownloadTask task : downloadTasks) {
            if (task != null && index.equals(task.getDownloadIndex())) {
                return task;
            }
        }
        return null;
    }

    /**
     * 判断是否包含该下载任务
     */
    public boolean containsTask(DownloadIndex2 index) {
        // A null index throws NullPointerException as soon as a non-null task is checked; an empty
        // queue returns false.
        for (DownloadTask task : downloadTasks) {
            if (task != null && index.equals(task.getDownloadIndex())) {
                return true;
            }
        }
        return false;
    }

    public boolean removeTaskByIndex(DownloadIndex2 index) {
        if (index == null) {
            return false;
        }
        for (DownloadTask task : downloadTasks) {
            if (task != null && index.equals(task.getDownloadIndex())) {
                // Only the first match is removed. The method returns true for any non-null index,
                // even when nothing matched.
                downloadTasks.remove(task);
                removeIntent(task.getDownloadIndex());
                break;
            }
        }
        return true;
    }

    public void putIntent(DownloadIndex2 downloadIndex2, Intent intent) {
        if (downloadIndex2 == null || intent == null) {
            return;
        }
        // Hashtable does not accept null keys or values, which is why both are checked first; a
        // second put for the same index replaces the stored Intent.
        intentMap.put(downloadIndex2, intent);
    }

    public Intent getIntent(DownloadIndex2 downloadIndex2) {
        if (downloadIndex2 == null) {
            return null;
        }
        return intentMap.get(downloadIndex2);
    }

    private boolean removeIntent(DownloadIndex2 downloadIndex2) {
        if (downloadIndex2 == null) {
            return false;
        }
        intentMap.remove(downloadIndex2);
        return true;
    }

    /**
     * 删除所有下载任务
     */
    public void cancelAll() {
        // Removing inside the loop works because CopyOnWriteArrayList iterates over a snapshot;
        // each task is set to 4 and its intent dropped, but no broadcast is sent.
        for (DownloadTask task : downloadTasks) {
            if (task != null) {
                task.setDownloadStatus(4);
                downloadTasks.remove(task);
                removeIntent(task.getDownloadIndex());
            }
        }
    }

    @Override
    public void onFinishList(ArrayList list) {
        // An empty list still notifies listeners, through onCancel, with a cmd 4 broadcast that
        // carries no indices.
        if (ListUtil.isEmpty(list)) {
            onCancel();
            return;
        }

        ArrayList<DownloadIndex2> index2s = new ArrayList<>();
        for (Object o : list) {
            if (o != null) {
                // Each entry is looked up in the queue by index, so tasks not queued are skipped:
                // pausing two tasks of which only one is queued marks that one 4 and broadcasts a
                // one-index list.
                DownloadTask temp = findTaskByIndex(((DownloadTask) o).getDownloadIndex());
                if (temp != null) {
                    temp.setDownloadStatus(4);
                    index2s.add(((DownloadTask) o).getDownloadIndex());
                }
            }
        }
        // Nothing is sent when no entry matched a queued task.
        if (!ListUtil.isEmpty(index2s)) {
            Intent intent = new Intent();
            intent.putExtra("cmd", 4);
            intent.putExtra("downloadIndex", index2s);
            intent.setAction("com.obdera.frame.downloadUpdate");
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent();
        intent.putExtra("cmd", 4);
        intent.setAction("com.obdera.frame.downloadUpdate");
        broadcastManager.sendBroadcast(intent);
    }

    public void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // cmd 100 is the refresh command and uses the same action as the cmd 4 updates.
        intent.putExtra("cmd", 100);
        intent.setAction("com.obdera.frame.downloadUpdate");
        broadcastManager.sendBroadcast(intent);
    }

    public void stopService() {
        DownloadService.stop();
    }

    /**
     * 删除下载文件并移出队列
     */
    public void deleteTask(DownloadTask data) {
        // Example: for a queued task with a path, the file is deleted and the task set to 0;
        // pauseTask then runs onFinishList, which finds it in the queue and sets it to 4, so the
        // task stays queued with status 4.
        String path = data.getDownloadPath();
        Logger.info(TAG, "删除下载文件时path=" + path);
        if (StringUtil.isNotEmpty(path)) {
            FileUtil.deleteFile(path);
        }
        data.setDownloadStatus(0);
        this.pauseTask(data);
    }

    protected void startTask(final DownloadTask info) {
        // The service is started only after a real insert; a task already in the list is neither
        // added again nor starts the service.
        if (enqueueTask(info)) {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        }
    }

    public int getMaxDownloads() {
        return maxDownloads;
    }

    public int getMaxPending() {
        return maxPending;
    }

    /**
     * Unlike the constructor, these setters store the value as given, without clamping.
     */
    public void setMaxDownloads(int maxDownloads) {
        this.maxDownloads = maxDownloads;
    }

    public void setMaxPending(int maxPending) {
        this.maxPending = maxPending;
    }

    public int getMaxRunning() {
        return maxRunning;
    }

    public void setMaxRunning(int maxRunning) {
        this.maxRunning = maxRunning;
    }

    public boolean enqueueTask(DownloadTask data) {
        boolean isInsert = false;
        // Duplicates are judged by DownloadTask.equals through contains; null tasks and tasks
        // without an index are refused with false.
        if (data != null && data.getDownloadIndex() != null && !downloadTasks.contains(data)) {
            // 不需要排队的任务插到队首
            if (!data.isNeedQueue()) {
                // Tasks that don't need to queue go to the front and the rest go to the end, so
                // two such tasks added as A then B end up ordered B, A.
                downloadTasks.add(0, data);
            } else {
                downloadTasks.add(data);
            }

            isInsert = true;
        }
        return isInsert;
    }

    public boolean removeTask(DownloadTask data) {
        if (data != null && data.getDownloadIndex() != null) {
            // Returns true for any task that has an index, whether or not it was in the list.
            downloadTasks.remove(data);
            removeIntent(data.getDownloadIndex());
        } else {
            return false;
        }
        return true;
    }

    public boolean isTasksEmpty() {
        return downloadTasks.isEmpty();
    }

    public void cancelServerTasks() {
        if (!serverTasks.isEmpty()) {
            for (ServerIpDownloadTask task : serverTasks) {
                if (task != null) {
                    // Only tasks not yet paused are paused and dropped; a task that is already
                    // paused stays in serverTasks.
                    if (!task.isPaused()) {
                        task.setPaused(true);
                        serverTasks.remove(task);
                    }
                }
            }
        }
    }

    public boolean hasServerTask(DownloadIndex2 downloadIndex) {
        if (downloadIndex == null) {
            return false;
        }
        boolean hasTask = false;
        for (ServerIpDownloadTask task : serverTasks) {
            if (downloadIndex.equals(task.getDownloadIndex())) {
                hasTask = true;
                break;
            }
        }
        return hasTask;
    }

    public void addServerTask(ServerIpDownloadTask task) {
        if (task == null) {
            return;
        }
        // contains uses ServerIpDownloadTask.equals, which compares download indexes, so a second
        // task with the same index is not added.
        if (!serverTasks.contains(task)) {
            serverTasks.add(task);
        }
    }

    public boolean removeServerTaskByIndex(DownloadIndex2 downloadIndex) {
        if (downloadIndex == null) {
            return false;
        }
        boolean tag = false;
        for (ServerIpDownloadTask task : serverTasks) {
            if (downloadIndex.equals(task.getDownloadIndex())) {
                // Only the first task with the index is removed, and the result says whether one
                // was.
                serverTasks.remove(task);
                tag = true;
                break;
            }
        }
        return tag;
    }

    public boolean removeServerTask(ServerIpDownloadTask serverIpDownloadTask) {
        if (serverIpDownloadTask == null) {
            return false;
        } else {
            boolean tag = serverTasks.remove(serverIpDownloadTask);
            return tag;
        }
    }

    /**
     * 将未完成下载任务中以旧目录开头的路径替换为新目录
     */
    public void changeDownloadPath(String fromFolder, String toFolder) {
        // If either folder is empty, the call only logs and changes nothing.
        if (TextUtils.isEmpty(fromFolder) || TextUtils.isEmpty(toFolder)) {
            Logger.info(TAG, "changeDownloadPath empty oldPath=" + fromFolder + " newPath: " + toFolder);
            return;
        }
        // A missing target folder is created and then checked again; if it still doesn't exist, no
        // task is changed.
        if (!FileUtil.fileExists(toFolder)) {
            FileUtil.makeDirs(toFolder);
        }
        if (!FileUtil.fileExists(toFolder)) {
            Logger.info(TAG, "changeDownloadPath create folder newPath " + toFolder + " failed ");
            return;
        }
        // The trailing separators are matched: from "/a/b/" with to "/c" turns to into "/c/", and
        // from "/a/b" with to "/c/" turns from into "/a/b/". When neither ends with a separator,
        // none is added and the prefix test is plain string matching.
        if (fromFolder.endsWith(File.separator) && !toFolder.endsWith(File.separator)) {
            toFolder += File.separator;
        }

        if (!fromFolder.endsWith(File.separator) && toFolder.endsWith(File.separator)) {
            fromFolder += File.separator;
        }
        Logger.info(TAG, "changeDownloadPath format newPath " + toFolder + " oldPath: " + fromFolder);
        for (DownloadTask task : downloadTasks) {
            if (task != null) {
                // Tasks with status 2 keep their path; a null path counts as empty and never
                // matches.
                if (2 != task.getDownloadStatus()) {
                    String currentPath = StringUtil.nullToEmpty(task.getDownloadPath());
                    if (currentPath.startsWith(fromFolder)) {
                        Logger.info(TAG, "changeDownloadPath oldPath: " + task.getDownloadPath());
                        // String.replace changes every place fromFolder appears in the path, for
                        // example "/a/b/x.dat" becomes "/c/x.dat".
                        String newPath = task.getDownloadPath().replace(fromFolder, toFolder);
                        task.setDownloadPath(newPath);
                        Logger.info(TAG, "changeDownloadPath newPath: " + task.getDownloadPath());
                    }
                }
            }
        }
    }

    /**
     * 功能详述:创建者
     */
    public static class Builder {

        /** 上下文环境 */
        private Context context;
        /** 最大允许下载个数 */
        private int maxDownloads;
        /** 最大等待下载个数 */
        private int maxPending;
        /** 最大正在进行下载个数 */
        private int maxRunning;


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMaxDownloads(int maxDownloads) {
            this.maxDownloads = maxDownloads;
            return this;
        }

        public Builder setMaxPending(int maxPending) {
            this.maxPending = maxPending;
            return this;
        }

        public Builder setMaxRunning(int maxRunning) {
            this.maxRunning = maxRunning;
            return this;
        }

        /**
         * Values left unset stay null or 0; the constructor turns a null context into the app
         * context and 0 limits into 1.
         */
        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
