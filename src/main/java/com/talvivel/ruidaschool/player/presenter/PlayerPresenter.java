/*
 * Drives the course player screen by fetching resume positions and chapter lists from the server,
 * merging them with the local player database, and handing results to the PlayerListView. Network
 * results arrive through RxJava observers whose subscriptions are passed to addDisposable, while
 * database work runs on DBThreadUtil's executor and results are sent back to the main thread,
 * mostly through runOnUiThread when context is an Activity. The chapter flow runs in order:
 * loadChaptersByCwareId merges server resume times into the database, then loadChapters fetches
 * chapters, fillChapterProgress annotates each video with progress and download state, and
 * saveChapters replaces the stored copy. The offline loaders rebuild the same annotated list from
 * the database alone, and further helpers resolve which chapter, video and position to resume.
 * Other methods play downloaded files, report learning progress, and run a sleep-timer popup whose
 * countdown state lives in PipCountdownManager.
 */
package com.talvivel.ruidaschool.player.presenter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.framework.config.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.popup.EasyPopup;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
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
import com.talvivel.ruidaschool.player.adpter.ClockTimeListAdapter;
import com.talvivel.ruidaschool.player.controller.RDAudioPlayerController;
import com.talvivel.ruidaschool.player.listener.PlayerListView;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.AudioClockBean;
import com.talvivel.ruidaschool.player.model.entity.CwareChapterInfo;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.PipCountdownManager;
import com.talvivel.ruidaschool.player.service.PlayerServiceConnection;
import com.talvivel.ruidaschool.player.util.DateUtil;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 课程播放器 Presenter
 */
public class PlayerPresenter extends BasePresenter {
    /**
     * Returns the PlayerRepository singleton as the model; the request methods below cast model to
     * PlayerRepository before calling request.
     */
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PlayerRepository getRepository() {
        return PlayerRepository.getInstance();
    }

    /**
     * Plays a video that is already on disk. The loading dialog is shown first, then a worker
     * thread compares the file's trailing characters with the configured key and, when they match,
     * decrypts into a temp.mp4 in the course data directory. Playback is then started on the UI
     * thread at defaultLoadPosition, with the bean's download path as the play URL, and the dialog
     * is dismissed only in that UI-thread step.
     */
    public void playVideoBean(final CourseWareVideoListBean video, final RDAudioPlayerController rdAudioPlayerController, final int defaultLoadPosition) {
        CommonUtil.showLoadingDialog(context);
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The key's length tells readTailChars how many characters to read from the end of
                // the file, so the comparison below is between strings of that length.
                String encryptCount = AppConfig.getInstance().getConfig().getProperty("enCodeKey");
                // Files whose tail does not equal the key are left as they are and no temp file is
                // written.
                if (TextUtils.equals(encryptCount, VideoEncryptUtil.readTailChars(video.getDownloadPath(), encryptCount.length()))) {
                    // The temp path is built per courseware id and video id under the dot-prefixed
                    // course folder, so each video gets its own temp.mp4.
                    String tempPath = DownloadUtil.mkCourseDataDir(context, ".talviVelSchool", video.getCwareId(), String.valueOf(video.getVideoId())) + File.separator + "temp.mp4";
                    VideoEncryptUtil.decryptFile(video.getDownloadPath(), tempPath, encryptCount.length());
                }
                // The UI step needs an Activity for runOnUiThread; with any other context type
                // nothing is started.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerEntity datasourceEntity = new PlayerEntity();
                            datasourceEntity.setPlayTitle(video.getVideoName());
                            datasourceEntity.setPlayUrl(video.getDownloadPath());
                            datasourceEntity.setVideoId(video.getVideoId());
                            // The entity carries only title, path and video id; startPlayback
                            // seeks to defaultLoadPosition when it begins.
                            rdAudioPlayerController.startPlayback(datasourceEntity, defaultLoadPosition);
                            CommonUtil.dismissLoadingDialog();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Entry point for the chapter list. Without a network connection it shows a toast and returns;
     * otherwise it first requests the server's resume times for cwareId, and the observer goes on
     * to loadChapters whether that request fails, returns an unusable body, or succeeds and is
     * merged.
     */
    public void loadChaptersByCwareId(String cwareId) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((PlayerRepository) model).request(CourseRequests.requestNextBeginTime(cwareId)).subscribe(createNextBeginTimeObserver());
    }

    /**
     * Observer for the resume-time request: the loading indicator appears on subscribe, a usable
     * result is merged into the database before chapters load, and an error hides the indicator
     * and falls back to loadChapters with only local progress.
     */
    private Observer<NextBeginTimeBean> createNextBeginTimeObserver() {
        return new Observer<NextBeginTimeBean>() {
            @Override
            public void onNext(NextBeginTimeBean nextBeginTime) {
                handleNextBeginTime(nextBeginTime);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is handed to addDisposable so the presenter keeps hold of it
                // with its other requests.
                addDisposable(disposable);
                ((PlayerListView) view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((PlayerListView) view).hideLoading();
                loadChapters();
            }

            @Override
            public void onComplete() {

            }

            // A null body, a code other than 1, or a null or empty result list skips the merge and
            // loads chapters straight away.
            public void handleNextBeginTime(NextBeginTimeBean nextBeginTimeBean) {
                if (nextBeginTimeBean == null) {
                    loadChapters();
                    return;
                }
                if (nextBeginTimeBean.getCode() != 1) {
                    loadChapters();
                    return;
                }
                final List<NextBeginTime> data = nextBeginTimeBean.getResult();
                if (data == null || data.size() == 0) {
                    loadChapters();
                    return;
                }
                // The merge reads and writes the database, so it runs on DBThreadUtil's executor
                // instead of the observer's thread.
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < data.size(); i++) {
                            NextBeginTime nextBeginTime = data.get(i);
                            // Null entries in the server list are skipped; the rest are matched to
                            // local rows by user id, courseware id and video id.
                            if (nextBeginTime != null) {
                                /**查找本地数据库记录*/
                                NextBeginTime lastPlayTimeWhereNameByDb = PlayerDataBase.getInstance().getPlayerRecordDao().
                                        getNextBeginTime(nextBeginTime.getUserId(), nextBeginTime.getCwareId(),
                                                nextBeginTime.getVideoId());
                                // A missing local row means the server record is inserted
                                // unchanged.
                                if (lastPlayTimeWhereNameByDb == null) {
                                    /**数据库没有记录，需要添加*/
                                    PlayerDataBase.getInstance().getPlayerRecordDao().insertNextBeginTime(nextBeginTime);
                                } else {
                                    /**有记录*/
                                    if (DateUtil.isNotBefore(nextBeginTime.getUpdateTime(), lastPlayTimeWhereNameByDb.getUpdateTime())) {
                                        // Reached when DateUtil.isNotBefore(server update time,
                                        // local update time) is true, so equal times also take the
                                        // server values; the local row keeps its identity and only
                                        // its resume time and update time are replaced.
                                        lastPlayTimeWhereNameByDb.setNextBeginTime(nextBeginTime.getNextBeginTime());
                                        lastPlayTimeWhereNameByDb.setUpdateTime(nextBeginTime.getUpdateTime());
                                        PlayerDataBase.getInstance().getPlayerRecordDao().updateNextBeginTime(lastPlayTimeWhereNameByDb);
                                    }
                                }
                            }
                        }
                        // Chapters are reloaded after the merge so progress read from the database
                        // includes the server values. The reload is posted to the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Same reload as the early-exit branches, so the chapter request
                                // starts only after every server record has been merged.
                                loadChapters();
                            }
                        });
                    }
                }, 0);
            }
        };
    }

    /**
     * Uses the courseware id and video type held in PlayerGlobalParames, so those must be set
     * before this runs.
     */
    public void loadChapters() {
        loadChapters(PlayerGlobalParames.getInstance().getCwareId(),
                String.valueOf(PlayerGlobalParames.getInstance().getVideoType()));
    }


    /**
     * With no network this shows a toast and returns without showing or hiding the loading
     * indicator.
     */
    public void loadChapters(String cwareId, String videoType) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((PlayerRepository) model).request(CourseRequests.requestCwareChapter(cwareId, videoType)).subscribe(createChapterObserver());
    }

    /**
     * Observer for the chapter request: an error, a null body, a code other than 1, or a null or
     * empty result each hide the indicator and show a chapter error, while valid data goes to
     * fillChapterProgress.
     */
    private Observer<CwareChapterInfo> createChapterObserver() {
        return new Observer<CwareChapterInfo>() {
            @Override
            public void onNext(CwareChapterInfo cwareChapterInfo) {
                handleChapterInfo(cwareChapterInfo);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((PlayerListView) view).showLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((PlayerListView) view).hideLoading();
                ((PlayerListView) view).showChapterError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleChapterInfo(CwareChapterInfo cwareChapterInfo) {
                if (cwareChapterInfo == null) {
                    ((PlayerListView) view).hideLoading();
                    ((PlayerListView) view).showChapterError("暂无章节列表");
                    return;
                }
                // The server's own msg is shown here, unlike the fixed text used for null or empty
                // results.
                if (cwareChapterInfo.getCode() != 1) {
                    ((PlayerListView) view).hideLoading();
                    ((PlayerListView) view).showChapterError(cwareChapterInfo.getMsg());
                    return;
                }
                List<CourseCwareChapterBean> info = cwareChapterInfo.getResult();
                if (info == null || info.size() == 0) {
                    ((PlayerListView) view).hideLoading();
                    ((PlayerListView) view).showChapterError("暂无章节列表");
                    return;
                }
                // The loading indicator stays up here; fillChapterProgress hides it once the
                // annotated list is on screen.
                fillChapterProgress(info);
            }
        };
    }

    /**
     * Annotates the fetched chapters in place on the database executor. Each video's progress
     * comes from its stored resume time for the current user and courseware, and a download record
     * matched by user and audio url marks it as queued, and as downloaded with a local path when
     * that record's state is 1. The list is saved through saveChapters on the same worker thread
     * before the view gets it, and the indicator is hidden after showChapterList.
     */
    public void fillChapterProgress(final List<CourseCwareChapterBean> info) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < info.size(); i++) {
                    CourseCwareChapterBean chapterBean = info.get(i);
                    // Null chapters and chapters whose video list is null are passed through
                    // unchanged.
                    if (chapterBean != null) {
                        List<CourseWareVideoListBean> infoList = chapterBean.getVideoList();
                        if (infoList != null) {
                            for (int j = 0; j < infoList.size(); j++) {
                                CourseWareVideoListBean courseWareVideoListBean = infoList.get(j);
                                // The lookup uses the courseware id from PlayerGlobalParames, not
                                // one stored on the chapter, so it must be the courseware these
                                // chapters were fetched for.
                                NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao()
                                        .getNextBeginTime(PageExtra.getUid(),
                                                PlayerGlobalParames.getInstance().getCwareId(),
                                                courseWareVideoListBean.getVideoId());
                                if (nextBeginTime != null) {
                                    courseWareVideoListBean.setProgress(nextBeginTime.getNextBeginTime());
                                }
                                VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(
                                        PageExtra.getUid(), courseWareVideoListBean.getAudiourl());
                                if (videoDownloadInfo != null) {
                                    courseWareVideoListBean.setIsExistInDownloadQueue(1);
                                    // Only state 1 sets isDownload and the local path; any other
                                    // state leaves the video marked just as present in the
                                    // download queue.
                                    if (videoDownloadInfo.getDownloadState() == 1) {
                                        courseWareVideoListBean.setIsDownload(1);
                                        courseWareVideoListBean.setDownloadPath(videoDownloadInfo.getDownLoadPath());
                                    }
                                }
                                // The beans were changed in place, so these set calls write back
                                // the same objects.
                                infoList.set(j, courseWareVideoListBean);
                            }
                            chapterBean.setVideoList(infoList);
                            info.set(i, chapterBean);
                        }
                    }


                }
                // Saving runs before the UI post, so the database already holds the annotated list
                // when the view receives it.
                saveChapters(info);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showChapterList(info);
                            ((PlayerListView) view).hideLoading();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Replaces the stored chapters of the current courseware. All of its chapter rows are deleted
     * first; each chapter is then stamped with the courseware id and user id and inserted. For a
     * chapter with videos, its old video rows are deleted by courseware and chapter id, and each
     * video is inserted with chapter id, chapter name, user and courseware attached. It does no
     * thread switching itself and is called from the database executor in fillChapterProgress.
     */
    public void saveChapters(List<CourseCwareChapterBean> courseCwareChapterBeanList) {
        PlayerDataBase.getInstance().getPlayerDao().deleteChapterInfoList(
                PlayerGlobalParames.getInstance().getCwareId());
        for (int i = 0; i < courseCwareChapterBeanList.size(); i++) {
            CourseCwareChapterBean courseCwareChapterBean = courseCwareChapterBeanList.get(i);
            courseCwareChapterBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
            courseCwareChapterBean.setChapterUid(PageExtra.getUid());
            PlayerDataBase.getInstance().getPlayerDao().insertCourseCwareChapter(courseCwareChapterBean);

            int chapterId = courseCwareChapterBean.getChapterId();
            String chapterName = courseCwareChapterBean.getChapterName();
            List<CourseWareVideoListBean> courseWareVideoListBeanList = courseCwareChapterBean.getVideoList();
            // Video rows are only deleted and rewritten for chapters that have at least one video.
            if (courseWareVideoListBeanList != null && courseWareVideoListBeanList.size() != 0) {
                PlayerDataBase.getInstance().getPlayerDao().deleteVideoInfoList(courseCwareChapterBean.getCwareId(),
                        courseCwareChapterBean.getChapterId());
                for (int j = 0; j < courseWareVideoListBeanList.size(); j++) {
                    CourseWareVideoListBean courseWareVideoListBean = courseWareVideoListBeanList.get(j);
                    courseWareVideoListBean.setChapterVideoId(chapterId);
                    courseWareVideoListBean.setChapterName(chapterName);
                    courseWareVideoListBean.setVideoUid(PageExtra.getUid());
                    courseWareVideoListBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
                    PlayerDataBase.getInstance().getPlayerDao().insertCwareVideo(courseWareVideoListBean);
                }
            }
        }
    }


    /**
     * Requests a playable address for one video. The loading indicator is shown at once, and title
     * and videoId are captured by the observer so the resulting PlayerEntity needs no further
     * lookup.
     */
    public void requestPlayUrl(String cwareId, int videoId, String platform, String videoPath, String title) {
        ((PlayerListView) view).showLoading();
        ((PlayerRepository) model).request(CourseRequests.
                requestVideoPath(cwareId, String.valueOf(videoId), platform, videoPath)).subscribe(createVideoPathObserver(title, videoId));
    }

    private Observer<String> createVideoPathObserver(final String title, final int videoId) {
        return new Observer<String>() {
            @Override
            public void onNext(String s) {
                handleVideoPath(s);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onError(Throwable e) {
                ((PlayerListView) view).hideLoading();
                ((PlayerListView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // The body is parsed as JSON. Code "1" builds a PlayerEntity from url plus the
            // captured title and id and passes it to showPlayerEntity; any other code shows msg,
            // and a parse failure shows the exception message.
            public void handleVideoPath(String pathInfoStr) {
                ((PlayerListView) view).hideLoading();
                try {
                    JSONObject pathInfo = new JSONObject(pathInfoStr);
                    // optString turns a numeric code into text, so both 1 and "1" in the JSON
                    // match below, and a missing key gives an empty string.
                    String code = pathInfo.optString("code");
                    String msg = pathInfo.optString("msg");
                    if ("1".equals(code)) {
                        String url = pathInfo.optString("url");
                        pathInfo.optString("spareDomain");
                        PlayerEntity datasourceEntity = new PlayerEntity();
                        datasourceEntity.setPlayUrl(url);
                        datasourceEntity.setPlayTitle(title);
                        datasourceEntity.setVideoId(videoId);
                        ((PlayerListView) view).showPlayerEntity(datasourceEntity);
                    } else {
                        ((PlayerListView) view).showError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((PlayerListView) view).showError(e.getMessage());
                }
            }
        };
    }

    /**
     * Rebuilds the chapter list from the database alone. Chapters for the current courseware and
     * user are read, each chapter's videos are loaded by chapter id and user, and every video gets
     * the same progress and download annotation as in fillChapterProgress. The result goes to
     * showChapterList on the UI thread without touching the loading indicator.
     */
    public void loadDownloadedChapters() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<CourseCwareChapterBean> chapters = PlayerDataBase.getInstance().getPlayerDao()
                        .getCourseCwareChapterList(PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                // With no stored chapters the null list is still passed to the view below.
                if (chapters != null) {
                    for (int k = 0; k < chapters.size(); k++) {
                        CourseCwareChapterBean courseCwareChapterBean = chapters.get(k);
                        List<CourseWareVideoListBean> videoList = PlayerDataBase.getInstance().getPlayerDao().
                                getCourseWareVideoList(courseCwareChapterBean.getChapterId(), PageExtra.getUid());
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean courseWareVideoListBean = videoList.get(j);
                            NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao()
                                    .getNextBeginTime(PageExtra.getUid(),
                                            PlayerGlobalParames.getInstance().getCwareId(),
                                            courseWareVideoListBean.getVideoId());
                            if (nextBeginTime != null) {
                                courseWareVideoListBean.setProgress(nextBeginTime.getNextBeginTime());
                            }
                            VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(
                                    PageExtra.getUid(), courseWareVideoListBean.getAudiourl());
                            if (videoDownloadInfo != null) {
                                courseWareVideoListBean.setIsExistInDownloadQueue(1);
                                if (videoDownloadInfo.getDownloadState() == 1) {
                                    courseWareVideoListBean.setIsDownload(1);
                                    courseWareVideoListBean.setDownloadPath(videoDownloadInfo.getDownLoadPath());
                                }
                            }
                            videoList.set(j, courseWareVideoListBean);
                        }
                        courseCwareChapterBean.setVideoList(videoList);
                        chapters.set(k, courseCwareChapterBean);
                    }
                }
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showChapterList(chapters);
                        }
                    });
                }
            }
        }, 0);

    }

    /**
     * Same database rebuild as loadDownloadedChapters; only the view callback differs.
     */
    public void refreshPlayState() {
        // Runs on the database executor like the offline load; the only difference is that the
        // list goes to showChapters.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<CourseCwareChapterBean> chapters = PlayerDataBase.getInstance().getPlayerDao()
                        .getCourseCwareChapterList(PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                if (chapters != null) {
                    for (int k = 0; k < chapters.size(); k++) {
                        CourseCwareChapterBean courseCwareChapterBean = chapters.get(k);
                        List<CourseWareVideoListBean> videoList = PlayerDataBase.getInstance().getPlayerDao().
                                getCourseWareVideoList(courseCwareChapterBean.getChapterId(), PageExtra.getUid());
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean courseWareVideoListBean = videoList.get(j);
                            NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao()
                                    .getNextBeginTime(PageExtra.getUid(),
                                            PlayerGlobalParames.getInstance().getCwareId(),
                                            courseWareVideoListBean.getVideoId());
                            if (nextBeginTime != null) {
                                courseWareVideoListBean.setProgress(nextBeginTime.getNextBeginTime());
                            }
                            VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(
                                    PageExtra.getUid(), courseWareVideoListBean.getAudiourl());
                            if (videoDownloadInfo != null) {
                                courseWareVideoListBean.setIsExistInDownloadQueue(1);
                                if (videoDownloadInfo.getDownloadState() == 1) {
                                    courseWareVideoListBean.setIsDownload(1);
                                    courseWareVideoListBean.setDownloadPath(videoDownloadInfo.getDownLoadPath());
                                }
                            }
                            videoList.set(j, courseWareVideoListBean);
                        }
                        courseCwareChapterBean.setVideoList(videoList);
                        chapters.set(k, courseCwareChapterBean);
                    }
                }
                // A null chapter list is also passed on, so showChapters must accept null.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showChapters(chapters);
                        }
                    });
                }
            }
        }, 0);

    }

    /**
     * Finds where to resume within the given chapters. The first stored resume record for the
     * current user and courseware becomes a LastPlayTime with its video id and position, and the
     * chapters are scanned for that video to fill its title and chapter index. With no records the
     * view gets a null LastPlayTime and index 0; a null or empty chapter list returns without
     * calling the view.
     */
    public void queryChapterList(final List<CourseCwareChapterBean> chapters) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (chapters == null || chapters.size() == 0) {
                    return;
                }
                List<NextBeginTime> lastPlayTimeBean = PlayerDataBase.getInstance().getPlayerRecordDao()
                        .getNextBeginTimeList(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId());
                LastPlayTime audioResponse = null;
                int chapterIndex = 0;
                if (lastPlayTimeBean != null && lastPlayTimeBean.size() > 0) {
                    // Only element 0 is used, so which record counts as the latest depends on the
                    // order getNextBeginTimeList returns.
                    NextBeginTime nextBeginTime = lastPlayTimeBean.get(0);
                    audioResponse = new LastPlayTime();
                    audioResponse.setVideoId(nextBeginTime.getVideoId());
                    audioResponse.setNextBeginTime(nextBeginTime.getNextBeginTime());
                    chapterIndex = 0;
                    // The scan does not stop at a match, so if the id appears in several chapters
                    // the last one wins; if it appears nowhere, the index stays 0 and the title
                    // stays unset.
                    for (int j = 0; j < chapters.size(); j++) {
                        CourseCwareChapterBean courseCwareChapterBean = chapters.get(j);
                        List<CourseWareVideoListBean> courseWareVideoListBeans = courseCwareChapterBean.getVideoList();
                        for (int k = 0; k < courseWareVideoListBeans.size(); k++) {
                            CourseWareVideoListBean courseWareVideoListBean = courseWareVideoListBeans.get(k);
                            if (courseWareVideoListBean.getVideoId() == nextBeginTime.getVideoId()) {
                                audioResponse.setPlayTitle(courseWareVideoListBean.getVideoName());
                                chapterIndex = j;
                            }
                        }
                    }
                }
                if (context instanceof Activity) {
                    // Effectively-final copies are needed because the anonymous Runnable captures
                    // them.
                    LastPlayTime finalAudioResponse = audioResponse;
                    int finalChapterIndex = chapterIndex;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showLastPlayTime(finalAudioResponse, finalChapterIndex);
                        }
                    });
                }
            }
        }, 0);

    }

    /**
     * Looks the video up by id, courseware and user. A null result is still passed to the view.
     * The saved progress is set whether or not a record exists.
     */
    public void loadVideoAndPlay(final int videoId, final String cwareId, final String userId) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                CourseWareVideoListBean audioResponse = PlayerDataBase.getInstance().getPlayerDao().
                        getCourseCwareVideo(videoId, cwareId, userId);
                // Progress is read for the PageExtra user, while the video row above is read for
                // the userId argument.
                int nextBeginTimeProgress = PlayerDataBase.getInstance().getPlayerRecordDao().
                        getNextBeginTimeProgress(PageExtra.getUid(), cwareId, videoId);
                if (audioResponse != null) {
                    audioResponse.setProgress(nextBeginTimeProgress);
                    VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(
                            PageExtra.getUid(), audioResponse.getAudiourl());
                    if (videoDownloadInfo != null) {
                        // Only the local path is set here; the queue and downloaded flags used by
                        // the list loaders are not touched.
                        if (videoDownloadInfo.getDownloadState() == 1) {
                            audioResponse.setDownloadPath(videoDownloadInfo.getDownLoadPath());
                        }
                    }
                }
                if (context instanceof Activity) {
                    CourseWareVideoListBean finalAudioResponse = audioResponse;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showVideoList(finalAudioResponse);
                        }
                    });
                }
            }
        }, 0);

    }

    /**
     * Returns the index of the chapter holding the video whose id, as text, equals videoId. The
     * loop runs to the end, so the last matching chapter wins, e.g. "12" present in chapters 1 and
     * 3 gives 3. A null list or no match gives 0, the same value as a match in the first chapter.
     */
    public int findChapterIndex(List<CourseCwareChapterBean> chapters, String videoId) {
        if (chapters == null) return 0;
        int chapterIndex = 0;
        for (int i = 0; i < chapters.size(); i++) {
            CourseCwareChapterBean courseCwareChapterBean = chapters.get(i);
            List<CourseWareVideoListBean> videoListBeans = courseCwareChapterBean.getVideoList();
            for (int j = 0; j < videoListBeans.size(); j++) {
                CourseWareVideoListBean courseWareVideoListBean = videoListBeans.get(j);
                String video = String.valueOf(courseWareVideoListBean.getVideoId());
                if (TextUtils.equals(video, videoId)) {
                    chapterIndex = i;
                }
            }
        }
        return chapterIndex;
    }

    /**
     * Reports playback progress to LearningRecordManager, but only while the video is playing and
     * a PlayerEntity is set in PlayerGlobalParames. Position and duration are turned from
     * milliseconds into whole seconds by integer division, e.g. 125900 ms becomes 125, and are
     * sent with the PageExtra playback speed and the courseware and video ids.
     */
    public void bindVideoView(final VideoView videoView) {
        if (!videoView.isPlaying()) {
            return;
        }
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) return;
        int currentPosition = (int) (videoView.getCurrentPosition() / 1000);//获取视频播放进度
        int videoLen = (int) (videoView.getDuration() / 1000);
        String videoId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(currentPosition, PageExtra.getPlayerSpeed(), videoLen,
                PlayerGlobalParames.getInstance().getCwareId(), videoId);
    }

    /**
     * Reads the stored resume time for one video of the current courseware on the database
     * executor and passes it, with the given id and name, to showPlayTime.
     */
    public void loadVideo(final int videoId, final String videoName) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final LastPlayTime lastPlayTime = new LastPlayTime();
                lastPlayTime.setVideoId(videoId);
                lastPlayTime.setPlayTitle(videoName);
                /**获取用户位置 -》历史记录*/
                NextBeginTime beginTime = PlayerDataBase.getInstance().getPlayerRecordDao()
                        .getNextBeginTime(PageExtra.getUid(),
                                PlayerGlobalParames.getInstance().getCwareId(), videoId);
                // A video with no stored record resumes from 0.
                lastPlayTime.setNextBeginTime(beginTime != null ?
                        beginTime.getNextBeginTime() : 0);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PlayerListView) view).showPlayTime(lastPlayTime);
                        }
                    });
                }
            }
        }, 0);

    }

    /**
     * Fills the position within chapters[chapterIndex] and the video length for the resume target.
     * A null lastPlayTime becomes a fresh one with video id 0 and index 0. With a non-zero id, the
     * first video with that id sets position and length; with no match both stay unset. With id 0,
     * the chapter's first video is chosen and also supplies title and id.
     */
    public LastPlayTime resolveLastPlayTime(List<CourseCwareChapterBean> chapters, LastPlayTime lastPlayTime, int chapterIndex) {
        if (lastPlayTime == null) {
            lastPlayTime = new LastPlayTime();
            lastPlayTime.setNextBeginTime(0);
            lastPlayTime.setVideoId(0);
            chapterIndex = 0;
        }
        // A null or empty chapter list returns lastPlayTime as it stands, so callers can still
        // read its video id and begin time.
        if (chapters == null || chapters.size() <= 0) {
            return lastPlayTime;
        }
        // chapterIndex is used as-is, so it must be a valid index into chapters, such as the one
        // found by queryChapterList.
        final CourseCwareChapterBean data = chapters.get(chapterIndex);
        if (data != null) {
            List<CourseWareVideoListBean> videoListBeans = data.getVideoList();
            if (videoListBeans != null && videoListBeans.size() > 0) {
                if (lastPlayTime.getVideoId() != 0) {
                    /**查找这个视频，放这个位置上*/
                    for (int i = 0; i < videoListBeans.size(); i++) {
                        CourseWareVideoListBean courseWareVideoListBean = videoListBeans.get(i);
                        if (courseWareVideoListBean != null && courseWareVideoListBean.getVideoId() == lastPlayTime.getVideoId()) {
                            lastPlayTime.setPosition(i);
                            lastPlayTime.setVideoLength(courseWareVideoListBean.getVideoLen());
                            return lastPlayTime;
                        }
                    }
                } else {
                    CourseWareVideoListBean courseWareVideoListBean = videoListBeans.get(0);
                    if (courseWareVideoListBean != null) {
                        lastPlayTime.setPosition(0);
                        lastPlayTime.setVideoLength(courseWareVideoListBean.getVideoLen());
                        lastPlayTime.setPlayTitle(courseWareVideoListBean.getVideoName());
                        lastPlayTime.setVideoId(courseWareVideoListBean.getVideoId());
                    }
                }
            }
        }
        return lastPlayTime;
    }

    /**
     * Returns the bean the resume target points at, using the same rules as resolveLastPlayTime:
     * the first video when the id is 0, otherwise the first video with that id. A null or empty
     * list, a null chapter or an empty video list gives null. When a non-zero id is not found, the
     * last element examined is returned, e.g. id 7 against videos 3 and 5 returns the bean for 5.
     */
    public CourseWareVideoListBean resolveCurrentVideo(List<CourseCwareChapterBean> chapters, LastPlayTime lastPlayTime, int chapterIndex) {
        if (lastPlayTime == null) {
            lastPlayTime = new LastPlayTime();
            lastPlayTime.setNextBeginTime(0);
            lastPlayTime.setVideoId(0);
            chapterIndex = 0;
        }
        if (chapters == null || chapters.size() == 0) {
            return null;
        }
        CourseCwareChapterBean data = chapters.get(chapterIndex);
        if (data == null) {
            return null;
        }
        CourseWareVideoListBean courseWareVideoListBean = null;
        List<CourseWareVideoListBean> videoListBeans = data.getVideoList();
        if (videoListBeans == null || videoListBeans.size() == 0) {
            return null;
        } else if (lastPlayTime.getVideoId() == 0) {
            return videoListBeans.get(0);
        } else {
            for (int i = 0; i < videoListBeans.size(); i++) {
                courseWareVideoListBean = videoListBeans.get(i);
                if (courseWareVideoListBean != null && courseWareVideoListBean.getVideoId() == lastPlayTime.getVideoId()) {
                    return courseWareVideoListBean;
                }
            }
        }
        return courseWareVideoListBean;
    }

    /**
     * Shows the sleep-timer sheet. Position 0 stops any countdown, positions 1 to 3 start 30, 60
     * or 90 minute countdowns, and position 4 opens showTimePicker. The entry whose minute equals
     * the saved AudioClockBean is preselected, or position 0 when nothing is saved. The window is
     * dimmed to half alpha while the sheet is open.
     */
    public void showTimerPopup(final ViewGroup parent) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_clock_audio_player_activity, parent, false);
        TextView cancelTv = rootView.findViewById(R.id.video_player_setting_portrait_cancel_tv);
        /**初始化数据*/
        final List<AudioClockBean> clockList = new ArrayList<>();
        clockList.add(new AudioClockBean(-1));
        clockList.add(new AudioClockBean(30));
        clockList.add(new AudioClockBean(60));
        clockList.add(new AudioClockBean(90));
        clockList.add(new AudioClockBean(0));

        /**设置选中*/
        AudioClockBean audioClockBean = PipCountdownManager.getInstance().getAudioClockBean();
        if (audioClockBean != null) {
            for (int i = 0; i < clockList.size(); i++) {
                // Matching is by minute, so a saved custom timer, which has minute 0, selects the
                // custom entry.
                if (clockList.get(i).minute == audioClockBean.minute) {
                    clockList.get(i).selected = true;
                }
            }
        } else {
            clockList.get(0).selected = true;
        }

        final DLPopWindow popWindow = new DLPopWindow(rootView, 42);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        final ClockTimeListAdapter clockTimeListAdapter = new ClockTimeListAdapter(R.layout.item_audio_clock_time_list_item_layout, clockList);
        RecyclerView clock_time_list_rv = rootView.findViewById(R.id.clock_time_list_rv);
        clock_time_list_rv.setLayoutManager(new LinearLayoutManager(context));
        clock_time_list_rv.setAdapter(clockTimeListAdapter);
        clockTimeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cases depend on list positions, so reordering clockList also means changing
                // these cases.
                switch (position) {
                    case 0:
                        popWindow.dismiss();
                        // Saving the position-0 bean lets the next opening preselect this entry.
                        PipCountdownManager.getInstance().setAudioClockBean(clockList.get(position));
                        PipCountdownManager.getInstance().stopCountDown();
                        break;
                    case 4:
                        popWindow.dismiss();
                        showTimePicker(parent);
                        break;
                    default:
                        // Minutes become seconds, e.g. 30 gives 1800.
                        startCountDown(clockList.get(position).minute * 60);
                        PipCountdownManager.getInstance().setAudioClockBean(clockList.get(position));
                        popWindow.dismiss();
                        break;
                }
            }
        });
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after any dismissal, whether by an item, the cancel button
                // or an outside touch.
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void startCountDown(int countDownSeconds) {
        PipCountdownManager.getInstance().startCountDown(countDownSeconds);
    }


    /**
     * Shows the custom timer picker. Hours run 0 to 23, and the minute picker's value is an index
     * 0 to 11 whose label is index × 5 minutes. A saved custom timer restores its two indexes;
     * otherwise it starts at 0 hours and index 2, which is 10 minutes. Confirming saves an
     * AudioClockBean with minute 0 and both indexes, then starts the countdown from toSeconds.
     */
    public void showTimePicker(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_custom_time_picker_pop_window, parent, false);
        TextView sureTv = inflate.findViewById(R.id.title_sure_tv);
        TextView cancelTv = inflate.findViewById(R.id.title_cancel_tv);
        final NumberPicker hourPicker = inflate.findViewById(R.id.hour_picker);
        final NumberPicker minutePicker = inflate.findViewById(R.id.minute_picker);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setDisplayedValues(new String[]{
                "0小时", "1小时",
                "2小时", "3小时",
                "4小时", "5小时",
                "6小时", "7小时",
                "8小时", "9小时",
                "10小时", "11小时",
                "12小时", "13小时",
                "14小时", "15小时",
                "16小时", "17小时",
                "18小时", "19小时",
                "20小时", "21小时",
                "22小时", "23小时"
        });
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(11);
        minutePicker.setDisplayedValues(new String[]{
                "0分钟", "5分钟",
                "10分钟", "15分钟",
                "20分钟", "25分钟",
                "30分钟", "35分钟",
                "40分钟", "45分钟",
                "50分钟", "55分钟"
        });

        if (PipCountdownManager.getInstance().getAudioClockBean() != null
                && PipCountdownManager.getInstance().getAudioClockBean().minute == 0) {
            hourPicker.setValue(PipCountdownManager.getInstance().getAudioClockBean().hourIndex);
            minutePicker.setValue(PipCountdownManager.getInstance().getAudioClockBean().minuteIndex);
        } else {/**只能默认设置为10分钟*/
            hourPicker.setValue(0);
            minutePicker.setValue(2);
        }

        // Prevents a zero-length timer: when hours go to 0 while minutes are at index 0, minutes
        // move to index 1, which is 5 minutes.
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 0 && minutePicker.getValue() == 0) {
                    minutePicker.setValue(1);
                }
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same rule from the minute side: moving minutes to 0 while hours are 0 snaps back
                // to index 1.
                if (newVal == 0 && hourPicker.getValue() == 0) {
                    minutePicker.setValue(1);
                }
            }
        });

        // Focus and outside touches are disabled, so an outside tap does not dismiss it and the
        // buttons below close it.
        final EasyPopup popupWindow = EasyPopup.create()
                .setContentView(inflate)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(CommonUtil.dp2px(context, 365.0F))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(context, R.color.color_000000))
                .apply();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                AudioClockBean audioClockBean = new AudioClockBean(0);
                audioClockBean.hourIndex = hourPicker.getValue();
                audioClockBean.minuteIndex = minutePicker.getValue();
                PipCountdownManager.getInstance().setAudioClockBean(audioClockBean);
                // E.g. hour 1 and minute index 3 give (60 + 15) × 60 = 4500 seconds.
                PipCountdownManager.getInstance().startCountDown(toSeconds(audioClockBean.hourIndex, audioClockBean.minuteIndex));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 启动服务
     */
    public void startPlayerService() {
        try {
            // Without a context it returns quietly; any exception thrown while binding is printed
            // and not rethrown.
            if (context == null) {
                return;
            }
            PlayerServiceConnection.bind();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns picker indexes into seconds: hours × 60 plus index × 5 gives minutes, e.g. hours 2 and
     * index 6 give (120 + 30) × 60 = 9000.
     */
    private int toSeconds(int hourIndex, int minuteIndex) {
        return (hourIndex * 60 + minuteIndex * 5) * 60;
    }
}
