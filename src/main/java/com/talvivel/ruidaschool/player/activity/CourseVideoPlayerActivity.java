/*
 * Runs the course video screen, in which one shared VideoView, taken from VideoViewManager, is
 * wrapped in an RDVideoPlayerContainer and shown above an expandable chapter catalog. initData
 * uses fromType to choose which presenter load to start. The presenter then answers through the
 * PlayerDataView callbacks, which set chapterList, videoId, chapterIndex/videoIndex and
 * nextBeginTime before playback starts. playChapterVideo checks on a database thread whether a
 * finished download exists and plays it; otherwise it plays the online URL. The
 * PlayerGlobalParames and FloatPlayerManager singletons carry the playing entity and the floating
 * player across this page's lifecycle, and onDestroy uses them to decide whether playback outlives
 * the page.
 */
package com.talvivel.ruidaschool.player.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.listener.PlaybackControl;
import com.talvivel.ruidaschool.player.listener.PlayerDataView;
import com.talvivel.ruidaschool.player.adpter.CoursePlayerCatalogRecyclerViewAdapter;
import com.talvivel.ruidaschool.player.controller.RDVideoPlayerContainer;
import com.talvivel.ruidaschool.player.model.entity.DownloadedVideoClickBackToPlayerEvent;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.presenter.CoursePlayerPresenter;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.player.util.PlayManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.player.widget.RDVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 课程视频播放页面
 */
public class CourseVideoPlayerActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, PlayerDataView, PlaybackControl {

    /**
     * Added into playerContainer in initViews; when playback continues after exit, onDestroy also
     * hands it to FloatPlayerManager instead of releasing it.
     */
    private RDVideoPlayerContainer videoPlayerContainer;//播放器容器
    public FrameLayout playerContainer;//播放器外层布局
    public ImageView downloadImageView;//下载按钮
    public RecyclerView courseRecyclerView;//视频列表
    private RecyclerViewExpandableItemManager expandableItemManager;
    public ConstraintLayout rootView;
    private CoursePlayerCatalogRecyclerViewAdapter catalogAdapter;//章节目录适配器
    public String videoPlayer;

    private RecyclerView.Adapter expandableAdapter;
    /**
     * Null until the presenter delivers chapters; locateVideo, playChapterVideo and
     * resolveCurrentVideo all index into it.
     */
    private List<CourseCwareChapterBean> chapterList;//章节列表
    /**
     * Start position passed to playEntity and playCachedVideo; refreshed from the last-play
     * record, the cached video's progress or the player record DAO before each load.
     */
    private int nextBeginTime;

    /**
     * Defaults to 0 when the extra is absent; picks the load path in initData and the follow-up in
     * showChapterList, and with 5 initViews takes over the floating player's state.
     */
    private int fromType;//页面来源类型
    /**
     * 0 means no specific video, and locateVideo then resets both indices to 0.
     */
    private int videoId;
    private String videoName;

    private LastPlayTime lastPlayTime;

    /**
     * Written only by locateVideo; together with chapterIndex it addresses
     * chapterList.get(chapterIndex).getVideoList().get(videoIndex).
     */
    private int videoIndex;//当前视频在章节内的位置
    private int chapterIndex;//当前视频所在章节的位置
    private CourseWareVideoListBean currentVideo;

    private LinearLayout emptyLayout;
    private ImageView emptyCoverIv;
    private LocalErrorView errorView;
    private TextView noNetHintTv;
    private DLLinearLayoutManager layoutManager;
    private RDVideoView pipVideoView;//悬浮窗对应的VideoView
    private FloatPlayerManager pipManager;//悬浮窗管理类
    /**
     * Every video of every chapter in catalog order, rebuilt on each chapter delivery and handed
     * to PlayManager in onDestroy.
     */
    private List<CourseWareVideoListBean> videoList = new ArrayList<>();
    /**
     * Index of the located video in videoList; e.g. with chapters of 3 and 4 videos, the second
     * video of the second chapter gives 3 + 1 = 4.
     */
    private int videoListPosition;//播放列表选中播放位置
    /**
     * Set by goToDownload so that onDestroy keeps the global player entity instead of clearing it.
     */
    private boolean exitToDownload = false;
    /**
     * Tells onGranted which request succeeded: true after the download button asked for storage,
     * false after the snapshot path asked.
     */
    private boolean storagePermissionPending = true;

    @Override
    protected Presenter createPresenter() {
        // Goes through a protected factory, and every cast of presenter to CoursePlayerPresenter
        // in this class relies on that factory returning one.
        return createCoursePresenter();
    }

    protected CoursePlayerPresenter createCoursePresenter() {
        return new CoursePlayerPresenter();
    }

    @Override
    protected void initStatusBar(int color) {
        // Ignores the colour passed in and always uses the translucent status-bar colour resource.
        super.initStatusBar(R.color.color_40000000);
    }

    @Override
    protected boolean isFloatPlayerEnabled() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to 0 or null; initViews passes fromType into the container
            // constructor, so it needs this value first.
            fromType = intent.getIntExtra("fromType", 0);
            videoId = intent.getIntExtra("videoId", 0);
            videoName = intent.getStringExtra("videoName");
            videoPlayer = intent.getStringExtra("videoPlayer");
        }
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        rootView = findViewById(R.id.course_video_player_rootView);
        emptyLayout = findViewById(R.id.course_video_player_empty_layout);
        emptyCoverIv = findViewById(R.id.course_play_list_empty_cover_iv);
        errorView = findViewById(R.id.course_play_list_empty_error_view);
        noNetHintTv = findViewById(R.id.video_player_list_no_net_hint_tv);

        // Whether the shared player may stream over mobile data follows PageExtra.isPlayMode().
        VideoViewManager.instance().setPlayOnMobileNetwork(PageExtra.isPlayMode());

        pipManager = FloatPlayerManager.getInstance();
        // The same VideoView instance is shared with the floating window, so this page and the
        // float switch one player instead of creating a new one.
        pipVideoView = (RDVideoView) VideoViewManager.instance().get("");
        videoPlayerContainer = new RDVideoPlayerContainer(this, fromType);
        playerContainer = findViewById(R.id.course_video_player_container);
        downloadImageView = findViewById(R.id.course_video_player_download_iv);
        playerContainer.addView(videoPlayerContainer);
        videoPlayerContainer.setOnPipPlayStateChangedListener(this);
        downloadImageView.setOnClickListener(this);

        courseRecyclerView = findViewById(R.id.course_video_player_course_recyclerView);
        // Passing null means no saved expansion state is restored.
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        layoutManager = new DLLinearLayoutManager(this);
        courseRecyclerView.setLayoutManager(layoutManager);
        catalogAdapter = new CoursePlayerCatalogRecyclerViewAdapter();
        ((SimpleItemAnimator) courseRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);  // 去掉Item变更动画
        // The catalog adapter must be wrapped by the manager and the manager attached to the
        // RecyclerView, or expand and collapse are not handled.
        expandableAdapter = expandableItemManager.createWrappedAdapter(catalogAdapter);
        courseRecyclerView.setAdapter(expandableAdapter);
        expandableItemManager.attachRecyclerView(courseRecyclerView);
        expandableItemManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // 展开一个章节时收起其他章节
                for (int i = 0; i < expandableItemManager.getGroupCount(); i++) {
                    // Keeps a single chapter open: expanding group 2 collapses every other group
                    // index.
                    if (i != groupPosition) {
                        expandableItemManager.collapseGroup(i);
                    }
                }
            }
        });

        // The controller is attached before the state sync below, which writes into it.
        pipVideoView.setVideoController(videoPlayerContainer.getController());
        // A fresh session registers this activity as the float's target; otherwise the float is
        // hidden and its state copied over, with buffered counted as playing so the controller
        // shows the playing UI.
        if (!pipManager.isFloatShowing() && fromType != 5) {
            pipManager.setTargetActivity(CourseVideoPlayerActivity.class);
        } else {
            // 从悬浮窗接管播放，同步播放器状态
            pipManager.hideFloat();
            videoPlayerContainer.getController().setPlayerState(pipVideoView.getCurrentPlayerState());
            int currentPlayState = pipVideoView.getCurrentPlayState();
            if (currentPlayState == VideoView.STATE_PLAYING || currentPlayState == VideoView.STATE_BUFFERED) {
                videoPlayerContainer.getController().setPlayState(VideoView.STATE_PLAYING);
            } else {
                videoPlayerContainer.getController().setPlayState(pipVideoView.getCurrentPlayState());
            }
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                videoPlayerContainer.setControllerScreenChapterAdapterRefreshPlayState(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
            }
        }
        // Only after the sync does the container take over the shared view.
        videoPlayerContainer.setVideoView(pipVideoView);

        catalogAdapter.setOnChildClickListener(new ChapterItemClickListener() {
            @Override
            public void onChildClick(int chapter, int pos) {
                // Taps that arrive before the throttle interval has elapsed are dropped.
                if (!ClickThrottle.isIntervalElapsed()) {
                    return;
                }
                playChapterVideo(chapter, pos);
            }
        });
    }

    @Override
    protected void initData() {
        // In landscape the catalog stays hidden, as enterFullScreenLayout does.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            courseRecyclerView.setVisibility(View.GONE);
        } else {
            courseRecyclerView.setVisibility(View.VISIBLE);
        }
        PageExtra.setAudioPlay(false);
        FloatPlayerManager.getInstance().setActive(false);//进入页面，悬浮窗设置成非激活态
        // Publishes fromType globally before any load starts.
        PlayerGlobalParames.getInstance().setFromType(fromType);
        // Types 1, 3, 4 and 6 begin by asking for the begin time of the current courseware id.
        if (fromType == 1 ||
                fromType == 3 ||
                fromType == 4 ||
                fromType == 6) {
            ((CoursePlayerPresenter) presenter).loadNextBeginTime(PlayerGlobalParames.getInstance().getCwareId());
        } else if (fromType == 2) {
            // Type 2 marks the source as local (state 2, the same value playChapterVideo uses for
            // finished downloads) and loads both the local chapters and the cached video for
            // videoId.
            videoPlayerContainer.setVideoPlaySourceState(2);
            ((CoursePlayerPresenter) presenter).loadLocalChapters();
            ((CoursePlayerPresenter) presenter).loadCourseWareVideo(videoId, PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
        } else {
            ((CoursePlayerPresenter) presenter).loadCurrentChapters();
            // Other types load the current chapters; one second later the globally playing entity
            // is highlighted and located, using whatever chapterList holds at that moment; the
            // null checks skip this if state has been cleared.
            videoPlayerContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (catalogAdapter != null && expandableItemManager != null && presenter != null && PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                        catalogAdapter.setSelectedVideoId("" + PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
                        ((CoursePlayerPresenter) (presenter)).findChapterPositionByVideoId(chapterList, "" + PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void showLoading() {
        // Wrapped in runOnUiThread because callers such as playChapterVideo's database runnable
        // reach these methods from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.showView();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hideView();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(CourseVideoPlayerActivity.this, message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unless background play is on, the float player is paused; the playing flag recorded
        // below is what onDestroy later reads.
        if (!PageExtra.isBackgroundPlay()) {
            pipManager.pauseVideo();
        }
        PlayerUtils2.cancelToast();
        if (PageExtra.isPlayWhenExitPage()) {
            PlayerGlobalParames.getInstance().setPlaying(videoPlayerContainer.isPlaying());
        } else {
            PlayerGlobalParames.getInstance().setPlaying(false);
        }
    }

    /**
     * 放大窗口，横屏观看
     */
    public void enterFullScreenLayout() {
        // The container is stretched to fill the root, and the catalog and download button are
        // hidden.
        ViewGroup.LayoutParams playerContainerLayoutParams = playerContainer.getLayoutParams();
        playerContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContainer.setLayoutParams(playerContainerLayoutParams);

        courseRecyclerView.setVisibility(View.GONE);
        downloadImageView.setVisibility(View.GONE);
    }

    /**
     * 显示课程目录
     */
    public void showCourseInfo() {
        courseRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 缩小窗口，竖屏观看
     */
    public void exitFullScreenLayout() {
        ViewGroup.LayoutParams playerContainerLayoutParams = playerContainer.getLayoutParams();
        playerContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A height of 0 is a ConstraintLayout match-constraint size, so the portrait height comes
        // from the layout's constraints.
        playerContainerLayoutParams.height = 0;
        playerContainer.setLayoutParams(playerContainerLayoutParams);

        courseRecyclerView.setVisibility(View.VISIBLE);
        downloadImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ((CoursePlayerPresenter) presenter).loadLocalChaptersWithStatus();

        if (!NetworkSettings.isConnected()) {
            if (noNetHintTv != null) {
                noNetHintTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (noNetHintTv != null) {
                noNetHintTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every NetworkMonitor listener, not just this page's.
        NetworkMonitor.getInstance().clearListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionHelper.getInstance().release();
        // If playback should continue after exit and was playing at onPause, the playlist,
        // position and play type 1 go to PlayManager, and the container is passed to the float
        // unless a float already shows.
        if (PageExtra.isPlayWhenExitPage()) {
            if (PlayerGlobalParames.getInstance().isPlaying()) {
                PlayManager.getInstance().setCurrentIndex(videoListPosition);
                PlayManager.getInstance().setVideoList(videoList);
                PlayManager.getInstance().setPlayType(1);
                if (!pipManager.isFloatShowing()) {
                    FloatPlayerManager.getInstance().setVideoPlayerContainer(videoPlayerContainer);
                }
            } else {
                // If the page is not being left for download, VideoEncryptUtil.init gets the
                // entity's local file path and the global entity is cleared; the player is then
                // released.
                if (!exitToDownload) {
                    if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                        VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
                    }
                    PlayerGlobalParames.getInstance().setPlayerEntity(null);
                }
                pipManager.releaseVideo();
                if (!pipManager.isFloatShowing()) {
                    videoPlayerContainer.releasePlayer();
                }
            }
        } else {
            // When playback should not continue, the player is always released and the global
            // playing flag is reset.
            pipManager.releaseVideo();
            if (!pipManager.isFloatShowing()) {
                videoPlayerContainer.releasePlayer();
            }
            PlayerGlobalParames.getInstance().setPlaying(false);
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
            }
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public void onBackPressed() {
        // The float manager gets the back press first and may consume it.
        if (pipManager.onBackPressed()) {
            return;
        }
        // The play log is cleared unless playback is going to continue after exit.
        if (!PageExtra.isPlayWhenExitPage() || !videoPlayerContainer.isPlaying()) {
            ((CoursePlayerPresenter) presenter).clearPlayLog();
        }
        super.onBackPressed();
    }

    /**
     * @param chapterList 章节列表
     */
    @Override
    public void showChapters(List<CourseCwareChapterBean> chapterList) {
        // Null chapters and null video lists are skipped while videoList is rebuilt; unlike
        // showChapterList, this path starts no follow-up load.
        emptyLayout.setVisibility(View.GONE);
        this.chapterList = chapterList;
        videoList.clear();
        for (int i = 0; i < this.chapterList.size(); i++) {
            CourseCwareChapterBean chapterBean = this.chapterList.get(i);
            if (chapterBean != null) {
                List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
                if (videoList != null) {
                    this.videoList.addAll(videoList);
                }
            }
        }
        // With videoId 0 the indices are left as they are.
        if (videoId != 0) {
            locateVideo(videoId);
        }
        catalogAdapter.setChapters(this.chapterList);
        videoPlayerContainer.setChapterList(this.chapterList);
    }

    /**
     * @param chapterList 章节列表
     */
    @Override
    public void showChapterList(List<CourseCwareChapterBean> chapterList) {
        emptyLayout.setVisibility(View.GONE);
        this.chapterList = chapterList;
        videoList.clear();
        for (int i = 0; i < this.chapterList.size(); i++) {
            CourseCwareChapterBean chapterBean = this.chapterList.get(i);
            if (chapterBean != null) {
                List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
                if (videoList != null) {
                    this.videoList.addAll(videoList);
                }
            }
        }
        if (videoId != 0) {
            locateVideo(videoId);
        }
        catalogAdapter.setChapters(chapterList);
        videoPlayerContainer.setChapterList(chapterList);
        // Type 1 without a showing float loads the last play time from the chapters, types 3, 4
        // and 6 fetch it by videoId and videoName, and other types stop here.
        if (fromType == 1 && !FloatPlayerManager.getInstance().isFloatShowing()) {
            ((CoursePlayerPresenter) presenter).loadLastPlayTime(chapterList);
        } else if (fromType == 3 ||
                fromType == 4 ||
                fromType == 6) {
            ((CoursePlayerPresenter) presenter).fetchLastPlayTime(videoId, videoName);
        }
    }

    @Override
    public void showChapterError(String errorMsg) {
        // The error is shown over the course cover, and the placeholder mipmap is used while the
        // image loads or if it fails.
        emptyLayout.setVisibility(View.VISIBLE);
        errorView.showError(errorMsg, false, "", null);
        GlideUtil.loadImage(getContext(), emptyCoverIv, PlayerGlobalParames.getInstance().getVideoIconPath(), R.mipmap.video_player_canvas);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * With a last-play record it locates and plays that video; without one it only selects the
     * first video of the first chapter, without playing it, and stops early if either is null or
     * empty.
     */
    public void resolveCurrentVideo() {
        if (lastPlayTime != null) {
            videoId = lastPlayTime.getVideoId();
            videoName = lastPlayTime.getPlayTitle();
            locateVideo(videoId);
            playChapterVideo(chapterIndex, videoIndex);
        } else {
            if (chapterList != null && chapterList.size() > 0) {
                CourseCwareChapterBean courseCwareChapterBean = chapterList.get(0);
                if (courseCwareChapterBean == null) {
                    return;
                }
                List<CourseWareVideoListBean> videoList = courseCwareChapterBean.getVideoList();
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                CourseWareVideoListBean courseWareVideoListBean = videoList.get(0);
                if (courseWareVideoListBean == null) {
                    return;
                }
                videoId = courseWareVideoListBean.getVideoId();
                videoName = courseWareVideoListBean.getVideoName();
            }
        }
        // currentVideo is only set by showLastPlayTime, so the event is logged only after that
        // path has run.
        if (currentVideo != null) {//添加日志
            ((CoursePlayerPresenter) presenter).logPlayEvent(fromType, currentVideo.getChapterName(), videoId + "", videoName);
        }
    }

    public void loadLastPlayTimeUrl(LastPlayTime lastPlayTime) {
        // Uses the same fixed quality and format arguments as playChapterVideo.
        if (lastPlayTime != null) {
            ((CoursePlayerPresenter) presenter).loadPlayUrl(PlayerGlobalParames.getInstance().getCwareId(), lastPlayTime.getVideoId(), String.valueOf(1), "flash_g", lastPlayTime.getPlayTitle());
        }
    }

    /**
     * 展示播放实体
     *
     * @param playerEntity 播放实体
     */
    @Override
    public void showPlayerEntity(PlayerEntity playerEntity) {
        // videoId and videoName switch to the new entity, and progress is saved before the entity
        // is published and played, so the save still sees the outgoing player.
        videoId = playerEntity.getVideoId();
        videoName = playerEntity.getPlayTitle();
        ((CoursePlayerPresenter) presenter).savePlayProgress(VideoViewManager.instance().get(""));
        PlayerGlobalParames.getInstance().setPlayerEntity(playerEntity);
        videoPlayerContainer.playEntity(playerEntity, nextBeginTime);
        catalogAdapter.setSelectedVideoId(playerEntity.getVideoId() + "");
        videoPlayerContainer.setControllerScreenChapterAdapterRefreshPlayState(playerEntity.getVideoId());
        locateVideo(playerEntity.getVideoId());
        // After a one second delay the catalog scrolls to the indices set by locateVideo.
        videoPlayerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandableItemManager != null && presenter != null) {
                    scrollToVideo(chapterIndex, videoIndex);
                }
            }
        }, 1000L);
    }

    /**
     * 异常展示
     *
     * @param message 异常信息
     */
    @Override
    public void showError(String message) {
        showMessage(message);
    }

    /**
     * 展示最后播放时间
     *
     * @param lastPlayTime 最后播放实体
     */
    @Override
    public void showLastPlayTime(LastPlayTime lastPlayTime, int chapterPosition) {
        // The presenter's resolved record supplies the begin time and list position, while videoId
        // and videoName come from the raw record when it is non-null.
        LastPlayTime resolvedLastPlayTime = ((CoursePlayerPresenter) presenter).resolvePlayTime(chapterList, lastPlayTime, chapterPosition);
        this.lastPlayTime = resolvedLastPlayTime;
        nextBeginTime = resolvedLastPlayTime.getNextBeginTime();
        if (lastPlayTime != null) {
            videoId = lastPlayTime.getVideoId();
            videoName = lastPlayTime.getPlayTitle();
        }
        currentVideo = ((CoursePlayerPresenter) presenter).findPlayVideo(chapterList, lastPlayTime, chapterPosition);
        videoPlayerContainer.setLastPlayTimeView(resolvedLastPlayTime);
        // The resume time shown on the player is nextBeginTime formatted by PlayerUtils2.
        videoPlayerContainer.setLastPlayPercent(PlayerUtils2.formatTime(nextBeginTime));

        locateVideo(videoId);
        // After 500 ms the catalog scrolls to the resolved position in the given chapter.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToVideo(chapterPosition, resolvedLastPlayTime.getPosition());
            }
        }, 500);
        catalogAdapter.setSelectedVideoId(resolvedLastPlayTime == null ? "" : resolvedLastPlayTime.getVideoId() + "");

        // Playback starts at once only when auto-play is enabled; otherwise the user picks a
        // video.
        if (PageExtra.isAutoPlay()) {
            playChapterVideo(chapterPosition, resolvedLastPlayTime.getPosition());
        }
    }

    /**
     * 展示课件视频缓存单例
     *
     * @param coursewareVideo 课件视频单例
     */
    @Override
    public void showVideoList(CourseWareVideoListBean coursewareVideo) {
        // A null video shows a toast and leaves the current playback untouched.
        if (coursewareVideo == null) {
            ToastUtil.showToast(this, "缓存视频获取失败");
            return;
        }
        ((CoursePlayerPresenter) presenter).savePlayProgress(VideoViewManager.instance().get(""));
        nextBeginTime = coursewareVideo.getProgress();
        //更新视频id
        videoId = coursewareVideo.getVideoId();
        videoName = coursewareVideo.getVideoName();
        // Both the play URL and the local file path of the entity are the download path; the
        // cached video starts at its stored progress, and the entity is published only after
        // playCachedVideo is called.
        PlayerEntity playerEntity = new PlayerEntity();
        playerEntity.setPlayTitle(videoName);
        playerEntity.setPlayUrl(coursewareVideo.getDownloadPath());
        playerEntity.setVideoId(videoId);
        playerEntity.setLocalFilePath(coursewareVideo.getDownloadPath());
        ((CoursePlayerPresenter) presenter).playCachedVideo(coursewareVideo, videoPlayerContainer, nextBeginTime);
        PlayerGlobalParames.getInstance().setPlayerEntity(playerEntity);
        catalogAdapter.setSelectedVideoId(coursewareVideo.getVideoId() + "");
        locateVideo(coursewareVideo.getVideoId());
        videoPlayerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandableItemManager != null && presenter != null) {
                    scrollToVideo(chapterIndex, videoIndex);
                }
            }
        }, 1000L);
        videoPlayerContainer.setControllerScreenChapterAdapterRefreshPlayState(coursewareVideo.getVideoId());
    }

    @Override
    public void showPlayTime(LastPlayTime lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
        nextBeginTime = lastPlayTime == null ? 0 : lastPlayTime.getNextBeginTime();
        if (lastPlayTime != null) {
            locateVideo(lastPlayTime.getVideoId());
        }
        playChapterVideo(chapterIndex, videoIndex);
    }

    public void playChapterVideo(int chapterIndex, int videoIndex) {
        // Out-of-range or null chapters are ignored. If the tapped video is already loaded and
        // playing, nothing happens; if it is loaded but paused, it is reloaded. Nothing happens
        // either while the float is switching.
        if (chapterList != null && chapterList.size() > chapterIndex && chapterList.get(chapterIndex) != null) {
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null && PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoId()) {//如果点击列表中已经加载过得视频，根据当前播放状态判断，如果是播放中，外层逻辑不再处理
                if (videoPlayerContainer.isPlaying()) {
                    return;
                }
            }
            if (FloatPlayerManager.getInstance().isSwitching() == true) {
                return;
            }
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    // The download record is looked up by the video's HD URL for the current user,
                    // and state 1 counts as finished.
                    VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(),
                            chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoHDUrl());
                    if (videoDownloadInfo != null && videoDownloadInfo.getDownloadState() == 1) {
                        // 已下载完成，播放本地缓存
                        videoPlayerContainer.setVideoPlaySourceState(2);
                        ((CoursePlayerPresenter) presenter).loadCourseWareVideo(chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoId(), PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                    } else {
                        // Online playback sets source state 1 and reads the stored progress into
                        // nextBeginTime before the URL request; offline it shows a message and
                        // returns before the play event is logged.
                        if (NetworkSettings.isConnected()) {
                            videoPlayerContainer.setVideoPlaySourceState(1);
                            nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), chapterList.get(chapterIndex).getVideoList().get(videoIndex).getCwareId(), chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoId());
                            ((CoursePlayerPresenter) presenter).loadPlayUrl(PlayerGlobalParames.getInstance().getCwareId(), chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoId(), String.valueOf(1), "flash_g", chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoName());
                        } else {
                            showMessage("请连接网络");
                            return;
                        }
                    }
                    ((CoursePlayerPresenter) presenter).logPlayEvent(fromType, chapterList.get(chapterIndex).getVideoList().get(videoIndex).getChapterName(), chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoId() + "", chapterList.get(chapterIndex).getVideoList().get(videoIndex).getVideoName());
                }
            }, 0);
        }
    }

    /**
     * 切换到悬浮窗播放，未授权时先申请悬浮窗权限
     */
    @Override
    public void onPlayStart() {
        // Below API level M, canDrawOverlays does not exist, so the method stops with a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtil.showToast(this, "系统版本不支持画中画,请升级系统");
            return;
        }
        if (!Settings.canDrawOverlays(this)) {
            // Without overlay permission it opens the system settings with request code 10086,
            // which onActivityResult handles; with permission it activates the float and finishes
            // so playback goes on there.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 10086);
        } else {
            pipManager.setActive(true);
            pipManager.showFloat();
            finish();
        }
    }

    @Override
    public void onProgressChanged(int chapterPosition, int videoPosition) {
        // Positions reported by the container go through the same throttle-free path as a catalog
        // tap.
        playChapterVideo(chapterPosition, videoPosition);
    }

    /**
     * 截取当前视频画面并保存
     */
    @Override
    public void onPlayPause() {
        // The bitmap stays null when there is no shared view, and it is passed to the save helpers
        // as is.
        Bitmap bitmap = null;
        if (pipVideoView != null) {
            bitmap = pipVideoView.doScreenShot();
        }
        String fileName = "talvivel_video_snap_shot_" + System.currentTimeMillis();
        if (PermissionHelper.getInstance().isPreMarshmallow()) {
            GlideUtil.saveBitmapToExternal(bitmap, getContext(), fileName);
        } else {
            // Below OS version 29 the storage permission is needed; asking for it clears
            // storagePermissionPending so that onGranted calls this method again. From version 29
            // on, the image goes to MediaStore as a JPEG.
            if (NetworkSettings.getOsVersion() < 29) {
                if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    GlideUtil.saveBitmapToExternal(bitmap, this, fileName);
                } else {
                    storagePermissionPending = false;
                    PermissionHelper.getInstance().bindActivity(this).setup(getString(R.string.talvivel_edu_want_get_the_store), getString(R.string.talvivel_edu_want_get_the_store_is_use), this, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(rootView);
                }
            } else {//保存到相册
                GlideUtil.saveBitmapToMediaStore(this, bitmap, fileName, "image/jpeg");
            }
        }

    }

    /**
     * 重新加载当前视频，已下载时播放本地缓存，否则在线播放
     */
    @Override
    public void onPlayStop() {
        // Reloads the globally playing entity, so it needs a non-null entity; the download lookup
        // here uses courseware id and video id rather than the URL.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfo(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
                if (videoDownloadInfo != null && videoDownloadInfo.getDownloadState() == 1) {
                    ((CoursePlayerPresenter) presenter).loadCourseWareVideo(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                } else {
                    if (NetworkSettings.isConnected()) {
                        nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
                        ((CoursePlayerPresenter) presenter).loadPlayUrl(PlayerGlobalParames.getInstance().getCwareId(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), String.valueOf(1), "flash_g", PlayerGlobalParames.getInstance().getPlayerEntity().getPlayTitle());
                    } else {
                        // Offline, the controller is put into the error state on the UI thread,
                        // since this runs on a worker thread.
                        showMessage("请连接网络");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayerContainer.getController().setPlayState(VideoView.STATE_ERROR);
                            }
                        });
                    }
                }
            }
        }, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // canDrawOverlays is checked again instead of resultCode; on success the float is shown as
        // in onPlayStart.
        if (requestCode == 10086) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showToast(this, "授权失败");
            } else {
                ToastUtil.showToast(this, "授权成功");
                pipManager.setActive(true);
                pipManager.showFloat();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.course_video_player_download_iv) {
            // With storage permission it opens download selection; without it, it marks the
            // request as coming from the download path and shows the request popup.
            if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SelectDownloadCourseActivity.start(this, 1);
            } else {
                storagePermissionPending = true;
                PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_store), getString(R.string.talvivel_edu_want_get_the_store_is_use), this, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(rootView);
            }
        }
        // The click is tracked for every view, not only for the download button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGranted() {
        // The flag set by onClick or onPlayPause picks which action resumes after the grant.
        if (storagePermissionPending) {
            SelectDownloadCourseActivity.start(this, 1);
        } else {
            onPlayPause();
        }
    }

    @Override
    public void onDenied() {
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_want_get_the_store_tips));
    }

    @Override
    public void onAlreadyGranted() {
        SelectDownloadCourseActivity.start(this, 1);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_video_player_layout;
    }

    /**
     * 滚动列表，定位当前视频
     */
    private void scrollToVideo(int chapterIndex, int videoIndex) {
        // Rows above index 2 add one item height of offset each: videoIndex 5 gives top 3, so the
        // chapter row is placed 3 × 68 dp above the top edge; indices 0 to 2 give no offset.
        int top;
        if (videoIndex > 2) {//第一和第二个Item，不需要偏移
            top = videoIndex - 2;
        } else {
            top = 0;
        }
        int videoHeight = CommonUtil.dp2px(getContext(), 68.0F);
        layoutManager.scrollToPositionWithOffset(chapterIndex, -top * videoHeight);
    }

    /**
     * 定位视频在列表中的位置
     */
    private void locateVideo(int videoId) {
        // Resets both indices to 0 but leaves videoListPosition unchanged.
        if (videoId == 0) {
            chapterIndex = 0;
            videoIndex = 0;
            return;
        }
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; i < chapterList.size(); i++) {
                CourseCwareChapterBean courseCwareChapterBean = chapterList.get(i);
                if (courseCwareChapterBean != null) {
                    List<CourseWareVideoListBean> videoList = courseCwareChapterBean.getVideoList();
                    if (videoList != null && videoList.size() > 0) {
                        // The loops do not break, so if a video id appears twice the last match
                        // wins; with no match the indices keep their old values.
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseWareVideoListBean courseWareVideoListBean = videoList.get(j);
                            if (courseWareVideoListBean != null && courseWareVideoListBean.getVideoId() == videoId) {
                                videoIndex = j;
                                chapterIndex = i;
                                // Found through equals against the flattened list, so
                                // videoListPosition changes only when the bean is present there.
                                if (CourseVideoPlayerActivity.this.videoList.contains(courseWareVideoListBean)) {
                                    videoListPosition = CourseVideoPlayerActivity.this.videoList.indexOf(courseWareVideoListBean);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    //释放当前播放器，以音频方式继续播放并关闭页面
    public void goToDownload() {
        // Offline it stops before releasing anything.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(getContext(), "请连接网络");
            return;
        }
        // Must be set before finish, so that onDestroy keeps the global entity.
        exitToDownload = true;
        pipManager.releaseVideo();
        videoPlayerContainer.releasePlayer();
        PlayerUtils2.startAudioPlayerWithName(getContext(), videoId, 4, videoName);
        finish();
    }

    @Subscriber(tag = "download_detail_click_back_to_video_player")
    public void onDownloadVideoClick(DownloadedVideoClickBackToPlayerEvent downloadedVideoClickBackToPlayerEvent) {
        if (downloadedVideoClickBackToPlayerEvent != null) {
            // fileType 3 leaves for audio playback, fileType 1 plays the given group and child,
            // and any other value or a null event is ignored.
            if (downloadedVideoClickBackToPlayerEvent.fileType == 3) {
                goToDownload();
            } else if (downloadedVideoClickBackToPlayerEvent.fileType == 1) {
                int groupPosition = downloadedVideoClickBackToPlayerEvent.groupPosition;
                int childPosition = downloadedVideoClickBackToPlayerEvent.childPosition;
                playChapterVideo(groupPosition, childPosition);
            }
        }
    }
}
