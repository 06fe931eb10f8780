/*
 * Keeps one process-wide queue of video downloads and runs them one at a time through two engines.
 * Entries with video type 1 go to the Aria downloader, keyed by URL and task id. Type 2 entries go
 * to a QXCClassDownloadHelper kept per live task id, built only after a token arrives from the
 * network. The in-memory list comes from the download database in startDownloadTask or from
 * addAllDownloadTask. Before starting an entry the code scans for one in state 4; if any exists,
 * the request is parked in state 3, and nextDownloadTask later starts the first parked entry. Most
 * state changes are written on the DBThreadUtil executor and reported to the single registered
 * DownloadListListener.
 */
package com.talvivel.ruidaschool.download.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.arialyy.aria.core.Aria;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;
import com.tortavo.androiddownloadsdk.QXCDownLoaderBuilder;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.callback.DownloadListListener;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListQueue {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static DownloadListQueue mDownloadListQueue;

    /**
     * Position in this list is the position index that callers pass to every method taking a
     * position. startDownloadTask replaces the whole list object.
     */
    private List<VideoDownloadInfo> mDownloadTaskList = new ArrayList<>();
    /**
     * Live task id to helper; an entry is added only by startLiveDownload and removed only by
     * removeLiveDownloadMapTask.
     */
    private Map<String, QXCClassDownloadHelper> mLiveDownloadTaskList = new HashMap<>();

    /**
     * Single listener that a new registration replaces; it may be null, and every call site checks
     * for that.
     */
    private DownloadListListener onDownloadingStateListener;

    private DownloadListQueue() {
    }

    /**
     * Double-checked locking on the class object: the unlocked check skips the lock once the
     * instance exists, and the locked check stops two racing callers from each creating one.
     */
    public static DownloadListQueue getInstance() {
        if (mDownloadListQueue == null) {
            synchronized (DownloadListQueue.class) {
                if (mDownloadListQueue == null) {
                    mDownloadListQueue = new DownloadListQueue();
                }
            }
        }
        return mDownloadListQueue;
    }

    /**
     * Returns the backing list itself, so changes made by the caller change the queue.
     */
    public List<VideoDownloadInfo> getDownloadTaskList() {
        return mDownloadTaskList;
    }

    /**
     * 删除某一个视频的下载
     */
    public void removeDownloadTask(int position) {
        // Uses the same class-level lock as updateDownloadingTask. The listener is notified even
        // when position is out of range, and then receives the unchanged list.
        synchronized (DownloadListQueue.class) {
            if (mDownloadTaskList.size() > position) {
                this.mDownloadTaskList.remove(position);
            }
            if (onDownloadingStateListener != null) {
                onDownloadingStateListener.onDownloadListChanged(position, mDownloadTaskList);
            }
        }
    }

    public void removeLiveDownloadMapTask(VideoDownloadInfo videoDownloadInfo) {
        // Only drops the map entry; the helper is not paused and the list is not touched.
        this.mLiveDownloadTaskList.remove(videoDownloadInfo.getLiveTaskId());
    }

    public QXCClassDownloadHelper getDownloadHelper(VideoDownloadInfo videoDownloadInfo) {
        return this.mLiveDownloadTaskList.get(videoDownloadInfo.getLiveTaskId());
    }

    /**
     * Clears and copies into the existing list rather than keeping the caller's list, and returns
     * this for chaining.
     */
    public DownloadListQueue addAllDownloadTask(List<VideoDownloadInfo> videoDownloadInfoList) {
        this.mDownloadTaskList.clear();
        this.mDownloadTaskList.addAll(videoDownloadInfoList);
        return this;
    }

    /**
     * 更新视频下载的任务
     */
    public void updateDownloadingTask(int position, VideoDownloadInfo videoDownloadInfo) {
        synchronized (DownloadListQueue.class) {
            // An out-of-range position skips the replacement but still notifies the listener.
            if (mDownloadTaskList.size() > position) {
                this.mDownloadTaskList.set(position, videoDownloadInfo);
            }
            if (onDownloadingStateListener != null) {
                onDownloadingStateListener.onDownloadListChanged(position, mDownloadTaskList);
            }
        }
    }

    public void notifyBeingDownloadListListener(DownloadListListener onDownloadingStateListener) {
        this.onDownloadingStateListener = onDownloadingStateListener;
    }

    /**
     * 开始下载任务
     */
    public void startDownloadTask() {
        // Replaces the field with a fresh database list, so a list obtained earlier from
        // getDownloadTaskList no longer tracks the queue.
        mDownloadTaskList = PlayerDataBase.getInstance().getDownloadDao().getVideoNoDownLoadList
                (1, PageExtra.getUid());
        // A null or empty result starts nothing.
        if (mDownloadTaskList != null && mDownloadTaskList.size() > 0) {
            boolean isDownloading = false;
            // The loop does not break early; only whether any entry is in state 4 matters.
            for (int i = 0; i < mDownloadTaskList.size(); i++) {
                if (mDownloadTaskList.get(i).getDownloadState() == 4) {
                    isDownloading = true;
                }
            }
            if (isDownloading) {
                return;
            }
            // Nothing is running, so the first parked entry is started.
            nextDownloadTask();
        }
    }

    /**
     * Acts as a toggle for one entry, chosen by its current state. Out-of-range positions and
     * video types other than 1 and 2 are ignored.
     */
    public void setDownloadTask(int position) {
        if (mDownloadTaskList.size() > position) {
            VideoDownloadInfo videoDownloadInfo = mDownloadTaskList.get(position);
            switch (videoDownloadInfo.getVideoType()) {
                case 1:
                    setTalviVelDownloadTask(position, videoDownloadInfo);
                    break;
                case 2:
                    setLiveDownloadTask(position, videoDownloadInfo);
                    break;
            }
        }
    }

    public void setLiveDownloadTask(int position, VideoDownloadInfo videoDownloadInfo) {
        // States 0 and 2 resume; state 3 (parked) is only paused; state 4 is paused and the next
        // parked entry is started so the queue keeps moving.
        switch (videoDownloadInfo.getDownloadState()) {
            case 0:
            case 2:
                resumeLiveDownloadTask(position, videoDownloadInfo);
                break;
            case 3:
                pauseLiveDownloadTask(position, videoDownloadInfo);
                break;
            case 4:
                pauseLiveDownloadTask(position, videoDownloadInfo);
                nextDownloadTask();
                break;
        }
    }

    public void setTalviVelDownloadTask(int position, VideoDownloadInfo videoDownloadInfo) {
        switch (videoDownloadInfo.getDownloadState()) {
            case 0:
            case 2:
                resumeTalviVelDownloadTask(position, videoDownloadInfo);
                break;
            case 3:
                stopTalviVelDownloadTask(position, videoDownloadInfo);
                break;
            // Same toggle as the live case, but stopping the Aria task instead of pausing a
            // helper.
            case 4:
                stopTalviVelDownloadTask(position, videoDownloadInfo);
                nextDownloadTask();
                break;

        }
    }

    /**
     * 开始下载指定的文件,
     */
    public void resumeTalviVelDownloadTask(int position, VideoDownloadInfo videoDownloadInfo) {
        boolean isDownloader = false;
        // Any entry in state 4, including this one, makes the request wait instead of starting a
        // second download.
        for (int i = 0; i < mDownloadTaskList.size(); i++) {
            if (mDownloadTaskList.get(i).getDownloadState() == 4) {
                isDownloader = true;
            }
        }
        if (isDownloader) {
            setWaitDownloadTask(position, videoDownloadInfo);
        } else {
            // The existing Aria task is reused only when Aria knows the URL and a non-zero task id
            // is stored. Otherwise a new task is created. This method does not assign the stored
            // task id.
            if (Aria.download(this).taskExists(videoDownloadInfo.getVideoDownloadUrl()) && videoDownloadInfo.getTaskId() != 0) {
                Aria.download(this)
                        .load(videoDownloadInfo.getTaskId())
                        .resume();
            } else {
                createTalviVelDownloadTask(videoDownloadInfo);
            }
        }
    }

    public void setWaitDownloadTask(int position, final VideoDownloadInfo videoDownloadInfo) {
        // State 3 is the value nextDownloadTask searches for.
        videoDownloadInfo.setDownloadState(3);
        // The database write runs on the executor with delay 0, while the list and listener are
        // updated at once, so the listener can see the new state before it is stored.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(videoDownloadInfo);
            }
        }, 0);
        updateDownloadingTask(position, videoDownloadInfo);
    }

    /**
     * 停止下载指定的文件
     */
    public void stopTalviVelDownloadTask(int position, final VideoDownloadInfo videoDownloadInfo) {
        videoDownloadInfo.setDownloadState(2);
        // An entry never handed to Aria still moves to state 2 and is persisted.
        if (Aria.download(this).taskExists(videoDownloadInfo.getVideoDownloadUrl()) && videoDownloadInfo.getTaskId() != 0) {
            Aria.download(this)
                    .load(videoDownloadInfo.getTaskId())
                    .stop();
        }

        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(videoDownloadInfo);
            }
        }, 0);

        updateDownloadingTask(position, videoDownloadInfo);
    }

    /**
     * 创建需要下载的视频任务
     */
    public void createTalviVelDownloadTask(VideoDownloadInfo cwVideo) {
        // The whole entry is serialized to JSON and attached to the Aria task as its extend field.
        String extend = JsonHelper.getInstance().getGson().toJson(cwVideo);
        String courseDataDir = DownloadUtil.mkCourseDataDir(ModelApplication.getModelInstance(), ".talviVelSchool"
                , cwVideo.getCwareId(), String.valueOf(cwVideo.getVideoId()));
        // For example, a video named Lesson1 is saved as Lesson1.mp4 inside the directory returned
        // by mkCourseDataDir for its cware and video id.
        courseDataDir += File.separator + cwVideo.getVideoName() + ".mp4";
        Aria.download(this)
                .load(cwVideo.getVideoDownloadUrl())     //读取下载地址
                .setExtendField(extend)          //自定义扩展字段
                .setFilePath(courseDataDir)     //设置文件保存的完整路径
                .create();
    }

    /**
     * 开启下一个任务
     */
    public void nextDownloadTask() {
        // An empty list returns at once; a null list is not checked here.
        if (mDownloadTaskList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mDownloadTaskList.size(); i++) {
            // Only the first entry in state 3, in list order, is started; the break after the
            // switch ends the search. Its state is not changed here.
            if (mDownloadTaskList.get(i).getDownloadState() == 3) {
                switch (mDownloadTaskList.get(i).getVideoType()) {
                    case 1:
                        if (Aria.download(this).taskExists(mDownloadTaskList.get(i).getVideoDownloadUrl()) && mDownloadTaskList.get(i).getTaskId() != 0) {
                            Aria.download(this)
                                    .load(mDownloadTaskList.get(i).getTaskId())
                                    .resume();
                        } else {
                            createTalviVelDownloadTask(mDownloadTaskList.get(i));
                        }
                        break;
                    case 2:
                        // A live entry without a helper first goes through the token request, so
                        // it starts asynchronously.
                        startLiveDownloadTask(mDownloadTaskList.get(i));
                        break;
                }
                break;
            }
        }
    }


    public void resumeLiveDownloadTask(int position, VideoDownloadInfo videoDownloadInfo) {
        boolean isDownloader = false;
        // Same single-download rule as the Aria path: if anything is in state 4, this entry is
        // parked.
        for (int i = 0; i < mDownloadTaskList.size(); i++) {
            if (mDownloadTaskList.get(i).getDownloadState() == 4) {
                isDownloader = true;
            }
        }
        if (isDownloader) {
            setWaitDownloadTask(position, videoDownloadInfo);
        } else {
            startLiveDownloadTask(videoDownloadInfo);
        }
    }

    public void startLiveDownloadTask(VideoDownloadInfo videoDownloadInfo) {
        // A helper exists only after a token request has succeeded once for this live task id.
        QXCClassDownloadHelper qxcClassDownloadHelper = mLiveDownloadTaskList.get(videoDownloadInfo.getLiveTaskId());
        if (qxcClassDownloadHelper == null) {
            getLiveToken(videoDownloadInfo);
        } else {
            qxcClassDownloadHelper.startDownLoad();
        }
    }

    public void pauseLiveDownloadTask(int position, final VideoDownloadInfo videoDownloadInfo) {
        videoDownloadInfo.setDownloadState(2);
        QXCClassDownloadHelper qxcClassDownloadHelper = mLiveDownloadTaskList.get(videoDownloadInfo.getLiveTaskId());
        // With no helper, nothing is downloading, so the state is written to the database
        // directly. With a helper, only pauseDownLoad is called, and this code writes no database
        // update.
        if (qxcClassDownloadHelper == null) {
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(videoDownloadInfo);
                }
            }, 0);
        } else {
            qxcClassDownloadHelper.pauseDownLoad();
        }
        // The listener is notified in both branches.
        updateDownloadingTask(position, videoDownloadInfo);
    }


    public void startAllDownloadTask() {
        VideoDownloadInfo videoDownloadInfo;
        // Every entry is marked parked in memory only; nothing is written to the database here.
        for (int i = 0; i < mDownloadTaskList.size(); i++) {
            videoDownloadInfo = mDownloadTaskList.get(i);
            videoDownloadInfo.setDownloadState(3);
            mDownloadTaskList.set(i, videoDownloadInfo);
        }
        // Starts just the first parked entry; the rest wait for later nextDownloadTask calls.
        nextDownloadTask();
    }

    public void pauseAllDownloadTask() {
        VideoDownloadInfo videoDownloadInfo;
        // Every entry is stopped or paused and set to state 2, whatever its current state.
        for (int i = 0; i < mDownloadTaskList.size(); i++) {
            videoDownloadInfo = mDownloadTaskList.get(i);
            switch (videoDownloadInfo.getVideoType()) {
                case 1:
                    stopTalviVelDownloadTask(i, videoDownloadInfo);
                    break;
                case 2:
                    pauseLiveDownloadTask(i, videoDownloadInfo);
                    break;
            }
        }
    }

    /**
     * 获取下载录播token
     */
    public void getLiveToken(VideoDownloadInfo videoDownloadInfo) {
        // The token request is asynchronous; success continues in startLiveDownload through the
        // observer below.
        PlayerRepository.getInstance().request(CourseRequests.requestToken(videoDownloadInfo.getRoomId()
                , videoDownloadInfo.getCwareId()))
                .subscribe(getLiveTokenObserver(videoDownloadInfo));
    }

    private Observer<GetTokenBean> getLiveTokenObserver(final VideoDownloadInfo videoDownloadInfo) {
        return new Observer<GetTokenBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GetTokenBean responseResBean) {
                // Any of three failures (a null response, a code other than 1, or a null result)
                // only shows a toast; the entry's state is left as it was.
                if (responseResBean == null) {
                    ToastUtil.showToast(ModelApplication.getModelInstance(), "录播token请求失败");
                    return;
                }

                if (responseResBean.getCode() != 1) {
                    ToastUtil.showToast(ModelApplication.getModelInstance(), responseResBean.getMsg());
                    return;
                }
                GetTokenBean.Result result = responseResBean.getResult();
                if (result == null) {
                    ToastUtil.showToast(ModelApplication.getModelInstance(), "录播token请求失败");
                } else {
                    startLiveDownload(videoDownloadInfo, result.getToken());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception message, or a fixed failure text when the throwable is null.
                String msg = e == null ? "录播token请求失败" : e.getMessage();
                ToastUtil.showToast(ModelApplication.getModelInstance(), msg);
            }


            @Override
            public void onComplete() {

            }
        };
    }

    public void startLiveDownload(VideoDownloadInfo videoDownloadInfo, String accessToken) {
        // The trailing separator is there because the helper is given a directory, unlike the Aria
        // path, which gets a full file path.
        String courseDataDir = DownloadUtil.mkCourseDataDir(ModelApplication
                        .getModelInstance(),
                ".talviVelSchool"
                , videoDownloadInfo.getCwareId(), String.valueOf(videoDownloadInfo.getVideoId())) + File.separator;
        // Progress callbacks go to the shared listener in DownloadMonitorManager at a 1.0
        // interval.
        QXCClassDownloadHelper classDownloadHelper = new QXCDownLoaderBuilder()
                .with(ModelApplication.getModelInstance())
                .id(videoDownloadInfo.getLiveTaskId())
                .token(accessToken).exParams(videoDownloadInfo)
                .path(courseDataDir)
                .progressInterval(1.0F)//回调间隔时间
                .listener(DownloadMonitorManager.getInstance().mQxcDownLoadListener)
                .build();
        // The helper is registered before it starts, so later start and pause calls for this live
        // task id reuse it instead of fetching another token.
        mLiveDownloadTaskList.put(videoDownloadInfo.getLiveTaskId(), classDownloadHelper);
        classDownloadHelper.startDownLoad();
    }

}
