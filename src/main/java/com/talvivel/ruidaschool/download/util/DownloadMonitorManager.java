/*
 * Keeps download progress from two sources in step with the shared DownloadListQueue and the
 * database. One instance configures Aria when it is created and receives Aria's task events; most
 * of those events copy the task's state onto the matching queue entry and save it.
 * mQxcDownLoadListener does the same for live-room downloads, but finds entries by room or live
 * task ID instead of URL. A finished download is removed from the queue, the queue is asked to
 * start its next task, and a tagged EventBus message is posted whose int value tells the two
 * sources apart.
 */
package com.talvivel.ruidaschool.download.util;

import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.QueueMod;
import com.arialyy.aria.core.task.DownloadTask;
import com.tortavo.androiddownloadsdk.QXCDownLoadListener;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.player.util.FileLogger;

import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 繁琐的封装，不用Listener代理就无需该类
 */

public class DownloadMonitorManager {

    /**
     * Created lazily by getInstance, and creating it also runs the one-time Aria setup in the
     * constructor.
     */
    private static DownloadMonitorManager ourInstance;
    /**
     * 创建单例，并配置下载任务
     * @return DownloadMonitorManager
     */

    public static DownloadMonitorManager getInstance() {

        // The unlocked test avoids locking once the instance exists. The second test, under the
        // class lock, stops two threads that both saw null from each building and registering a
        // manager.
        if (ourInstance == null) {

            synchronized (DownloadMonitorManager.class) {

                if (ourInstance == null) {

                    ourInstance = new DownloadMonitorManager(); }  }

        }
        return ourInstance;
    }

    /**
     * 构造方法 初始化 配置
     */
    private DownloadMonitorManager() {
        //配置下载
        Aria.init(ModelApplication.getModelInstance());
        // Registers this instance so that Aria delivers its task events here; releseMonitor undoes
        // this.
        Aria.download(this).register();     //注册

        // With speed conversion on, task.getConvertSpeed() returns a display string for the list.
        // Only one task downloads at a time, and each is retried up to 3 times.
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setConvertSpeed(true);
        // 同时下载数目
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setMaxTaskNum(1);

        // 默认尝试次数
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setReTryNum(3);

        // 等待队列执行模式
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setQueueMod(QueueMod.NOW.getTag());

    }

    /**
     * 任务启动 回调
     * @param task DownloadTask
     */

    void taskStart(DownloadTask task) {
        //设置 数据库
        setDataBaseDownload(task);
    }

    /**
     * 任务被恢复，回调
     * @param task DownloadTask
     */
    void taskResume(DownloadTask task) {
        // Resume, wait, stop and cancel only save the task's current Aria state, taken over
        // unchanged.
        setDataBaseDownload(task);
    }

    /**
     * 任务下载中，回调
     * @param task DownloadTask
     */

    protected void dowLoadRunning(DownloadTask task) {

        // Progress ticks refresh only the in-memory list entry and never the database. The stored
        // row therefore keeps the values from the last start, resume, stop or other state event.
        upDateTalviVelDownloadingTask(task);
    }




    /**
     * 任务处于等待中状态
     * @param task DownloadTask
     */
    void onWait(DownloadTask task) {

        setDataBaseDownload(task);
    }

    /**
     * 任务暂停，回调
     * @param task DownloadTask
     */
    void taskStop(DownloadTask task) {

        setDataBaseDownload(task);
    }

    /**
     * 任务执行完成，回调
     * @param task DownloadTask
     */
    void taskComplete(DownloadTask task) {

        setDataBaseDownload(task);

        // setDataBaseDownload looks the entry up in the queue list, so it runs before this call
        // removes the entry.
        removeTalviVelDownloadTask(task);      //移除 等待队列对应的 task

        // 1 marks an Aria completion; the QX listener posts 2 for its own finishes.
        sendVideoDownloadFinishedMsg(1);

    }

    /**
     * 任务被取消，回调
     * @param task DownloadTask
     */
    void taskCancel(DownloadTask task) {

        setDataBaseDownload(task);
    }

    /**
     * 任务执行失败，回调
     * @param task DownloadTask
     */
    void taskFail(DownloadTask task) {

        setDataBaseDownload(task);

        // The failed entry is not removed here, but the queue is still advanced so that the next
        // download can start.
        DownloadListQueue.getInstance().nextDownloadTask();

        // task may be null at this point, so its name is read only behind a check;
        // setDataBaseDownload has already returned early on null.
        FileLogger.logError("Aria,onError, videoName=",task == null ? "下载失败,task==null" : task.getTaskName());

        ToastUtil.showToast(ModelApplication.getAppContext(), "下载失败");
    }


    /**
     * QX SDK callbacks for live-room downloads. downLoadInfo is cast to VideoDownloadInfo, and a
     * null value is ignored. The exceptions are onError, which still advances the queue and shows
     * a toast, and onFinished, which still posts message 2.
     */
    QXCDownLoadListener mQxcDownLoadListener = new QXCDownLoadListener() {
        @Override
        public void onStart(String serviceName, Object downLoadInfo) {
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) downLoadInfo;
            if (downloadInfo == null) {
                return;
            }
            // State codes are set here directly instead of being taken from a task: 4 on start and
            // on every progress tick, 2 on pause, 0 on error and 1 on finish.
            downloadInfo.setDownloadState(4);
            upDataLiveDownloadInfo(downloadInfo);
        }

        @Override
        public void onProgress(String serviceName, Object downLoadInfo, long totalLength, long currentLength, long speed) {
            String convertFileSize;
            String convertCurrentProgress;
            int percent = 0;
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) downLoadInfo;
            if (downloadInfo == null) {
                return;
            }
            String align = "%.1f";
            // Worked example: a totalLength of 5242880 and a currentLength of 2621440 give
            // "5.0mb", "2.5mb" and a percent of 50. The decimal separator follows the device
            // locale, so some locales print "5,0mb".
            convertFileSize = String.format(Locale.getDefault(), align, totalLength * 1.0 / 1024 / 1024) + "mb";
            convertCurrentProgress = String.format(Locale.getDefault(), align, currentLength * 1.0 / 1024 / 1024) + "mb";
            // Keeps percent at 0 when the total is zero or unknown, so the code never divides by a
            // zero total.
            if (totalLength > 0) {
                percent = (int) (currentLength * 1.0 / totalLength * 100);
            }

            downloadInfo.setDownloadFileSize(convertFileSize);
            downloadInfo.setDownloadIndex(percent);
            downloadInfo.setDownloadSpeed(DownloadUtil.getDownloadSpeedSize(speed));  //速度
            downloadInfo.setConvertCurrentProgress(convertCurrentProgress);

            downloadInfo.setDownloadState(4);

            // Progress only refreshes the list entry; this listener writes the database on start,
            // pause, error and finish.
            upDateLiveDownloadingTask(downloadInfo);

        }

        @Override
        public void onPause(String serviceName, Object downLoadInfo) {
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) downLoadInfo;
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.setDownloadState(2);
            upDataLiveDownloadInfo(downloadInfo);

        }

        @Override
        public void onError(String serviceName, Object downLoadInfo, int errorCode, Exception exception) {
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) downLoadInfo;
            if (downloadInfo != null) {
                downloadInfo.setDownloadState(0);
                upDataLiveDownloadInfo(downloadInfo);
                upDateLiveDownloadingTask(downloadInfo);
                FileLogger.logError("QX,onError", "videoName=" + downloadInfo.getVideoName() + ",errorCode=" + errorCode +",errorMsg =" + exception);
            }
            // Runs even when downLoadInfo is null, so every error lets the queue move on.
            DownloadListQueue.getInstance().nextDownloadTask();

            String errorMsg = "下载失败";
            if (exception != null) {
                errorMsg = exception.getMessage();
            }
            ToastUtil.showToast(ModelApplication.getAppContext(), errorMsg);
        }

        @Override
        public void onFinished(String serviceName, Object downLoadInfo, long totalLength) {
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) downLoadInfo;
            if (downloadInfo != null) {
                downloadInfo.setDownloadState(1);
                upDataLiveDownloadInfo(downloadInfo);
                // Removes the entry from the queue's live map and then from the list;
                // removeLiveDownloadTask also starts the next queued task.
                DownloadListQueue.getInstance().removeLiveDownloadMapTask(downloadInfo);
                removeLiveDownloadTask(downloadInfo);

            }

            sendVideoDownloadFinishedMsg(2);

        }
    };



    /**
     * 数据库设置 下载信息
     * @param task DownloadTask
     */
    public void setDataBaseDownload(DownloadTask task) {
        // Every Aria callback in this class except running passes through here to setDownloadInfo.
        setDownloadInfo(task);

    }

    /**
     * 设置下载信息/
     * @param task DownloadTask
     */
    public void setDownloadInfo(DownloadTask task) {

        if (task == null) {
            return;
        }

        // Entries are matched by their download URL against the Aria task key. Every matching
        // entry is updated, not just the first, and each one gets its own database write.
        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();

        if (downloadTaskList == null || downloadTaskList.size() == 0) {
            return;
        }

        // All five list-walking methods in this class lock the same class object, so their walks
        // and removals do not interleave with one another.
        synchronized (DownloadMonitorManager.class) {
            for (int i = 0; i < downloadTaskList.size(); i++) {


                //下载的URL 地址
                if (TextUtils.equals(downloadTaskList.get(i).getVideoDownloadUrl(), task.getKey())) {

                    VideoDownloadInfo data = downloadTaskList.get(i);

                    data.setDownloadState(task.getState());       //下载状态

                    data.setDownloadIndex(task.getPercent());

                    data.setConvertCurrentProgress(task.getConvertCurrentProgress());  //当前下载进度

                    data.setDownloadSpeed(task.getConvertSpeed());      //下载速度

                    data.setDownloadFileSize(task.getConvertFileSize());    //视频文件大小

                    // Expects the task to have a download entity, since getId is called on it
                    // directly.
                    data.setTaskId(task.getDownloadEntity().getId());

                    upDateVideoDownloadInfo(data);      //更新 数据库

                }

            }
        }
    }



    /**
     * 下载的任务 列表更新
     * @param task
     */
    public void upDateTalviVelDownloadingTask(DownloadTask task) {


        // Uses the same lookup as setDownloadInfo, but hands the refreshed entry and its index to
        // the queue for display instead of writing to the database.
        if (task == null) {
            return;
        }

        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();

        if (downloadTaskList == null || downloadTaskList.size() == 0) {
            return;
        }

        synchronized (DownloadMonitorManager.class) {
            for (int i = 0; i < downloadTaskList.size(); i++) {


                //下载的URL 地址
                if (TextUtils.equals(downloadTaskList.get(i).getVideoDownloadUrl(), task.getKey())) {

                    VideoDownloadInfo data = downloadTaskList.get(i);

                    data.setDownloadState(task.getState());       //下载状态

                    data.setDownloadIndex(task.getPercent());

                    data.setConvertCurrentProgress(task.getConvertCurrentProgress());  //当前下载进度

                    data.setDownloadSpeed(task.getConvertSpeed());      //下载速度

                    data.setDownloadFileSize(task.getConvertFileSize());    //视频文件大小

                    data.setTaskId(task.getDownloadEntity().getId());

                    notifyDownloadList(i, data);

                }

            }
        }
    }


    /**
     * 下载一个 后就移除
     * @param task
     */
    public void removeTalviVelDownloadTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();

        if (downloadTaskList == null || downloadTaskList.size() == 0) {
            return;
        }

        synchronized (DownloadMonitorManager.class) {
            for (int i = 0; i < downloadTaskList.size(); i++) {


                //下载的URL 地址
                if (TextUtils.equals(downloadTaskList.get(i).getVideoDownloadUrl(), task.getKey())) {

                    // Each match removes that index from the queue and starts the next task.
                    DownloadListQueue.getInstance().removeDownloadTask(i);

                    DownloadListQueue.getInstance().nextDownloadTask();

                }

            }
        }


    }

    /**
     * 提示 下载列表
     * @param position
     * @param data
     */
    public void notifyDownloadList(int position, VideoDownloadInfo data) {
        DownloadListQueue.getInstance().updateDownloadingTask(position, data);
    }

    public void upDataLiveDownloadInfo(VideoDownloadInfo downloadInfo) {
        upDateVideoDownloadInfo(downloadInfo);
    }



    /**
     * 更新 数据库 任务状态 更新
     * @param videoDownloadInfo
     */
    public void upDateVideoDownloadInfo(final VideoDownloadInfo videoDownloadInfo) {

        // The DAO update is wrapped in a Runnable for DBThreadUtil. The Runnable keeps a reference
        // to the same object, not a copy, so any field changed before it executes is what gets
        // written.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                PlayerDataBase.getInstance().getDownloadDao()
                        .updateVideoDownloadInfo(videoDownloadInfo);
            }
        }, 0);
    }

    /**
     * 直播
     * @param downloadInfo
     */

    public void upDateLiveDownloadingTask(VideoDownloadInfo downloadInfo) {
        // Live entries are matched by room ID, and the incoming object itself is passed on instead
        // of having its fields copied onto the list's entry. downloadInfo is not null-checked
        // here; the QX callbacks check it before calling.
        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();

        if (downloadTaskList == null || downloadTaskList.size() == 0) {
            return;
        }

        synchronized (DownloadMonitorManager.class) {
            for (int i = 0; i < downloadTaskList.size(); i++) {


                //直播间 ID
                if (TextUtils.equals(downloadTaskList.get(i).getRoomId(), downloadInfo.getRoomId())) {

                    VideoDownloadInfo data = downloadInfo;

                    notifyDownloadList(i, data);

                }

            }
        }

    }

    public void removeLiveDownloadTask(VideoDownloadInfo downloadInfo) {
        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();

        if (downloadTaskList == null || downloadTaskList.size() == 0) {
            return;
        }

        synchronized (DownloadMonitorManager.class) {
            for (int i = 0; i < downloadTaskList.size(); i++) {


                //直播下载任务 ID
                if (TextUtils.equals(downloadTaskList.get(i).getLiveTaskId(), downloadInfo.getLiveTaskId())) {

                    // Live entries are removed by live task ID, and each match also advances the
                    // queue.
                    DownloadListQueue.getInstance().removeDownloadTask(i);

                    DownloadListQueue.getInstance().nextDownloadTask();

                }

            }
        }

    }


    /**
     * 发送下载完成 的广播
     */
    public void sendVideoDownloadFinishedMsg(int suc){
        // Uses org.simple.eventbus's tagged post, so only subscribers registered for the
        // "video_download_finished" tag receive the int.
        EventBus.getDefault().post(suc,"video_download_finished");

    }

    public void releseMonitor(){
        // Undoes the registration. The singleton is kept, so a later getInstance returns this same
        // instance without registering it again.
        Aria.download(this).unRegister();
    }

}
