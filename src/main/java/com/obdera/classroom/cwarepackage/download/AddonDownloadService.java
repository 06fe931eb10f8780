/*
 * Downloads one native library file into a shared storage directory and then copies it into a
 * directory named by the start intent, reporting every step as a global broadcast with action
 * ACTION_DOWNLOAD and an int "cmd" extra. onStartCommand chooses the path: a library already
 * present in storageDir goes straight to installLibrary, otherwise startDownload runs a
 * ProgressDownloader on a background thread that writes under a temporary name. The downloader
 * posts to AddonHandler, which forwards progress (5) and, on completion (11), renames the
 * temporary file and calls installLibrary. Failures, including a failed network check in the
 * connectivity receiver, go through the -1 case, which pauses the downloader, broadcasts -1 and
 * stops the service. The running flag makes later starts do nothing until a run clears it.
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

import com.obdera.classroom.cwarepackage.util.DownloadPathUtil;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AddonDownloadService extends Service {
    // 下载状态更新
    public static final String ACTION_DOWNLOAD = "com.obdera.libarm.downlaod";
    public static final int CMD_DOWNLOAD_COMPLETE = 11; // 下载完毕
    public static final int CMD_PREPARE = 12;
    public static final int CMD_VERIFY = 13;

    public static final String LIB_FILE_NAME = "libarm.so";
    /**
     * Fixed source of the library; it is saved as LIB_FILE_NAME plus TEMP_SUFFIX, and only the
     * completion message renames it to the final name.
     */
    private static final String LIB_DOWNLOAD_URL = "https://downloads.example/android/libarm.so";
    // 临时文件后缀名
    private static final String TEMP_SUFFIX = ".tp";
    // 最大尝试次数
    private static final int MAX_RETRIES = 3;
    // 消息Handler
    private AddonHandler handler;
    // 文件下载对象
    private ProgressDownloader downloader;
    /**
     * Set to the service itself in onCreate and handed to the downloader.
     */
    private Context context;
    // 正在下载标记
    private boolean running = false;
    /**
     * libPath is the install directory from the start intent; storageDir is the download directory
     * chosen once in onCreate and checked for content before any use in onStartCommand.
     */
    private String libPath, storageDir;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new AddonHandler();
        // Resolved once per instance; the download target, the rename and the copy source are all
        // built from this value.
        storageDir = DownloadPathUtil.getAvailableDownloadPath(null);
        // Registered here and unregistered in onDestroy, so each instance registers the receiver
        // exactly once.
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, netFilter);
    }

    /**
     * Turns a failed network check on any connectivity change into the same -1 message a download
     * exception produces, so the handler pauses, reports failure and stops the service.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            boolean checkByNetwork = DownloadPathUtil.checkAvailableDownloadByNetwork(context);
            if (!checkByNetwork) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent or a start while a run is active does nothing beyond the tracking call.
        if (!running && intent != null) {
            running = true;
            if (intent.hasExtra("vitamioLibARMPath")) {
                libPath = intent.getStringExtra("vitamioLibARMPath");
                // 先判断存储卡内空间存不存在
                boolean checkStorage = StringUtil.isNotNull(storageDir);
                boolean availableStorage = StorageUtils.isStorageAvailable(storageDir);
                // Both must hold: storageDir has content and StorageUtils reports storage
                // available there.
                if (checkStorage && availableStorage) {
                    // 开始下载
                    File file = new File(storageDir, LIB_FILE_NAME);
                    // A file under the final name counts as a finished earlier download and is
                    // installed without fetching again; partial data only ever lives under the
                    // temporary name.
                    if (!file.exists()) {
                        startDownload();
                    } else {
                        installLibrary();
                    }
                } else {
                    // Pauses any downloader left in this instance, then reports the storage
                    // failure with an extra "msg" text.
                    if (downloader != null) {
                        downloader.setPaused(true);
                    }
                    Intent broadcast = new Intent();
                    broadcast.setAction(ACTION_DOWNLOAD);
                    broadcast.putExtra("cmd", -1);
                    broadcast.putExtra("msg", "存储卡空间不足");
                    sendBroadcast(broadcast);
                    running = false;
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * download() runs on a new thread; the handler was created in onCreate on the main thread, so
     * its messages are handled there, and the downloader field set here is what the handler and
     * onDestroy pause.
     */
    private void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: with storageDir /sdcard/d the data goes to /sdcard/d/libarm.so.tp;
                // MAX_RETRIES fills the retry-count parameter.
                downloader = new ProgressDownloader(LIB_DOWNLOAD_URL, storageDir, LIB_FILE_NAME + TEMP_SUFFIX, MAX_RETRIES, handler, context);
                try {
                    downloader.download();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Copies storageDir/libarm.so into libPath on a new thread, broadcasting 8 on a successful
     * copy or -1 otherwise, then clears running and stops the service.
     */
    private void installLibrary() {
        new Thread() {
            public void run() {
                FileUtil.makeDirs(libPath);
                File target = new File(libPath, LIB_FILE_NAME);
                try {
                    // A failure here is only logged; the exists check below decides whether the
                    // copy is tried.
                    target.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File source = new File(storageDir, LIB_FILE_NAME);
                boolean flag = false;
                if (target.exists()) {
                    boolean copyFile = FileUtil.copyFile(source, target);
                    if (copyFile) {
                        flag = true;
                        Intent broadcast = new Intent();
                        broadcast.setAction(ACTION_DOWNLOAD);
                        broadcast.putExtra("cmd", 8);
                        sendBroadcast(broadcast);
                    }
                }
                if (!flag) {
                    Intent broadcast = new Intent();
                    broadcast.setAction(ACTION_DOWNLOAD);
                    broadcast.putExtra("cmd", -1);
                    sendBroadcast(broadcast);
                }
                running = false;
                stopSelf();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Pauses a download still in progress before the receiver is removed.
        if (downloader != null) {
            downloader.setPaused(true);
        }
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        super.onDestroy();
    }

    /**
     * Handles downloader messages on the main thread; msg.obj is read only in the progress case,
     * so -1 and 11 messages may carry no map.
     */
    private class AddonHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Intent broad = new Intent();
            Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
            int what = msg.what;
            switch (what) {
                case CMD_DOWNLOAD_COMPLETE:
                    broad.setAction(ACTION_DOWNLOAD);
                    broad.putExtra("cmd", CMD_DOWNLOAD_COMPLETE);
                    sendBroadcast(broad);
                    // Example: storageDir /sdcard/d gives /sdcard/d/libarm.so here, renamed from
                    // /sdcard/d/libarm.so.tp.
                    String srcPath = storageDir + File.separator + LIB_FILE_NAME;
                    // 文件重命名
                    boolean flag = FileUtil.renameFile(srcPath + TEMP_SUFFIX, srcPath);
                    // Installation follows only a successful rename; the 11 broadcast has already
                    // gone out either way.
                    if (flag) {
                        installLibrary();
                    }
                    break;
                case -1:
                    if (downloader != null) {
                        downloader.setPaused(true);
                    }
                    broad.setAction(ACTION_DOWNLOAD); // 更新UI
                    broad.putExtra("cmd", -1);
                    sendBroadcast(broad);
                    running = false;
                    stopSelf();
                    break;
                case 5: // 下载进度
                    // Forwarded as a string extra, not an int; a missing "percent" key becomes the
                    // text "null".
                    String percent = String.valueOf(resultMap.get("percent"));
                    broad.setAction(ACTION_DOWNLOAD); // 更新UI
                    broad.putExtra("cmd", 5);
                    broad.putExtra("percent", percent);
                    Logger.info("Addon", percent);
                    sendBroadcast(broad);
                    break;

            }
        }
    }
}
