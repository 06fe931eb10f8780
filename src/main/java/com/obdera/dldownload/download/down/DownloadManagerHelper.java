/*
 * Holds one lazily built DownloadManager and offers its queue operations as static calls, so all
 * callers share one queue, one intent map and one broadcast manager. The default instance is built
 * with the app context and with limits of 1 pending, 4 downloads and 1 running, values the builder
 * clamping leaves as they are. Static fields for a service class, a downloading flag and a
 * download path and name sit next to it; here they are only stored and returned.
 */
package com.obdera.dldownload.download.down;

import android.content.Intent;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.core.DownloadTask;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类的介绍：单例管理类
 */
public class DownloadManagerHelper {

    private static final String TAG = "DownloadService";

    private static DownloadManager instance;
    /**
     * 已等待下载任务个数
     */
    private static int pendingCount;
    /**
     * 已正在下载任务个数
     */
    private static int runningCount;
    /**
     * 是否正在下载
     */
    private static boolean isDownloading;
    /**
     * service的class
     */
    private static Class<?> serviceClass;

    /**
     * 下载路径
     */
    private static String downloadPath = "";

    /**
     * 下载名称
     */
    private static String downloadName = "";


    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerHelper.class) {
                if (instance == null) {
                    // Double-checked creation: the lock is taken only while no instance exists,
                    // and the second check inside it keeps two threads from each building one.
                    instance = new DownloadManager.Builder()
                            .setContext(AppConfig.getContext()).setMaxPending(1).
                                    setMaxDownloads(4).setMaxRunning(1).build();
                }
            }
        }
        return instance;
    }

    static void setInstance(DownloadManager in_instance) {
        // Package-private swap of the shared instance; every later static call goes to the new
        // manager.
        instance = in_instance;
    }

    public static CopyOnWriteArrayList<ServerIpDownloadTask> getServerTasks() {
        return getInstance().getServerTasks();
    }

    public static ServerIpDownloadTask findServerTask(DownloadIndex2 index) {
        return getInstance().findServerTask(index);
    }

    public static boolean removeServerTask(DownloadIndex2 task) {
        // This overload removes the first server task with the given index; the one taking a task
        // removes by task equality, which also compares indexes.
        return getInstance().removeServerTaskByIndex(task);
    }

    public static boolean removeServerTask(ServerIpDownloadTask task) {
        return getInstance().removeServerTask(task);
    }

    public static Class<?> getServiceClass() {
        return serviceClass;
    }

    public static void setServiceClass(Class<?> serviceClass) {
        DownloadManagerHelper.serviceClass = serviceClass;
    }

    public static int getMaxDownloads() {
        return getInstance().getMaxDownloads();
    }

    public static void setMaxDownloads(int maxDownloads) {
        // Goes through the manager's setter, so no clamping applies.
        getInstance().setMaxDownloads(maxDownloads);
    }

    public static int getMaxPending() {
        return getInstance().getMaxPending();
    }

    public static int getMaxRunning() {
        return getInstance().getMaxRunning();
    }

    public static void setMaxPending(int maxPending) {
        getInstance().setMaxPending(maxPending);
    }

    public static boolean getDownloading() {
        return isDownloading;
    }

    public static void setDownloading(boolean downloading) {
        DownloadManagerHelper.isDownloading = downloading;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }

    public static void setDownloadPath(String downloadPath) {
        DownloadManagerHelper.downloadPath = downloadPath;
    }

    public static String getDownloadName() {
        return downloadName;
    }

    public static void setDownloadName(String downloadName) {
        DownloadManagerHelper.downloadName = downloadName;
    }

    public static CopyOnWriteArrayList<DownloadTask> getDownloadTasks() {
        return getInstance().getDownloadTasks();
    }

    public static boolean isTasksEmpty() {
        return getInstance().isTasksEmpty();
    }

    public static boolean enqueueTask(DownloadTask task) {
        return getInstance().enqueueTask(task);
    }

    public static boolean removeTask(DownloadTask task) {
        return getInstance().removeTask(task);
    }

    public static boolean removeTaskByIndex(DownloadIndex2 task) {
        return getInstance().removeTaskByIndex(task);
    }

    public static DownloadTask findTaskByIndex(DownloadIndex2 index) {
        return getInstance().findTaskByIndex(index);
    }

    public static boolean containsTask(DownloadIndex2 task) {
        return getInstance().containsTask(task);
    }

    public static Intent getIntent(DownloadIndex2 downloadIndex2) {
        return getInstance().getIntent(downloadIndex2);
    }

    public static void clearTasks() {
        // Clears the live queue directly; unlike cancelAll, it doesn't change task statuses and
        // leaves stored intents in the manager's map.
        getDownloadTasks().clear();
    }

    public static void cancelAll() {
        getInstance().cancelAll();
    }

    public static void cancelServerTasks() {
        getInstance().cancelServerTasks();
    }

    public static void sendRefreshBroadcast() {
        getInstance().sendRefreshBroadcast();
    }

    public static void stopService() {
        getInstance().stopService();
    }

}
