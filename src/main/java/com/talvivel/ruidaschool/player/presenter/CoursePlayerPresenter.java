package com.talvivel.ruidaschool.player.presenter;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.NextBeginTime;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.controller.RDVideoPlayerContainer;
import com.talvivel.ruidaschool.player.listener.PlayerDataView;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.CwareChapterInfo;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.DateUtil;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放器主presenter---处理业务逻辑
 */
public class CoursePlayerPresenter extends BasePresenter<PlayerRepository, PlayerDataView> {

    @Override
    public BaseModel createModel() {
        return getPlayerModel();
    }

    public PlayerRepository getPlayerModel() {
        return PlayerRepository.getInstance();
    }

    /**
     * Plays a downloaded video. The file check and any decryption run on a worker thread. Only the
     * player call and closing the loading dialog are posted back to the UI thread.
     */
    public void playCachedVideo(final CourseWareVideoListBean video, final RDVideoPlayerContainer container, final int position) {
        CommonUtil.showLoadingDialog(context);
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                String enCodeKey = AppConfig.getInstance().getConfig().getProperty("enCodeKey");

                // A file counts as encrypted when its last enCodeKey.length() characters equal the
                // configured key. For example, a 6-character key means the final 6 characters of
                // the file are compared.
                String filename = VideoEncryptUtil.readTailChars(video.getDownloadPath(), enCodeKey.length());
                if (TextUtils.equals(enCodeKey, filename)) {
                    //是加密文件
                    String filePath = DownloadUtil.mkCourseDataDir(context, ".talviVelSchool", video.getCwareId(), String.valueOf(video.getVideoId())) + File.separator + "temp.mp4";
                    // The decrypted copy is written as temp.mp4 in the course data directory for
                    // this cware and video. The entity below is still given
                    // video.getDownloadPath() as its play URL.
                    VideoEncryptUtil.decryptFile(video.getDownloadPath(), filePath, enCodeKey.length());
                }
                // UI work is posted only when context is an Activity. With any other context, the
                // player is not started and the loading dialog opened above is not dismissed here.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerEntity playerEntity = new PlayerEntity();
                            playerEntity.setPlayTitle(video.getVideoName());
                            playerEntity.setPlayUrl(video.getDownloadPath());
                            playerEntity.setVideoId(video.getVideoId());
                            container.playEntity(playerEntity, position);
                            CommonUtil.dismissLoadingDialog();
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * 获取已学习的下次播放开始时间
     *
     * @param cwareId
     */
    public void loadNextBeginTime(String cwareId) {
        // When offline, this only shows a toast. Neither the loading callbacks nor the chapter
        // load run.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        model.request(CourseRequests.requestNextBeginTime(cwareId)).subscribe(createNextBeginTimeObserver());
    }

    private Observer<NextBeginTimeBean> createNextBeginTimeObserver() {
        return new Observer<NextBeginTimeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(NextBeginTimeBean timeBean) {
                handleNextBeginTime(timeBean);
            }

            // Every early exit still calls loadCurrentChapters(), so a missing, failed or empty
            // progress response never blocks the chapter list.
            public void handleNextBeginTime(NextBeginTimeBean timeBean) {
                if (timeBean == null) {
                    loadCurrentChapters();
                    return;
                }
                if (timeBean.getCode() != 1) {
                    loadCurrentChapters();
                    return;
                }
                final List<NextBeginTime> times = timeBean.getResult();
                if ((times == null) || (times.size() == 0)) {
                    loadCurrentChapters();
                    return;
                }
                // The merge runs on the database thread. loadCurrentChapters() is called only
                // after every record has been written. That way fillChapterProgress reads the
                // merged progress, not the old local values.
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < times.size(); i++) {
                            NextBeginTime time = times.get(i);
                            if (time != null) {
                                // Local records are keyed by user id, cware id and video id taken
                                // from the server record, not from the current session.
                                NextBeginTime oldTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(time.getUserId(), time.getCwareId(), time.getVideoId());
                                if (oldTime == null) {
                                    //直接保存本地
                                    PlayerDataBase.getInstance().getPlayerRecordDao().insertNextBeginTime(time);
                                } else {
                                    //需要比较更新时间保存最新的
                                    if (DateUtil.isNotBefore(time.getUpdateTime(), oldTime.getUpdateTime())) {
                                        oldTime.setNextBeginTime(time.getNextBeginTime());
                                        oldTime.setUpdateTime(time.getUpdateTime());
                                        PlayerDataBase.getInstance().getPlayerRecordDao().updateNextBeginTime(oldTime);
                                    }
                                }
                            }
                        }
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadCurrentChapters();
                                }
                            });
                        } else {
                            loadCurrentChapters();
                        }
                    }
                }, 0L);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden only on error here. On success it stays visible until the
                // chapter observer finishes.
                view.hideLoading();
                loadCurrentChapters();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 加载当前课件的章节目录
     */
    public void loadCurrentChapters() {
        // Uses the cware id and video type held in PlayerGlobalParames. Set them before calling
        // this method.
        loadChapters(PlayerGlobalParames.getInstance().getCwareId(), String.valueOf(PlayerGlobalParames.getInstance().getVideoType()));
    }

    /**
     * 加载课件的章节目录
     *
     * @param cwareId
     * @param videoType
     */
    public void loadChapters(String cwareId, String videoType) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        model.request(CourseRequests.requestCwareChapter(cwareId, videoType)).subscribe(createChapterObserver());
    }

    /**
     * Each failure path hides loading and passes a message to showChapterError. On success, hiding is
     * left to fillChapterProgress, after the database work is done.
     */
    private Observer<CwareChapterInfo> createChapterObserver() {
        return new Observer<CwareChapterInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CwareChapterInfo chapterInfoBean) {
                handleChapterInfo(chapterInfoBean);
            }

            public void handleChapterInfo(CwareChapterInfo chapterInfoBean) {
                if (chapterInfoBean == null) {
                    view.hideLoading();
                    view.showChapterError("暂无章节列表");
                    return;
                }
                if (chapterInfoBean.getCode() != 1) {
                    view.hideLoading();
                    // The server's msg is shown as-is, so it may be empty or null when the
                    // response carries none.
                    view.showChapterError(chapterInfoBean.getMsg());
                    return;
                }
                List<CourseCwareChapterBean> chapters = chapterInfoBean.getResult();
                if ((chapters == null) || (chapters.size() == 0)) {
                    view.hideLoading();
                    view.showChapterError("暂无章节列表");
                    return;
                }
                // Chapters that are null or have no video list are skipped here. They are still
                // passed on to saveChaptersToDb.
                fillChapterProgress(chapters);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showChapterError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 填充课程进度---播放进度和下载状态
     *
     * @param chapters 课程列表
     */
    public void fillChapterProgress(final List<CourseCwareChapterBean> chapters) {
        // This mutates the passed list and its beans in place, so the same list that is saved and
        // shown carries the progress and download flags.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < chapters.size(); i++) {
                    CourseCwareChapterBean bean = chapters.get(i);
                    if ((bean == null) || (bean.getVideoList() == null)) {
                        continue;
                    }
                    List<CourseWareVideoListBean> videoLists = bean.getVideoList();
                    for (int j = 0; j < videoLists.size(); j++) {
                        CourseWareVideoListBean courseWareVideoListBean = videoLists.get(j);
                        // Progress is looked up under the global cware id rather than the
                        // chapter's own id. It stays unset when there is no record.
                        NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), courseWareVideoListBean.getVideoId());
                        if (nextBeginTime != null) {
                            courseWareVideoListBean.setProgress(nextBeginTime.getNextBeginTime());
                        }
                        // Download state is matched by the HD URL. The flags set below are only
                        // ever set to 1, never cleared, so a bean that already carries flags keeps
                        // them.
                        VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), courseWareVideoListBean.getVideoHDUrl());
                        if (downloadInfo != null) {
                            //存在缓存队列
                            courseWareVideoListBean.setIsExistInDownloadQueue(1);
                            // A download state of 1 marks a finished file. Only then are
                            // isDownload and the local path filled in.
                            if (downloadInfo.getDownloadState() == 1) {
                                //存在本地
                                courseWareVideoListBean.setIsDownload(1);
                                courseWareVideoListBean.setDownloadPath(downloadInfo.getDownLoadPath());
                            }
                        }
                        videoLists.set(j, courseWareVideoListBean);
                    }
                    bean.setVideoList(videoLists);
                    chapters.set(i, bean);
                }
                // The list is saved to the database before it is handed to the view, both on this
                // database thread.
                saveChaptersToDb(chapters);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showChapterList(chapters);
                            view.hideLoading();
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * 保存章节列表到数据库中
     *
     * @param chapters
     */
    public void saveChaptersToDb(List<CourseCwareChapterBean> chapters) {
        // All chapter rows of the current cware are deleted before the list is re-inserted. Every
        // chapter is then stamped with the current cware id and user id.
        PlayerDataBase.getInstance().getPlayerDao().deleteChapterInfoList(PlayerGlobalParames.getInstance().getCwareId());
        for (int i = 0; i < chapters.size(); i++) {
            CourseCwareChapterBean courseCwareChapterBean = chapters.get(i);
            // chapters.get(i) is not null-checked here, unlike in fillChapterProgress.
            courseCwareChapterBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
            courseCwareChapterBean.setChapterUid(PageExtra.getUid());
            PlayerDataBase.getInstance().getPlayerDao().insertCourseCwareChapter(courseCwareChapterBean);
            int chapterId = courseCwareChapterBean.getChapterId();
            String chatperName = courseCwareChapterBean.getChapterName();
            List<CourseWareVideoListBean> videoLists = courseCwareChapterBean.getVideoList();
            // A chapter with no videos is still inserted, but its video rows are neither deleted
            // nor replaced.
            if ((videoLists == null || videoLists.size() == 0)) {
                continue;
            }
            // Video rows are replaced per chapter: deleted by cware id and chapter id, then
            // inserted again with the chapter id, chapter name, user id and cware id copied in.
            PlayerDataBase.getInstance().getPlayerDao().deleteVideoInfoList(courseCwareChapterBean.getCwareId(), courseCwareChapterBean.getChapterId());
            for (int j = 0; j < videoLists.size(); j++) {
                CourseWareVideoListBean courseWareVideoListBean = videoLists.get(j);
                courseWareVideoListBean.setChapterVideoId(chapterId);
                courseWareVideoListBean.setChapterName(chatperName);
                courseWareVideoListBean.setVideoUid(PageExtra.getUid());
                courseWareVideoListBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
                PlayerDataBase.getInstance().getPlayerDao().insertCwareVideo(courseWareVideoListBean);
            }
        }
    }

    public void loadPlayUrl(String cwareId, int videoId, String platform, String videoPath, final String chapterTitle) {
        // There is no connectivity check here. Network failures arrive through onError as
        // showError.
        model.request(CourseRequests.requestVideoPath(cwareId, String.valueOf(videoId), platform, videoPath)).subscribe(createPlayUrlObserver(chapterTitle, videoId));

    }

    private Observer<String> createPlayUrlObserver(final String chapterTitle, final int videoId) {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String videoPathBeanStr) {
                handlePlayUrlResponse(videoPathBeanStr);
            }

            // The response is a raw JSON string. Success requires the "code" field to equal the
            // string "1". optString yields an empty string for missing fields, so a missing code
            // is treated as an error.
            public void handlePlayUrlResponse(String videoPathBeanStr) {
                try {
                    JSONObject videoJson = new JSONObject(videoPathBeanStr);
                    String code = videoJson.optString("code");
                    String msg = videoJson.optString("msg");
                    if ("1".equals(code)) {
                        String playUrl = videoJson.optString("url");
                        // spareDomain is read but is not put into the entity.
                        String spareDomain = videoJson.optString("spareDomain");
                        PlayerEntity playerEntity = new PlayerEntity();
                        playerEntity.setPlayUrl(playUrl);
                        playerEntity.setPlayTitle(chapterTitle);
                        playerEntity.setVideoId(videoId);
                        view.showPlayerEntity(playerEntity);
                    } else {
                        view.showError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 加载本地章节列表
     */
    public void loadLocalChapters() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Builds the chapter list from the database only, for the current cware and user.
                // The progress and download fill matches fillChapterProgress.
                final List<CourseCwareChapterBean> chapters = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareChapterList(PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                if (chapters != null) {
                    for (int j = 0; j < chapters.size(); j++) {
                        CourseCwareChapterBean bean = chapters.get(j);
                        // Assumes the DAO returns a list, not null, for every chapter.
                        List<CourseWareVideoListBean> videoList = PlayerDataBase.getInstance().getPlayerDao().getCourseWareVideoList(bean.getChapterId(), PageExtra.getUid());
                        for (int i = 0; i < videoList.size(); i++) {
                            CourseWareVideoListBean videoListBean = videoList.get(i);
                            NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), videoListBean.getVideoId());
                            if (nextBeginTime != null) {
                                videoListBean.setProgress(nextBeginTime.getNextBeginTime());
                            }
                            VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), videoListBean.getVideoHDUrl());
                            if (downloadInfo != null) {
                                //存在缓存队列
                                videoListBean.setIsExistInDownloadQueue(1);
                                if (downloadInfo.getDownloadState() == 1) {
                                    //存在本地
                                    videoListBean.setIsDownload(1);
                                    videoListBean.setDownloadPath(downloadInfo.getDownLoadPath());
                                }
                            }
                            videoList.set(i, videoListBean);
                        }
                        bean.setVideoList(videoList);
                        chapters.set(j, bean);
                    }
                }
                // showChapterList is called even when chapters is null, so the view must handle
                // null. Loading is not shown or hidden here.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showChapterList(chapters);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * 加载本地章节列表(带视频状态)
     */
    public void loadLocalChaptersWithStatus() {
        // Same as loadLocalChapters, with two differences: videos absent from the download table
        // get isDownload set to -1, and the result goes to showChapters.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<CourseCwareChapterBean> chapters = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareChapterList(PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                if (chapters != null) {
                    for (int j = 0; j < chapters.size(); j++) {
                        CourseCwareChapterBean bean = chapters.get(j);
                        List<CourseWareVideoListBean> videoList = PlayerDataBase.getInstance().getPlayerDao().getCourseWareVideoList(bean.getChapterId(), PageExtra.getUid());
                        for (int i = 0; i < videoList.size(); i++) {
                            CourseWareVideoListBean videoListBean = videoList.get(i);
                            NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), videoListBean.getVideoId());
                            if (nextBeginTime != null) {
                                videoListBean.setProgress(nextBeginTime.getNextBeginTime());
                            }
                            VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), videoListBean.getVideoHDUrl());
                            if (downloadInfo != null) {
                                //存在缓存队列
                                videoListBean.setIsExistInDownloadQueue(1);
                                if (downloadInfo.getDownloadState() == 1) {
                                    //存在本地
                                    videoListBean.setIsDownload(1);
                                    videoListBean.setDownloadPath(downloadInfo.getDownLoadPath());
                                }
                            } else {
                                videoListBean.setIsDownload(-1);
                            }
                            videoList.set(i, videoListBean);
                        }
                        bean.setVideoList(videoList);
                        chapters.set(j, bean);
                    }
                }
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showChapters(chapters);
                        }
                    });
                }
            }
        }, 0L);
    }

    public void loadLastPlayTime(final List<CourseCwareChapterBean> chapterBeans) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                LastPlayTime time = null;
                int position = 0;
                // With no chapters, this returns without calling the view at all.
                if (chapterBeans == null || chapterBeans.size() == 0) {
                    return;
                }
                // The first record returned for this user and cware is taken as the last played
                // video. Which one that is depends on the order the DAO returns.
                List<NextBeginTime> times = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeList(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId());
                if (times != null && times.size() > 0) {
                    NextBeginTime beginTime = times.get(0);
                    time = new LastPlayTime();
                    time.setVideoId(beginTime.getVideoId());
                    time.setNextBeginTime(beginTime.getNextBeginTime());
                    for (int i = 0; i < chapterBeans.size(); i++) {
                        CourseCwareChapterBean chapterBean = chapterBeans.get(i);
                        List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
                        if (videoList == null) {
                            continue;
                        }
                        // No break here, so if the video id appears in several chapters, the last
                        // matching chapter wins. Position stays 0 when the video is not found or
                        // there are no records. In that case finalTime is null.
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean listBean = videoList.get(j);
                            if (listBean.getVideoId() == beginTime.getVideoId()) {
                                time.setPlayTitle(listBean.getVideoName());
                                position = i;

                            }
                        }
                    }
                }
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Copies into final locals, because the anonymous Runnable can only capture
                    // effectively final variables.
                    final LastPlayTime finalTime = time;
                    final int finalPosition = position;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showLastPlayTime(finalTime, finalPosition);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * 加载指定的视频数据
     *
     * @param videoId  课件的视频id
     * @param cwareId  课件id
     * @param userId
     */
    public void loadCourseWareVideo(final int videoId,final String cwareId,final String userId) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                CourseWareVideoListBean video = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareVideo(videoId,cwareId,userId);
                // Progress is read even when the video is missing, but it is applied only when the
                // video row exists.
                int progress = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), cwareId, videoId);
                if(video!=null) {
                    video.setProgress(progress);
                    VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), video.getVideoHDUrl());
                    // Unlike the list loaders, this sets neither the queue flag nor the isDownload
                    // flag. Only the local path is filled, and only for a finished download (state
                    // 1).
                    if (downloadInfo != null) {
                        //存在缓存队列
                        if (downloadInfo.getDownloadState() == 1) {
                            //存在本地
                            video.setDownloadPath(downloadInfo.getDownLoadPath());
                        }
                    }
                }
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showVideoList may receive null when no matching video row exists.
                            view.showVideoList(video);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * 通过他videoId获取所属章节的下标
     *
     * @param chapterBeans
     * @param videoId
     * @return
     */
    public int findChapterPositionByVideoId(List<CourseCwareChapterBean> chapterBeans, String videoId) {
        // Returns 0 both when the id is not found and when it is in the first chapter. The two
        // cases cannot be told apart.
        int position = 0;
        if (chapterBeans == null) {
            return position;
        }
        for (int i = 0; i < chapterBeans.size(); i++) {
            CourseCwareChapterBean chapterBean = chapterBeans.get(i);
            List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
            for (int j = 0; j < videoList.size(); j++) {
                CourseWareVideoListBean listBean = videoList.get(j);
                // Ids are compared as strings, so videoId must be the plain decimal form, such as
                // "123". The last chapter that contains the id wins.
                if (TextUtils.equals(String.valueOf(listBean.getVideoId()), videoId)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 播放记录上报
     *
     * @param controller
     */
    public void savePlayProgress(VideoView controller) {
            //播放进度上报
            if (!controller.isPlaying()) {
                // Nothing is recorded while paused or stopped, or when no entity is set in
                // PlayerGlobalParames.
                return;
            }
            if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) {
                return;
            }
            // Milliseconds are turned into whole seconds by truncation. For example, 61999 ms
            // gives 61.
            int playPosition = (int) (controller.getCurrentPosition() / 1000);
            int totalTime = (int) (controller.getDuration() / 1000);
            String videoId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
            LearningRecordManager.getInstance().finishRecord(playPosition, PageExtra.getPlayerSpeed(), totalTime, PlayerGlobalParames.getInstance().getCwareId(), videoId);
    }

    /**
     * 刷新播放界面上的时间进度
     */
    public void fetchLastPlayTime(final int videoId, final String playTitle) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                LastPlayTime playTime = new LastPlayTime();
                playTime.setVideoId(videoId);
                playTime.setPlayTitle(playTitle);
                NextBeginTime beginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), videoId);
                // Falls back to 0 when the database holds no record for this video.
                playTime.setNextBeginTime(beginTime != null ? beginTime.getNextBeginTime() : 0);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showPlayTime(playTime);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * A null time means nothing has been played. It resets position to 0 and picks the first video
     * of the first chapter.
     */
    public LastPlayTime resolvePlayTime(List<CourseCwareChapterBean> chapterBeans, LastPlayTime time, int position) {
        if (time == null) {
            time = new LastPlayTime();
            time.setNextBeginTime(0);
            time.setVideoId(0);
            position = 0;
        }
        if (chapterBeans != null) {
            if (chapterBeans.size() > 0) {
                // position must be a valid index into chapterBeans, or get() throws.
                CourseCwareChapterBean chapterBean = chapterBeans.get(position);
                if (chapterBean != null) {
                    List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
                    if (videoList != null && videoList.size() > 0) {
                        // A videoId of 0 is the "never played" marker. In that case the first
                        // video of the chapter is used, with start time 0.
                        if (time.getVideoId() == 0) {
                            //没有播放过
                            CourseWareVideoListBean listBean = videoList.get(0);
                            if (listBean != null) {
                                time.setPosition(0);
                                time.setVideoLength(listBean.getVideoLen());
                                time.setPlayTitle(listBean.getVideoName());
                                time.setVideoId(listBean.getVideoId());
                            }
                        } else {
                            for (int i = 0; i < videoList.size(); i++) {
                                CourseWareVideoListBean listBean = videoList.get(i);
                                if (listBean != null && (listBean.getVideoId() == time.getVideoId())) {
                                    time.setPosition(i);
                                    // The start time is taken from the bean's progress and
                                    // overwrites the nextBeginTime passed in. If the id is not in
                                    // this chapter, time comes back with no position or length
                                    // set.
                                    time.setNextBeginTime(listBean.getProgress());
                                    time.setVideoLength(listBean.getVideoLen());
                                    break;
                                }
                            }
                        }
                    }

                }

            }
        }
        return time;
    }

    /**
     * 根据$time和$position找到对应的视频数据
     * @param chapterBeans
     * @param time
     * @param position
     * @return
     */
    public CourseWareVideoListBean findPlayVideo(List<CourseCwareChapterBean> chapterBeans, LastPlayTime time, int position){
        // Same selection as resolvePlayTime, but it returns the bean instead. It returns null for
        // a null or empty chapter list, a null chapter or an empty video list.
        CourseWareVideoListBean listBean = null;
        if (time == null) {
            time = new LastPlayTime();
            time.setNextBeginTime(0);
            time.setVideoId(0);
            position = 0;
        }
        if(chapterBeans==null||chapterBeans.size()==0){
            return listBean;
        }
        CourseCwareChapterBean chapterBean = chapterBeans.get(position);
        if(chapterBean==null){
            return null;
        }
        List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
        if(videoList==null||videoList.size()==0){
            return listBean;
        }
        if(time.getVideoId()==0){
            //第一个
            listBean = videoList.get(0);
            return listBean;
        }
        for(int i=0;i<videoList.size();i++){
            listBean = videoList.get(i);
            if(listBean!=null){
                int videoId = listBean.getVideoId();
                if(videoId==time.getVideoId()){
                    return listBean;
                }
            }
        }
        // When no video matches, this returns the last entry visited, which is the chapter's last
        // video, not null.
        return listBean;
    }

    /**
     * 开始保存播放开始日志
     *
     * @param type    播放类型
     * @param classid 课件ID
     * @param videoId 视频ID
     * @param url     当前播放的地址URL
     */
    public void logPlayEvent(int type, String classid, String videoId, String url) {
        // Start and end of a watch session go to StudyTracker, so each trackStartWatch call is
        // expected to be matched by a later clearPlayLog().
        StudyTracker.trackStartWatch(type, classid, videoId, url);
    }

    public void clearPlayLog(){
        StudyTracker.trackEndWatch();
    }
}
