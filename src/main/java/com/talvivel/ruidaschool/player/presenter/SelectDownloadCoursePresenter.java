/*
 * Runs the course download-selection page: it loads chapters and their videos from the local
 * database, starts, resumes, stops and cancels downloads through CourseDownloadManager, and writes
 * progress back into the chapter list shown by ChapterDownloadView. Types 1 and 3 get Aria task
 * events through the generated listener proxy and find their item by matching the task key to a
 * URL. Types 2 and 4 get OnQxLiveDownloadListener callbacks and match by live task id. Each event
 * updates the item, keeps downloadingList in step and refreshes the list. initDownloadType must
 * run first, and unregisterDownloadListener undoes its registration.
 */
package com.talvivel.ruidaschool.player.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.tortavo.androiddownloadsdk.OnDeleteListener;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.ChapterDownloadView;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.DownloadedVideoClickBackToPlayerEvent;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.DownloadDbHelper;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 选择课程下载页面 处理下载逻辑
 */

public class SelectDownloadCoursePresenter extends BasePresenter implements CourseDownloadManager.OnQxLiveDownloadListener {

    /**
     * Every state update walks this list, and loadChapterData replaces it with what the database
     * returns. The sync and update methods therefore expect it, and each chapter's video list, to
     * be non-null.
     */
    private List<CourseCwareChapterBean> courseChapters = new ArrayList<>();
    //下载队列
    private List<CourseWareVideoListBean> downloadQueue=new ArrayList<>();
    //正在下载的列表
    private List<CourseWareVideoListBean> downloadingList=new ArrayList<>();
    //本页面的下载类型：1 视频，2 直播视频，3 音频，4 直播音频
    private int downloadType;
    //点击已下载条目时的播放方式
    private int playTarget;
    /**
     * Set from downloadingList only when refreshUi's posted runnable runs. onDownloadAllClick
     * reads it to choose between stopping everything and starting everything, so it lags list
     * changes until that refresh runs.
     */
    private boolean hasPendingTasks = false;


    @Override
    public BaseModel createModel() {
        return obtainModel();
    }

    /**
     * Stores the page type and play target, then registers for events. Types 1 and 3 register this
     * presenter with Aria, whose generated proxy calls the handleTask methods. Types 2 and 4
     * register it as the live listener for that type. Any other type registers nothing.
     * unregisterDownloadListener branches on the same field, so downloadType must not change in
     * between.
     */
    public void initDownloadType(int type, int playTarget) {
        downloadType = type;
        this.playTarget = playTarget;
        if (type == 1 ||
                type == 3) {
            Aria.download(this).register();
            // The manager gets false here and true in unregisterDownloadListener, so these two
            // calls must stay paired.
            CourseDownloadManager.getInstance().registerAria(false);
        } else if (type == 2 ||
                type == 4) {
            CourseDownloadManager.getInstance().registerQXLiveDownloadListener(type, this);
        }
    }

    public PlayerRepository obtainModel() {
        return PlayerRepository.getInstance();
    }

    /**
     * Builds a new two-entry list on every call, so callers can change it without affecting later
     * calls.
     */
    public ArrayList<String> buildPlaceholderList() {
        ArrayList<String> placeholderList = new ArrayList<>();
        placeholderList.add("");
        placeholderList.add("");
        return placeholderList;
    }

    /**
     * Formats available storage divided by 1024 three times, with grouping and at most one
     * decimal. For example, 1610612736 gives 1.5 and 5368709120 gives 5.
     */
    public String getFreeSpaceText() {
        double sdFreeSpaceSize = PlayerUtils2.getAvailableStorage();
        String[] units = new String[]{"", "", "", "", ""};
        // The base-1024 magnitude picks the units entry: 1610612736 gives 9.21 / 3.01 = 3.06, cast
        // to 3. A value of zero or below uses index 0, which keeps log10 away from non-positive
        // input.
        int digitGroups = sdFreeSpaceSize > 0 ? (int) (Math.log10(sdFreeSpaceSize) / Math.log10(1024)) : 0;
        String freeSpaceTextString = "";
        // The number is scaled by 1024^3 whatever index digitGroups picked.
        freeSpaceTextString += new DecimalFormat("#,##0.#").format(sdFreeSpaceSize / 1024 / 1024 / 1024) + units[digitGroups] + "";
        return freeSpaceTextString;
    }

    /**
     * Sets a chapter's selection and applies it to its selectable videos, then returns the same
     * list changed in place. chapterPosition must be a valid index, because get throws otherwise.
     * A null chapter returns the list unchanged; a null video list returns it with only the
     * chapter flag changed.
     */
    public List<CourseCwareChapterBean> selectChapter(List<CourseCwareChapterBean> courseChapters, int chapterPosition, boolean isSelect) {
        CourseCwareChapterBean courseCwareChapterInfo = courseChapters.get(chapterPosition);
        if (courseCwareChapterInfo == null) {
            return courseChapters;
        }
        courseCwareChapterInfo.setSelect(isSelect);
        List<CourseWareVideoListBean> courseWareVideoList = courseCwareChapterInfo.getVideoList();
        if (courseWareVideoList == null) {
            return courseChapters;
        }
        int childSelectCount = 0;
        for (int j = 0; j < courseWareVideoList.size(); j++) {
            CourseWareVideoListBean courseWareVideo = courseWareVideoList.get(j);
            // When the global video type is 1, every video is selectable; otherwise only videos
            // with live status 4 are. In a chapter of three videos where two have live status 4
            // and the type is not 1, two are changed and counted.
            if (PlayerGlobalParames.getInstance().getVideoType() == 1 || courseWareVideo.getLiveStatus() == 4) {//获取直播状态
                courseWareVideo.setSelect(isSelect);
                courseWareVideoList.set(j, courseWareVideo);
                ++childSelectCount;
            }
        }
        // The loop counts the touched videos either way, but only a selection keeps that count; a
        // deselection stores 0.
        if (isSelect) {
            courseCwareChapterInfo.setChildSelectCount(childSelectCount);
        } else {
            courseCwareChapterInfo.setChildSelectCount(0);
        }
        courseCwareChapterInfo.setVideoList(courseWareVideoList);
        courseChapters.set(chapterPosition, courseCwareChapterInfo);
        return courseChapters;
    }

    /**
     * On the DBThreadUtil executor, reads the download records for this type, courseware and user,
     * then every chapter of the courseware and each chapter's videos, and passes both lists to the
     * view. The view call is made from that runnable, not posted to the UI thread here.
     */
    public void loadChapterData() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
               final List<VideoDownloadInfo> downloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadList(downloadType, PlayerGlobalParames.getInstance().getCwareId(),PageExtra.getUid());
                    // The field is replaced outright, so state set on the previous list's objects
                    // is gone and later events update the new objects.
                    courseChapters = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareChapterList(PlayerGlobalParames.getInstance().getCwareId(),PageExtra.getUid());
                    if (courseChapters != null) {
                        for (int i = 0; i < courseChapters.size(); i++) {
                            CourseCwareChapterBean courseCwareChapterInfo = courseChapters.get(i);
                            List<CourseWareVideoListBean> courseWareVideoList = PlayerDataBase.getInstance().getPlayerDao().getCourseWareVideoList(courseCwareChapterInfo.getChapterId(),PageExtra.getUid());
                            courseCwareChapterInfo.setVideoList(courseWareVideoList);
                            for (int j = 0; j < courseWareVideoList.size(); j++) {
                                CourseWareVideoListBean courseWareVideo = courseWareVideoList.get(j);
                                // Each video gets a live task id built from the courseware id and
                                // its video id. syncItemToChapters matches live callbacks against
                                // this id, so no live event can find an item before this loop has
                                // run.
                                courseWareVideo.setLiveTaskId(StringBuilderUtil.getBuilder()
                                        .appendStr(PlayerGlobalParames.getInstance().getCwareId())
                                        .appendInt(courseWareVideo.getVideoId())
                                        .build());
                            }
                            // The same chapter object is written back, so this keeps only the
                            // in-place edits above.
                            courseChapters.set(i, courseCwareChapterInfo);
                        }
                    }
                    ((ChapterDownloadView) view).showDownloadChapters(courseChapters, downloadList);
            }
        }, 0);
    }


    /**
     * Live download started. The manager's downloading flag is set before the type filter, so it
     * changes for every event. A matching item is then marked state 4 and synced. Type 2 accepts
     * any key; type 4 needs a key that contains audio.
     */
    @Override
    public void onStart(String key, Object entity) {
        CourseDownloadManager.setIsDownloading(true);
        if (key.contains("audio") && downloadType == 4) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(4);
                syncItemToChapters(courseWareVideo);
            }
            refreshUi();
        } else if(downloadType == 2) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(4);
                syncItemToChapters(courseWareVideo);
            }

            refreshUi();
        }
    }

    /**
     * Live progress: computes the percent and the size texts, marks the item state 4 and syncs it.
     * Unlike the other callbacks it neither calls refreshUi nor touches the manager flag; the
     * notifyDataChanged in syncItemToChapters updates the list.
     */
    @Override
    public void onProgress(String key, Object entity, long fileSize, long currentSize, long speed) {
        if (key.contains("audio") && downloadType == 4) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {

                String strFileSize = "" + String.format(Locale.getDefault(), "", fileSize * 1.0 / 1024 / 1024);
                String strConvertFileSize = "" + String.format(Locale.getDefault(), "", currentSize * 1.0 / 1024 / 1024);

                int progress = 0;

                // Percent is the integer part of current over total times 100; for example, 50 of
                // 200 gives 25. When the total is 0 or less, the guard keeps 0 instead of
                // dividing.
                if (fileSize > 0) {
                    progress = (int) (currentSize * 1.0 / fileSize * 100);
                }
                courseWareVideo.setDownloadFileSize(strFileSize);
                courseWareVideo.setDownloadProgress(progress);
                courseWareVideo.setConvertCurrentProgress(strConvertFileSize);
                courseWareVideo.setDownloadState(4);
                syncItemToChapters(courseWareVideo);
            }

        } else  if(downloadType == 2) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {

                String strFileSize = "" + String.format(Locale.getDefault(), "", fileSize * 1.0 / 1024 / 1024);
                String strConvertFileSize = "" + String.format(Locale.getDefault(), "", currentSize * 1.0 / 1024 / 1024);

                int progress = 0;

                // Same computation as the audio branch, so the two branches must change together.
                if (fileSize > 0) {
                    progress = (int) (currentSize * 1.0 / fileSize * 100);
                }
                courseWareVideo.setDownloadFileSize(strFileSize);
                courseWareVideo.setDownloadProgress(progress);
                courseWareVideo.setConvertCurrentProgress(strConvertFileSize);
                courseWareVideo.setDownloadState(4);
                syncItemToChapters(courseWareVideo);
            }
        }
    }

    /**
     * Live download paused: clears the manager flag and marks the item state 2, which
     * syncItemToChapters removes from downloadingList.
     */
    @Override
    public void onPause(String key, Object entity) {
        CourseDownloadManager.setIsDownloading(false);
        if (key.contains("audio") && downloadType == 4) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(2);
                syncItemToChapters(courseWareVideo);
            }
            refreshUi();
        } else  if(downloadType == 2) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(2);
                syncItemToChapters(courseWareVideo);
            }
            refreshUi();
        }
    }

    /**
     * Live download failed: marks the item state 0, which the sync removes from downloadingList.
     * It logs the video name with the error code and exception, then toasts the exception message.
     * A null entity still refreshes and toasts.
     */
    @Override
    public void onError(String key, Object entity, int errorCode, Exception exception) {
        CourseDownloadManager.setIsDownloading(false);
        if (key.contains("audio") && downloadType == 4) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(0);
                syncItemToChapters(courseWareVideo);
                FileLogger.logError("","videoName="+courseWareVideo.getVideoName()+",errorCode="+errorCode+",errorMsg ="+exception);
            }
            refreshUi();
            ToastUtil.showToast(ModelApplication.getAppContext(), exception != null ? exception.getMessage() : "");

        } else if(downloadType == 2) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                courseWareVideo.setDownloadState(0);
                syncItemToChapters(courseWareVideo);
                FileLogger.logError("","videoName="+courseWareVideo.getVideoName()+",errorCode="+errorCode+",errorMsg ="+exception);
            }
            refreshUi();
            ToastUtil.showToast(ModelApplication.getAppContext(), exception != null ? exception.getMessage() : "");
        }
    }

    /**
     * Live download finished: sets progress to 100 and state 1 whatever the last reported progress
     * was. The item then leaves downloadingList, and a click on it opens it through openPlayer.
     */
    @Override
    public void onFinished(String key, Object entity, long fileSize) {
        CourseDownloadManager.setIsDownloading(false);
        if (key.contains("audio") && downloadType == 4) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                String strConvertFileSize = "" + String.format(Locale.getDefault(), "", fileSize * 1.0 / 1024 / 1024);
                courseWareVideo.setDownloadProgress(100);
                courseWareVideo.setConvertCurrentProgress(strConvertFileSize + "");
                courseWareVideo.setDownloadState(1);
                syncItemToChapters(courseWareVideo);
            }
            refreshUi();

        } else if(downloadType == 2) {
            CourseWareVideoListBean courseWareVideo = (CourseWareVideoListBean) entity;
            if(courseWareVideo != null) {
                String strConvertFileSize = "" + String.format(Locale.getDefault(), "", fileSize * 1.0 / 1024 / 1024);
                courseWareVideo.setDownloadProgress(100);
                courseWareVideo.setConvertCurrentProgress(strConvertFileSize + "");
                courseWareVideo.setDownloadState(1);
                syncItemToChapters(courseWareVideo);
            }
            refreshUi();
        }
    }

    /**
     * Copies a live event's sizes, progress and state onto the chapter-list item that has the same
     * live task id. Because the fields are copied, the change shows even when the callback's
     * entity is a separate object. videoBean's live task id must be non-null, since equals is
     * called on it.
     */
    private void syncItemToChapters(CourseWareVideoListBean videoBean) {
        for (int i = 0; i < courseChapters.size(); i++) {
            CourseCwareChapterBean courseChapter = courseChapters.get(i);
            final List<CourseWareVideoListBean> videoList = courseChapter.getVideoList();
            for (int j = 0; j < videoList.size(); j++) {
                CourseWareVideoListBean courseWareVideo = videoList.get(j);
                if (videoBean.getLiveTaskId().equals(courseWareVideo.getLiveTaskId())) {
                    courseWareVideo.setDownloadFileSize(videoBean.getDownloadFileSize());
                    courseWareVideo.setDownloadProgress(videoBean.getDownloadProgress());
                    courseWareVideo.setConvertCurrentProgress(videoBean.getConvertCurrentProgress());
                    int downloadState = videoBean.getDownloadState();
                    courseWareVideo.setDownloadState(downloadState);
                    // States 0, 1 and 2 leave the downloading set, and state 4 joins it once.
                    // State 3 and any other state leave downloadingList as it was. downloadQueue
                    // is never changed here.
                    if (downloadState == 0 || downloadState == 1 ||downloadState==2) {
                        downloadingList.remove(courseWareVideo);
                    }else if (downloadState == 4){
                        if(!downloadingList.contains(courseWareVideo)){
                            downloadingList.add(courseWareVideo);
                        }
                    }
                    ((ChapterDownloadView) view).notifyDataChanged();
                    // Stops at the first item with this id, so when ids repeat across chapters
                    // only the earliest item is updated.
                    return;
                }
            }
        }
    }

    /**
     * Aria start event: acts only when downloadType is 1 or 3, and marks the matching item state
     * 4, which adds it to both lists in updateTaskState.
     */
    void handleTaskStart(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            updateTaskState(task, 4);

        } else if (downloadType == 3 && task.getFilePath().contains("")) {
            updateTaskState(task, 4);
        }
    }

    /**
     * Resume is handled exactly like start.
     */
    void handleTaskResume(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            updateTaskState(task, 4);

        } else if (downloadType == 3 && task.getFilePath().contains("")) {
            updateTaskState(task, 4);
        }
    }

    /**
     * Each running event re-runs updateTaskState, which copies the task's current percent and
     * sizes, so Aria progress reaches the list through this path.
     */
    protected void handleTaskRunning(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            updateTaskState(task, 4);

        } else if (downloadType == 3 &&
                task.getFilePath().contains("")) {
            updateTaskState(task, 4);
        }
    }

    /**
     * Waiting task: marks state 3, which changes neither list, then saves the task's progress
     * through DownloadDbHelper.
     */
    void handleTaskWait(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            updateTaskState(task, 3);
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
        } else if (downloadType == 3 && task.getFilePath().contains("")) {
            updateTaskState(task, 3);
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
        }
    }

    /**
     * Stopped task: state 2 removes the item from downloadingList, then the progress is saved.
     */
    void handleTaskStop(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            updateTaskState(task, 2);
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
        } else if (downloadType == 3 && task.getFilePath().contains("")) {
            updateTaskState(task, 2);
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
        }
    }

    /**
     * Completed task: saves progress first, then runs VideoEncryptUtil.init on the downloaded file
     * path, and marks state 1 only after both calls return.
     */
    void handleTaskComplete(DownloadTask task) {
        if (task.getFilePath().contains("") && downloadType == 1) {
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
            VideoEncryptUtil.init(task.getFilePath());
            updateTaskState(task, 1);
        } else if (downloadType == 3 && task.getFilePath().contains("")) {
            DownloadDbHelper.getInstance().updateDownloadProgress(task);
            VideoEncryptUtil.init(task.getFilePath());
            updateTaskState(task, 1);
        }
    }

    /**
     * Cancel runs for every downloadType with no path check. State 7 removes the item from
     * downloadingList but not from downloadQueue.
     */
    void handleTaskCancel(DownloadTask task) {
        updateTaskState(task, 7);
    }

    /**
     * Failure marks state 0 for every downloadType and saves progress. updateTaskState changes
     * neither list for state 0.
     */
    void handleTaskFail(DownloadTask task) {
        updateTaskState(task, 0);
        DownloadDbHelper.getInstance().updateDownloadProgress(task);
    }


    //保存下载状态
    public void saveDownloadQueue() {
        // On the DBThreadUtil executor, saves the state of every item in downloadQueue for this
        // type. Items never queued on this page are not written.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                DownloadDbHelper.getInstance().updateDownloadStates(downloadQueue, downloadType);
            }
        }, 0);
    }

    //取消下载监听
    public void unregisterDownloadListener() {
        // Uses the same type branches as initDownloadType; any other type does nothing.
        if (downloadType == 1 ||
                downloadType == 3) {
            Aria.download(this).unRegister();
            CourseDownloadManager.getInstance().registerAria(true);
        } else if (downloadType == 2 ||
                downloadType == 4) {
            CourseDownloadManager.getInstance().unRegisterQXLiveDownloadListener(downloadType, this);
        }
    }

    //更新下载状态
    private void updateTaskState(DownloadTask task, int downloadState) {
        // Finds the item whose download URL equals the Aria task key, copies the task's state,
        // percent and sizes onto it, and updates the two lists. It then notifies the list and
        // refreshes the download-all button.
        for (int i = 0; i < courseChapters.size(); i++) {
            final List<CourseWareVideoListBean> videoList = courseChapters.get(i).getVideoList();
            for (int j = 0; j < videoList.size(); j++) {
                // A null task matches nothing, so both loops run through with no effect.
                if (task != null  ) {
                    String realUrl = "";
                    // Type 1 compares against the HD video URL and type 3 against the audio URL;
                    // no other type picks a URL here.
                    switch (downloadType) {
                        case 1:
                            realUrl = videoList.get(j).getVideoHDUrl();
                            break;
                        case 3:
                            realUrl = videoList.get(j).getAudiourl();
                            break;
                    }
                    if (task.getKey().equals(realUrl)) {
                        videoList.get(j).setDownloadState(downloadState);
                        videoList.get(j).setDownloadProgress(task.getPercent());
                        videoList.get(j).setConvertCurrentProgress(task.getConvertCurrentProgress());
                        videoList.get(j).setDownloadFileSize(task.getConvertFileSize());

                        // States 1, 2 and 7 remove the item from downloadingList, and state 4 adds
                        // it once to both lists. States 0 and 3 change neither list.
                        if (downloadState == 1) {
                            downloadingList.remove(videoList.get(j));
                        }else if (downloadState == 2){
                            downloadingList.remove(videoList.get(j));
                        } else if (downloadState == 7) {
                            downloadingList.remove(videoList.get(j));
                        } else if (downloadState == 4) {
                            if (!downloadingList.contains(videoList.get(j))) {
                                downloadingList.add(videoList.get(j));
                            }
                            if (!downloadQueue.contains(videoList.get(j))) {
                                downloadQueue.add(videoList.get(j));
                            }
                        }

                        ((ChapterDownloadView) view).notifyDataChanged();


                        refreshUi();

                        // Returns after the first URL match, so when two items share a URL only
                        // the first is updated.
                        return;
                    }
                }
            }
        }
    }

    /**
     *   点击后进行操作
     * @param courseWareVideo 课程
     * @param chapterPosition 章节位置
     * @param videoPosition 子课程位置
     */
    public void onItemClick(CourseWareVideoListBean courseWareVideo, int chapterPosition, int videoPosition) {

        // Types 1 and 3 go to handleItemDownloadState and types 2 and 4 to handleLiveItemClick.
        // refreshUi runs afterwards for every type, even one that matched no case.
        switch (downloadType) {
            case 3:

                handleItemDownloadState(courseWareVideo, chapterPosition, videoPosition);
                break;

            case 1:
                handleItemDownloadState(courseWareVideo, chapterPosition, videoPosition);
                break;

            case 2:
                handleLiveItemClick(courseWareVideo);
                break;

            case 4:
                handleLiveItemClick(courseWareVideo);
                break;
        }
        refreshUi();
    }

    /**
     * Chooses the action from the item's state. States -1, 0 and 7 start a download, 1 plays the
     * file, 2 resumes, and 3 or 4 stop it.
     */
    private void handleItemDownloadState(CourseWareVideoListBean courseWareVideo, int chapterPosition, int videoPosition) {
        int downloadState = courseWareVideo.getDownloadState();
            switch (downloadState) {
                case 0:
                case 7:
                case -1:
                    if (!NetworkSettings.isConnected()) {
                        ToastUtil.showToast(context, "");
                        return;
                    }
                    // Network type 0 is refused unless PageExtra.isDownloadMode is on. The live
                    // click path and onDownloadAllClick repeat this check.
                    if (!PageExtra.isDownloadMode()&&NetworkSettings.getNetworkType() == 0) {
                        ToastUtil.showToast(context, "当前网络条件下不允许下载，请前往设置中心更改");
                        return;
                    }
                    // The URL checked depends on the type: the HD video URL for 1 and the audio
                    // URL for 3.
                    if (TextUtils.isEmpty(courseWareVideo.getVideoHDUrl())&&downloadType == 1) {
                        ToastUtil.showToast(context, "暂无视频下载地址");
                        return;
                    } else if (TextUtils.isEmpty(courseWareVideo.getAudiourl()) && downloadType == 3) {
                        ToastUtil.showToast(context, "暂无音频下载地址");
                        return;
                    }
                    // An item already in downloadQueue is not started again. cancelDownloadItem is
                    // the only method here that removes items from that queue.
                    if (!downloadQueue.contains(courseWareVideo)) {

                        // Starts the download, adds the item to both lists, stores a download
                        // record, and logs a cache event with the courseware, chapter and
                        // resource.
                        CourseDownloadManager.getInstance().startDownload(courseWareVideo, downloadType);
                        downloadQueue.add(courseWareVideo);
                        downloadingList.add(courseWareVideo);
                        DownloadDbHelper.getInstance().addDownload(context,courseWareVideo,downloadType);

                        ToastUtil.showToast(context, "已加入缓存列表");
                        TrackerUtil.newEvent()
                                .put("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                                .put("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                                .put("chapter_name", courseWareVideo.getChapterName())
                                .putBoolean("is_live", false)
                                .put("resources_id", String.valueOf(courseWareVideo.getVideoId()))
                                .put("resources_name", courseWareVideo.getVideoName())
                                .put("resources_type", downloadType == 1 ? "" : "")
                                .setEventName("RDFK_STUDY_COURSE_CACHE")
                                .commit();
                    }
                    break;
                case 1:
                    playDownloadedItem(courseWareVideo, chapterPosition, videoPosition);
                    break;
                case 2:// 暂停
                    // Resume path: runs the same network checks as a start, then resumes the
                    // download and adds the item to each list once. No new database record is
                    // added.
                    if (!NetworkSettings.isConnected()) {
                        ToastUtil.showToast(context, "");
                        return;
                    }

                    if (!PageExtra.isDownloadMode()&&NetworkSettings.getNetworkType() == 0) {
                        ToastUtil.showToast(context, "当前网络条件下不允许下载，请前往设置中心更改");
                        return;
                    }


                    ToastUtil.showToast(context, "");
                    CourseDownloadManager.getInstance().resumeDownload(courseWareVideo, downloadType);
                    if (!downloadingList.contains(courseWareVideo)) {
                        downloadingList.add(courseWareVideo);
                    }
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                    }
                    break;

                // Waiting (3) falls through to running (4). Both stop the download and drop the
                // item from downloadingList, but keep it in downloadQueue so saveDownloadQueue
                // still writes its state.
                case 3:

                case 4:
                    if (!NetworkSettings.isConnected()) {
                        ToastUtil.showToast(context, "");
                        return;
                    }

                    ToastUtil.showToast(context, "");
                    CourseDownloadManager.getInstance().stopDownload(courseWareVideo, downloadType);
                    downloadingList.remove(courseWareVideo);
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                    }
                    break;
            }

    }

    /**
     * Opens a finished item according to playTarget. Targets 0 and 1 post an event with the
     * chapter and video positions to the audio or video player tag; target 3 starts the matching
     * player directly with the video id. The page is finished afterwards for every playTarget,
     * including values that no branch handles.
     */
    private void playDownloadedItem(CourseWareVideoListBean courseWareVideo, int chapterPosition, int videoPosition) {
        if (downloadType == 1) {
            // For type 1, target 1 goes to the video player and 0 to the audio player. Type 3 maps
            // the two targets the same way and only checks them in the other order.
            if (playTarget == 1) {
                EventBus.getDefault().post(new DownloadedVideoClickBackToPlayerEvent(chapterPosition, videoPosition, downloadType),
                        "download_detail_click_back_to_video_player");

            } else if (playTarget == 0) {
                EventBus.getDefault().post(new DownloadedVideoClickBackToPlayerEvent(chapterPosition, videoPosition, downloadType),
                        "download_detail_click_back_to_audio_player");
            } else if (playTarget == 3) {
                PlayerUtils2.startVideoPlayer(context, courseWareVideo.getVideoId(), 2);
            }
        } else if (downloadType == 3) {
            if (playTarget == 0) {
                EventBus.getDefault().post(new DownloadedVideoClickBackToPlayerEvent(chapterPosition, videoPosition, downloadType),
                        "download_detail_click_back_to_audio_player");

            } else if (playTarget == 1) {
                EventBus.getDefault().post(new DownloadedVideoClickBackToPlayerEvent(chapterPosition, videoPosition, downloadType),
                        "download_detail_click_back_to_video_player");
            } else if (playTarget == 3) {
                PlayerUtils2.startAudioPlayer(context, courseWareVideo.getVideoId(), 2);
            }
        }

        ((ChapterDownloadView) view).finishPage();
    }

    /**
     * 处理直播回放条目的点击事件
     */
    public void handleLiveItemClick(CourseWareVideoListBean courseWareVideo) {
        // Click handler for types 2 and 4, which branches on state like handleItemDownloadState. A
        // start or resume sets state 3 locally and hands the item to addDownloadVideoToAllList
        // instead of startDownload; a stop goes through stopLiveItem.
        int downloadState = courseWareVideo.getDownloadState();
        switch (downloadState) {
            case 0:
            case 7:
            case -1:
                if (!NetworkSettings.isConnected()) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                if (!PageExtra.isDownloadMode()&&NetworkSettings.getNetworkType() == 0) {
                    ToastUtil.showToast(context, "当前网络条件下不允许下载，请前往设置中心更改");
                    return;
                }

                // Only items with live status 4 can be downloaded; chapter selection and the
                // download-all button test the same status.
                if (courseWareVideo.getLiveStatus() != 4) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                // State 3 is set before the queue check, so an item that is already queued also
                // shows as waiting.
                courseWareVideo.setDownloadState(3);
                if (!downloadQueue.contains(courseWareVideo)) {
                    downloadQueue.add(courseWareVideo);
                    downloadingList.add(courseWareVideo);
                    CourseDownloadManager.getInstance().addDownloadVideoToAllList(context,
                            courseWareVideo, this.downloadType);
                    ToastUtil.showToast(context, "已加入缓存列表");
                    TrackerUtil.newEvent()
                            .put("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                            .put("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                            .put("chapter_name", courseWareVideo.getChapterName())
                            .putBoolean("is_live", true)
                            .put("resources_id", String.valueOf(courseWareVideo.getVideoId()))
                            .put("resources_name", courseWareVideo.getVideoName())
                            .put("resources_type", downloadType == 2 ? "" : "")
                            .setEventName("RDFK_STUDY_COURSE_CACHE")
                            .commit();
                }
                ((ChapterDownloadView) view).notifyDataChanged();

                break;

            case 1: // 下载完成
                openPlayer(courseWareVideo);
                break;

            case 2: // 已暂停
                if (!NetworkSettings.isConnected()) {
                    ToastUtil.showToast(context, "");
                    return;
                }

                if (!PageExtra.isDownloadMode()&&NetworkSettings.getNetworkType() == 0) {
                    ToastUtil.showToast(context, "当前网络条件下不允许下载，请前往设置中心更改");
                    return;
                }
                ToastUtil.showToast(context, "");
                // Unlike the item path, resume sets state 3 at once and adds the item to the
                // manager's list again instead of calling a resume method.
                courseWareVideo.setDownloadState(3);
                CourseDownloadManager.getInstance().addDownloadVideoToAllList(context,
                        courseWareVideo, this.downloadType);
                if (!downloadingList.contains(courseWareVideo)) {
                    downloadingList.add(courseWareVideo);
                }
                if (!downloadQueue.contains(courseWareVideo)) {
                    downloadQueue.add(courseWareVideo);
                }
                break;

            case 3: // 等待中
            case 4:  // 下载中
                if (!NetworkSettings.isConnected()) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                ToastUtil.showToast(context, "");
                // stopLiveItem acts only on states 3 and 4 and sets state 2 itself. The item
                // leaves downloadingList but stays in downloadQueue so its state is saved.
                stopLiveItem(courseWareVideo, this.downloadType);
                downloadingList.remove(courseWareVideo);
                if (!downloadQueue.contains(courseWareVideo)) {
                    downloadQueue.add(courseWareVideo);
                }
                ((ChapterDownloadView) view).notifyDataChanged();

                break;
        }
    }


    /**
     * 打开播放器
     */
    private void openPlayer(CourseWareVideoListBean courseWareVideo) {
        // Plays a finished live download from its stored path. For type 4 the id gets the audio
        // prefix and audio mode is used; type 2 uses the plain live task id. A watch-start event
        // with the chapter, video id and name is tracked afterwards.
        boolean isAudio = false;
        String internalId = courseWareVideo.getLiveTaskId();
        if(downloadType == 4){
            isAudio = true;
            internalId="audio"+internalId;
        }
        PlaybackLauncher.startCachePlayback(context, internalId, courseWareVideo.getDownloadPath(), isAudio);
        StudyTracker.trackLiveStartWatch(3, courseWareVideo.getChapterName(),
                String.valueOf(courseWareVideo.getVideoId()), courseWareVideo.getVideoName(),
                isAudio ? "" : "");
    }



    /**
     * 取消下载
     * @param courseWareVideo  删除的课程
     */
    public void cancelDownloadItem(final CourseWareVideoListBean courseWareVideo) {

        // Asks the manager to cancel the item. State 7 is set only in the success callback; on
        // error the item keeps its state.
        CourseDownloadManager.getInstance().cancelDownload(courseWareVideo, downloadType, new OnDeleteListener() {
            @Override
            public void success(String fileName, Object object) {
                courseWareVideo.setDownloadState(7);
                ((ChapterDownloadView) view).notifyDataChanged();
            }

            @Override
            public void error(String fileName, Object object, int errorCode, String errorMsg) {

            }
        });

        // Both lists drop the item at once, before the manager reports back, so the pending count
        // falls even if the cancel fails.
        downloadQueue.remove(courseWareVideo);
        downloadingList.remove(courseWareVideo);

    }

    /**
     * 点击一键下载
     */
    public void onDownloadAllClick() {
        // Download-all toggle: after the network checks, it stops everything when the last refresh
        // saw pending tasks and otherwise starts every item, then refreshes.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "");
            return;
        }

        if (!PageExtra.isDownloadMode()&&NetworkSettings.getNetworkType() == 0) {
            ToastUtil.showToast(context, "当前网络条件下不允许下载，请前往设置中心更改");
            return;
        }

        if (hasPendingTasks) {
            stopAllDownloads();
        } else {
            startAllItems();
        }

        refreshUi();
    }

    /**
     * Rebuilds the download-all label on the UI thread and recomputes hasPendingTasks from
     * downloadingList. When context is not an Activity nothing runs, and hasPendingTasks keeps its
     * last value.
     */
    private void refreshUi() {
        if (context != null && context instanceof Activity) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Types 1 and 2 get the video label and other types the audio label. A
                    // non-empty downloadingList then replaces the label with the cancel text.
                    if (downloadType == 1 || downloadType == 2) {
                        ((ChapterDownloadView) view).getNameView().setText("下载全部视频");
                    } else {
                        ((ChapterDownloadView) view).getNameView().setText("下载全部音频");
                    }

                    updateDownloadAllButton();

                    if (downloadingList.size() > 0) {
                        hasPendingTasks = true;
                        ((ChapterDownloadView) view).getNameView().setText("取消正在下载的任务");
                    } else {
                        hasPendingTasks = false;
                    }

                }
            });

        }
    }

    /**
     * 更新下载全部的按钮状态
     */
    public void updateDownloadAllButton() {
        // Starts disabled and enables on any item that still qualifies. For live types that is any
        // item with live status 4, whatever its state; for the others it is any item not in state
        // 1. A null or empty chapter list leaves the button disabled.
        boolean shouldDisable = true;
        if (courseChapters != null) {
            for (int i = 0; i < courseChapters.size(); i++) {
                List<CourseWareVideoListBean> videoList = courseChapters.get(i).getVideoList();
                for (int j = 0; j < videoList.size(); j++) {
                    CourseWareVideoListBean courseWareVideo = videoList.get(j);
                    if (downloadType == 2||downloadType == 4) {
                        if (courseWareVideo.getLiveStatus() == 4) {
                            shouldDisable = false;
                        }
                        if (courseWareVideo.getLiveStatus() == 4 && courseWareVideo.getDownloadState() != 1) {
                            shouldDisable = false;
                        }
                    } else {
                        if (courseWareVideo.getDownloadState() != 1) {
                            shouldDisable = false;
                        }
                    }
                }
            }
        }
        // A disabled button is also dimmed to 0.2 alpha; enabling restores full alpha.
        if (shouldDisable) {

            ((ChapterDownloadView)view).getNameView().setEnabled(false);
            ((ChapterDownloadView)view).getNameView().setAlpha(0.2f);
        }else {
            ((ChapterDownloadView)view).getNameView().setEnabled(true);
            ((ChapterDownloadView)view).getNameView().setAlpha(1.0f);
        }
    }

    /**
     * Starts or resumes every item in every chapter by type, then notifies the list once at the
     * end.
     */
    private void startAllItems() {
        if (courseChapters != null) {
            for (int i = 0; i < courseChapters.size(); i++) {
                List<CourseWareVideoListBean> videoList = this.courseChapters.get(i).getVideoList();
                for (int j = 0; j < videoList.size(); j++) {
                    CourseWareVideoListBean courseWareVideo = videoList.get(j);
                    switch (downloadType) {
                        case 1:
                            startItemDownload(courseWareVideo);
                            break;

                        case 3:
                            startItemDownload(courseWareVideo);
                            break;

                        case 2:
                            resumeLiveItem(courseWareVideo);
                            break;

                        case 4:
                            resumeLiveItem(courseWareVideo);
                            break;
                    }
                }
            }
            ((ChapterDownloadView) view).notifyDataChanged();

        }
    }

    /**
     * Per item: states -1, 0 and 7 start a new download once, as the click path does but without
     * the toast. States 2 and 3 resume, and 4 only ensures the item is in both lists. Items in
     * state 1 or any other state are skipped.
     */
    private void startItemDownload(CourseWareVideoListBean courseWareVideo) {
        int downloadState = courseWareVideo.getDownloadState();
            switch (downloadState) {
                case 0:
                case -1:
                case 7:
                    if (!downloadQueue.contains(courseWareVideo)) {
                        CourseDownloadManager.getInstance().startDownload(courseWareVideo, downloadType);
                        downloadQueue.add(courseWareVideo);
                        downloadingList.add(courseWareVideo);
                        DownloadDbHelper.getInstance().addDownload(context,courseWareVideo,downloadType);
                        TrackerUtil.newEvent()
                                .put("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                                .put("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                                .put("chapter_name", courseWareVideo.getChapterName())
                                .putBoolean("is_live", false)
                                .put("resources_id", String.valueOf(courseWareVideo.getVideoId()))
                                .put("resources_name", courseWareVideo.getVideoName())
                                .put("resources_type", downloadType == 1 ? "" : "")
                                .setEventName("RDFK_STUDY_COURSE_CACHE")
                                .commit();
                    }
                    break;
                // Waiting items (3) are resumed here, while the click path stops them.
                case 2:
                case 3:
                    CourseDownloadManager.getInstance().resumeDownload(courseWareVideo, downloadType);
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                    }
                    if (!downloadingList.contains(courseWareVideo)) {
                        downloadingList.add(courseWareVideo);
                    }
                    break;
                case 4:
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                    }
                    if (!downloadingList.contains(courseWareVideo)) {
                        downloadingList.add(courseWareVideo);
                    }
                    break;
            }

    }

    /**
     * Live counterpart of startItemDownload. Fresh items need live status 4, get state 3, and are
     * added once. Paused, waiting and running items are set to 3 and handed to the manager again
     * on every call.
     */
    public void resumeLiveItem(CourseWareVideoListBean courseWareVideo) {
        int downloadState = courseWareVideo.getDownloadState();
            switch (downloadState) {
                case 0:
                case -1:
                case 7:
                    if (courseWareVideo.getLiveStatus() != 4) {
                        return;
                    }
                    courseWareVideo.setDownloadState(3);
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                        downloadingList.add(courseWareVideo);
                        CourseDownloadManager.getInstance().addDownloadVideoToAllList(context,
                                courseWareVideo, this.downloadType);
                        TrackerUtil.newEvent()
                                .put("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                                .put("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                                .put("chapter_name", courseWareVideo.getChapterName())
                                .putBoolean("is_live", true)
                                .put("resources_id", String.valueOf(courseWareVideo.getVideoId()))
                                .put("resources_name", courseWareVideo.getVideoName())
                                .put("resources_type", downloadType == 2 ? "" : "")
                                .setEventName("RDFK_STUDY_COURSE_CACHE")
                                .commit();
                    }
                    break;

                // Running items (4) are also reset to 3 and added again, so the manager receives
                // them again.
                case 2:
                case 3:
                case 4:
                    courseWareVideo.setDownloadState(3);
                    CourseDownloadManager.getInstance().addDownloadVideoToAllList(context,
                            courseWareVideo, this.downloadType);
                    if (!downloadQueue.contains(courseWareVideo)) {
                        downloadQueue.add(courseWareVideo);
                    }
                    if (!downloadingList.contains(courseWareVideo)) {
                        downloadingList.add(courseWareVideo);
                    }
                    break;
        }
    }

    /**
     * Stops all work by type. Aria types stop each waiting or running item; live types go through
     * stopAllLiveTasks. downloadingList is then cleared for every type, so the next refresh
     * reports no pending tasks.
     */
    private void stopAllDownloads() {
        if (courseChapters != null) {
            switch (downloadType) {
                case 2:
                    stopAllLiveTasks(downloadType);
                    break;

                case 1:
                    for (int i = 0; i < courseChapters.size(); i++) {
                        List<CourseWareVideoListBean> videoList = this.courseChapters.get(i).getVideoList();
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean courseWareVideo = videoList.get(j);
                            stopItemDownload(courseWareVideo);
                        }
                    }
                    break;

                case 3:
                    for (int i = 0; i < courseChapters.size(); i++) {
                        List<CourseWareVideoListBean> videoList = this.courseChapters.get(i).getVideoList();
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean courseWareVideo = videoList.get(j);
                            stopItemDownload(courseWareVideo);
                        }
                    }
                    break;

                case 4:
                    stopAllLiveTasks(downloadType);
                    break;
            }
            downloadingList.clear();
            ((ChapterDownloadView) view).notifyDataChanged();

        }
    }

    /**
     * Only waiting or running items are stopped, and unlike stopLiveItem the item's state is not
     * changed here.
     */
    private void stopItemDownload(CourseWareVideoListBean courseWareVideo) {
        int downloadState = courseWareVideo.getDownloadState();
        if (downloadState == 3 || downloadState == 4) {
            CourseDownloadManager.getInstance().stopDownload(courseWareVideo, downloadType);
        }
    }

    /**
     * Stops one live task and sets state 2 at once when the item is waiting or running. The
     * parameter hides the field of the same name.
     */
    private void stopLiveItem(CourseWareVideoListBean courseWareVideo, int downloadType) {
        int downloadState = courseWareVideo.getDownloadState();
        if (downloadState == 3 || downloadState == 4) {
            CourseDownloadManager.getInstance().stopLiveTask(courseWareVideo, downloadType);
            courseWareVideo.setDownloadState(2);
        }
    }

    /**
     * Marks state 2 on every item outside states -1, 0, 1 and 7 whose live status is not 1, 2 or
     * 3. It then asks the manager to stop all live tasks of the type; that call runs even when
     * courseChapters is null.
     */
    private void stopAllLiveTasks(int downloadType) {
        if (courseChapters != null) {
            for (int i = 0; i < courseChapters.size(); i++) {
                List<CourseWareVideoListBean> videoList = courseChapters.get(i).getVideoList();
                for (int j = 0; j < videoList.size(); j++) {
                    CourseWareVideoListBean courseWareVideo = videoList.get(j);
                    // 未下载、下载失败、下载完成、已取消的条目不更新缓存状态
                    int downloadState = courseWareVideo.getDownloadState();
                    if (downloadState == -1 || downloadState == 0 || downloadState == 1||downloadState==7) {
                        continue;
                    }
                    int liveStatus = courseWareVideo.getLiveStatus();
                    // 直播状态为 1、2、3 的条目不更新缓存状态
                    if (liveStatus == 1 || liveStatus == 2 || liveStatus == 3) {
                        continue;
                    }
                    courseWareVideo.setDownloadState(2);
                }
            }
        }
        CourseDownloadManager.getInstance().stopAllLiveTask(downloadType);
    }

}
