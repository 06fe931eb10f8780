/*
 * Drives continuous playback through a course-ware list: it holds the list, the current index and
 * the play type, and playNext advances to the next entry and either plays its downloaded file or,
 * when online, asks the server for a fresh play URL. Database lookups run on DBThreadUtil's
 * worker; the local path posts back through mainHandler before calling the PlayerStartListener,
 * while the online path calls it from the request observer's onNext. The video id in
 * PlayerGlobalParames' player entity tells playNext which entry is current, and the local path
 * replaces that entity. Without setVideoList playNext plays nothing, and without setController a
 * resolved video is never started.
 */
package com.talvivel.ruidaschool.player.util;

import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.smallcontroller.PlayerStartListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放管理器
 * 管理续播逻辑，主要就是播完当前播放下一个
 */
public class PlayManager {
    /**
     * Receives startPlay from both the local and the online path; while null, resolved videos are
     * not started.
     */
    private PlayerStartListener controller;
    /**
     * Also picks which URL, HD video or audio, is matched against downloads and which videoPath is
     * requested.
     */
    private int playType;//1是视频，否则为音频
    /**
     * Resume position written by playNext's worker before the URL request and read later by the
     * response observer, which passes it to startPlay.
     */
    private int progress;
    private List<CourseWareVideoListBean> videoList;
    /**
     * Index into videoList; it is corrected from the playing video's id only by
     * findIndexByVideoId, in setVideoList and at the start of playNext.
     */
    private int currentIndex;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one; loadVideoAndPlay posts player calls back to it.
     */
    private Handler mainHandler;
    private static PlayManager instance;

    private PlayManager() {
        mainHandler = new Handler();
    }

    /**
     * Lazily builds the one shared manager; the second null check inside the lock stops two
     * threads racing on first use from each constructing one.
     */
    public static PlayManager getInstance() {
        if (instance == null) {
            synchronized (PlayManager.class) {
                if (instance == null) {
                    instance = new PlayManager();
                }
            }
        }
        return instance;
    }

    public void setController(PlayerStartListener controller) {
        this.controller = controller;
    }

    /**
     * The list itself is kept, not copied; if a video is already set in PlayerGlobalParames with
     * an id other than 0, currentIndex moves to its position.
     */
    public void setVideoList(List<CourseWareVideoListBean> videoList) {
        this.videoList = videoList;
        PlayerEntity mPlayerEntity = PlayerGlobalParames.getInstance().getPlayerEntity();
        if (mPlayerEntity != null && mPlayerEntity.getVideoId() != 0) {
            findIndexByVideoId(mPlayerEntity.getVideoId());
        }
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * True while an entry follows the current one, e.g. size 3 with index 1 gives 2 < 3, while
     * index 2 gives false.
     */
    public boolean hasNext() {
        return videoList != null && (currentIndex + 1) < videoList.size();
    }

    /**
     * Checks only that the list exists and the index is past the first entry; the list size is not
     * consulted.
     */
    public boolean hasPrevious() {
        return (videoList != null) && currentIndex > 0;
    }


    /**
     * The index is first re-synced to the video now playing, so a manually chosen video counts,
     * then incremented; with ids 10, 20, 30 and 20 playing it goes from 1 to 2 and plays 30. Past
     * the end the index still grows but nothing is started.
     */
    public void playNext() {
        findIndexByVideoId(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        currentIndex = currentIndex + 1;

        if (videoList != null && videoList.size() > currentIndex) {
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                // Called with the finishing video's local path, before the next entry is looked
                // up.
                VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
            }
            //开启子线程获取数据
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    //判断视频是否已下载
                    String downloadUrl = playType == 1 ? videoList.get(currentIndex).getVideoHDUrl() : videoList.get(currentIndex).getAudiourl();
                    // The download row is looked up by the URL matching the current play type, for
                    // the signed-in uid.
                    VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), downloadUrl);
                    // Only download state 1 counts as finished; the local path then re-reads the
                    // video by id under the course-ware id from PlayerGlobalParames, while any
                    // other state or a missing row takes the network path.
                    if (videoDownloadInfo != null && videoDownloadInfo.getDownloadState() == 1) {
                        //已下载，本地播放
                        loadVideoAndPlay(videoList.get(currentIndex).getVideoId(), PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                    } else {
                        //如果未下载，判断网络
                        if (!NetworkSettings.isConnected()) {
                            // Offline and not downloaded: the run ends here, so trackStartWatch
                            // below is skipped and currentIndex stays advanced.
                            return;
                        }

                        // The progress read next is stored in the field before the request so the
                        // response observer can start playback at that position.
                        String videoPath;
                        //本地及离线获得进度
                        progress = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), videoList.get(currentIndex).getCwareId(), videoList.get(currentIndex).getVideoId());
                        //网络请求获取最新播放地址
                        if (playType == 1) {
                            // The two branches differ only in videoPath, "flash_g" for video and
                            // "flash_y" otherwise; the platform argument is always "1".
                            videoPath = "flash_g";
                            requestPlayUrl(PlayerGlobalParames.getInstance().getCwareId(), videoList.get(currentIndex).getVideoId(), String.valueOf(1), videoPath, videoList.get(currentIndex).getVideoName());
                        } else {
                            videoPath = "flash_y";
                            requestPlayUrl(PlayerGlobalParames.getInstance().getCwareId(), videoList.get(currentIndex).getVideoId(), String.valueOf(1), videoPath, videoList.get(currentIndex).getVideoName());
                        }
                    }

                    // Reached after either branch has scheduled or started its work; only the
                    // offline return above skips it.
                    StudyTracker.trackStartWatch(PlayerGlobalParames.getInstance().getFromType(), videoList.get(currentIndex).getChapterName(), String.valueOf(videoList.get(currentIndex).getVideoId()), videoList.get(currentIndex).getVideoName());

                }
            }, 0);
        }
    }

    /**
     * The subscription is not kept and only onNext acts, so a failed request starts nothing.
     */
    public void requestPlayUrl(String cwareid, int videoId, String platform, String videoPath, String videoName) {
        PlayerRepository.getInstance()
                .request(CourseRequests.requestVideoPath(cwareid, String.valueOf(videoId), platform, videoPath))
                .subscribe(createPlayUrlObserver(videoName, videoId));
    }

    /**
     * Captures videoName and videoId so the entity built from the response carries them.
     */
    private Observer<String> createPlayUrlObserver(String videoName, int videoId) {
        return new Observer<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String response) {
                parseResponse(response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void parseResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.optString("code");
                    jsonObj.optString("msg");

                    // Only code "1" leads to playback; any other code, or a JSON parse error, ends
                    // without calling the controller.
                    if ("1".equals(code)) {
                        String url = jsonObj.optString("url");
                        jsonObj.optString("spareDomain");
                        // This entity goes to the controller only and is not stored in
                        // PlayerGlobalParames, unlike the one built in loadVideoAndPlay.
                        PlayerEntity mPlayerEntity = new PlayerEntity();
                        mPlayerEntity.setPlayUrl(url);
                        mPlayerEntity.setPlayTitle(videoName);
                        mPlayerEntity.setVideoId(videoId);
                        if (controller != null) {
                            controller.startPlay(mPlayerEntity, progress);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Resolves a downloaded video from the database on the worker, decrypts the file when its tail
     * carries the key, then starts it on the main thread.
     */
    public void loadVideoAndPlay(int videoId, String cwareId, String uid) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                //查询数据库
                CourseWareVideoListBean courseCwareVideo = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareVideo(videoId, cwareId, uid);
                int nextBeginTimeProgress = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), cwareId, videoId);
                if (courseCwareVideo != null) {
                    courseCwareVideo.setProgress(nextBeginTimeProgress);
                    VideoDownloadInfo mVideoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfo(PageExtra.getUid(), courseCwareVideo.getCwareId(), courseCwareVideo.getVideoId());
                    //有数据，数据库下载完成 -->本地播放
                    if (mVideoDownloadInfo != null && mVideoDownloadInfo.getDownloadState() == 1) {
                        // The download path is set only when the matching download row exists with
                        // state 1.
                        courseCwareVideo.setDownloadPath(mVideoDownloadInfo.getDownLoadPath());
                    }
                }

                // No database row for this video: nothing is played and the controller is not
                // called.
                if (courseCwareVideo == null) {
                    return;
                }
                //判断本地文件末尾是否带有加密标识
                String enCodeKey = AppConfig.getInstance().getProperties().getProperty("enCodeKey");
                //enCodeKey所占长度
                String result = VideoEncryptUtil.readTailChars(courseCwareVideo.getDownloadPath(), enCodeKey.length());
                if (TextUtils.equals(enCodeKey, result)) {
                    // The decrypted copy goes to temp.mp4 in a per-video folder built from the
                    // cwareId and videoId under ".exampleAcademy".
                    String tempFile = DownloadUtil.mkCourseDataDir(ModelApplication.appContext, ".exampleAcademy", courseCwareVideo.getCwareId(), String.valueOf(courseCwareVideo.getVideoId()))
                            + File.separator + "temp.mp4";
                    VideoEncryptUtil.decryptFile(courseCwareVideo.getDownloadPath(), tempFile, enCodeKey.length());
                }

                //播放器不可子线程操作
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayerEntity mPlayerEntity = new PlayerEntity();
                        mPlayerEntity.setPlayTitle(courseCwareVideo.getVideoName());
                        mPlayerEntity.setPlayUrl(courseCwareVideo.getDownloadPath());
                        mPlayerEntity.setVideoId(videoId);
                        mPlayerEntity.setLocalFilePath(courseCwareVideo.getDownloadPath());
                        // Storing the entity lets the next playNext find this video's index
                        // through its id.
                        PlayerGlobalParames.getInstance().setPlayerEntity(mPlayerEntity);
                        if (controller != null) {
                            controller.startPlay(mPlayerEntity, nextBeginTimeProgress);
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Scans the whole list without stopping at a match, so when several entries share the id a
     * later match overwrites the earlier index; with no match currentIndex is left unchanged.
     */
    private void findIndexByVideoId(int videoId) {
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                CourseWareVideoListBean courseWareVideo = videoList.get(i);
                if (courseWareVideo != null && courseWareVideo.getVideoId() == videoId && videoList.contains(courseWareVideo)) {
                    currentIndex = videoList.indexOf(courseWareVideo);
                }
            }
        }
    }

    /**
     * Skips when there is no view, it is paused, or no player entity is set; otherwise hands whole
     * seconds and the current speed to LearningRecordManager.finishRecord.
     */
    public void reportPlayProgress(VideoView mVideoView) {
        if (mVideoView == null) {
            return;
        }
        if (!mVideoView.isPlaying()) {
            return;
        }
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) {
            return;
        }
        // Integer division truncates, e.g. 125900 ms becomes 125.
        int position = (int) (mVideoView.getCurrentPosition() / 1000);
        int duration = (int) (mVideoView.getDuration() / 1000);
        String videoId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(position, PageExtra.getPlayerSpeed(), duration, PlayerGlobalParames.getInstance().getCwareId(), videoId);
    }
}
