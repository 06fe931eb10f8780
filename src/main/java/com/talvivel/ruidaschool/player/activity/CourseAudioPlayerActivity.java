/*
 * Plays course audio through one shared VideoView taken from VideoViewManager under the key
 * "audio". An RDAudioPlayerController drives it, and the on-screen RDAudioPlayerComponent sends
 * its play controls back into this activity. handleIntent reads fromType, videoId and videoName,
 * initViews moves the shared view into containerView, and initData asks PlayerPresenter for
 * chapters from the source that fromType selects. Presenter callbacks flatten the chapters into
 * videoList, locate the target item and start playback. Next and previous step a flat index, while
 * the catalogue works by chapter and item position, and locateVideo keeps both in step. Play state
 * is shared with other pages through the PlayerGlobalParames, PlayManager and FloatPlayerManager
 * singletons, so onDestroy either leaves the player running for the floating player or releases
 * it.
 */
package com.talvivel.ruidaschool.player.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.player.listener.PlayerListView;
import com.talvivel.ruidaschool.player.presenter.PlayerPresenter;
import com.talvivel.ruidaschool.player.util.PlayManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.player.controller.RDAudioPlayerComponent;
import com.talvivel.ruidaschool.player.controller.RDAudioPlayerController;
import com.talvivel.ruidaschool.player.dialog.AudioPlayerListSheetDialog;
import com.talvivel.ruidaschool.player.model.entity.DownloadedVideoClickBackToPlayerEvent;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.pipmanager.PipCountdownManager;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.views.CountDownListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 音频播放页面 - 基于 DKPlayer VideoView + RDAudioPlayerController
 */
public class CourseAudioPlayerActivity extends BaseMvpActivity implements
        View.OnClickListener,
        PermissionCallback,
        PlayerListView,
        RDAudioPlayerComponent.PlayControlListener {

    // UI
    private RelativeLayout rootView;
    /**
     * Made visible by showChapterError and hidden by both chapter callbacks; tapping it toasts
     * errorMessage again.
     */
    private View emptyCoverView;
    private ImageView coverImageView;
    private TextView titleTextView;
    private TextView retryTextView;
    private RelativeLayout containerView;
    /**
     * On-screen controls; initViews registers this activity as its PlayControlListener, so
     * togglePlayPause, playNext, playPrevious, replay and retry below are driven from it.
     */
    private RDAudioPlayerComponent playerComponent;
    private LinearLayout optionsLayout;
    /**
     * Shows the sleep-timer countdown written by countdownListener; tapping it opens the
     * presenter's timer popup.
     */
    private TextView clockTextView;

    // DKPlayer VideoView（复用单例）
    private VideoView videoView;
    /**
     * Created fresh in each initViews and attached to the shared videoView; onDestroy either hands
     * it to FloatPlayerManager or releases the player through it.
     */
    private RDAudioPlayerController audioController;
    private ProgressBar progressBar;

    // ========== 状态 ==========
    private boolean paused;
    /**
     * Last message from showChapterError, shown again when the empty cover is tapped.
     */
    private String errorMessage;
    /**
     * Source code from the intent (0 when absent). initData sends 1, 3, 4 and 6 to the load by
     * courseware id, 2 to downloaded chapters, and any other value to the default load;
     * showChapterList branches on it again.
     */
    private int fromType;
    /**
     * A value of 0 means there is no item to locate yet; each path that resolves or plays a new
     * item overwrites it.
     */
    private int videoId;
    private String videoName;
    /**
     * Resume record resolved by the presenter; requestCurrentVideoLastOrFirst falls back to the
     * first item when it is null or its video id is 0.
     */
    private LastPlayTime lastPlayTime;
    /**
     * Read only by requestCurrentVideoLastOrFirst, for the chapter name sent to StudyTracker.
     */
    private CourseWareVideoListBean currentVideo;
    /**
     * Chapter list from the presenter in display order; null chapters and null item lists are
     * skipped wherever it is read.
     */
    List<CourseCwareChapterBean> chapters;
    /**
     * Start offset passed to startPlayback and playVideoBean; it comes from a resume record, a
     * downloaded item's progress, or the player record table.
     */
    private int nextBeginTime;
    /**
     * Created on first use by showPlaylist and reused afterwards.
     */
    private AudioPlayerListSheetDialog playlistDialog;

    /** 在线列表（按章节顺序拍平） */
    private List<CourseWareVideoListBean> videoList = new ArrayList<>();
    /** 当前播放索引 */
    private int currentIndex = 0;

    // ========== 辅助 ==========
    private int chapterIndex = 0;
    /**
     * Chapter and item position, written together with chapterIndex by locateVideo and
     * playChapterVideo; the playlist dialog uses them to highlight the current item.
     */
    private int videoIndexInChapter = 0;

    // ========== 标记 ==========
    private boolean launchingVideoPlayer = false;
    /**
     * Set when a start on mobile network was aborted and playback on mobile network is not
     * allowed; onResume shows the dialog again until one of its buttons clears the flag.
     */
    private boolean mobileNetworkPending;

    // ========== Presenter ==========

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can change the presenter type in
        // one place; every cast to PlayerPresenter below depends on that type.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_audio_player_layout;
    }

    @Override
    public void showLoading() {
        // Wrapped in runOnUiThread so a caller on any thread can toggle the spinner; the null
        // check covers calls made before initViews has found the component.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerComponent != null) {
                    playerComponent.setLoading(true);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Same UI-thread posting and null check as showLoading.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerComponent != null) {
                    playerComponent.setLoading(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears paused, shows the pending mobile-network dialog again if a start was aborted
        // while away, and asks the presenter to refresh the play state.
        super.onResume();
        paused = false;
        if (mobileNetworkPending) {
            showMobileNetworkDialog();
        }
        ((PlayerPresenter) presenter).refreshPlayState();
    }

    @Override
    public void showMessage(String message) {
        // Toast helper shared by the presenter callbacks and the empty-cover click; an empty
        // message still goes to ToastUtil.
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    protected void onPause() {
        // Playback pauses on leaving unless background play is enabled. The global playing flag
        // records the live state only when play-when-exit is on; otherwise it is forced to false.
        super.onPause();
        paused = true;
        if (!PageExtra.isBackgroundPlay()) {
            audioController.pausePlayback();
        }
        if (!PageExtra.isPlayWhenExitPage()) {
            PlayerGlobalParames.getInstance().setPlaying(false);
        } else {
            PlayerGlobalParames.getInstance().setPlaying(videoView.isPlaying());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // End-of-watch tracking is skipped only when audio will keep playing after the page
        // closes, that is, play-when-exit is on and the view is playing; the back icon in onClick
        // uses the same check.
        if (!(PageExtra.isPlayWhenExitPage() && videoView.isPlaying())) {
            StudyTracker.trackEndWatch();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // If audio is playing and play-when-exit is on, the shared VideoView keeps running: the
        // flat list and play type 2 go to PlayManager, and the controller goes to
        // FloatPlayerManager. Otherwise the countdown is cleared and stopped, and the player is
        // released.
        super.onDestroy();
        countdownListener = null;
        if (videoView != null && videoView.isPlaying() && PageExtra.isPlayWhenExitPage()) {
            PlayerGlobalParames.getInstance().setPlaying(videoView.isPlaying());
            PlayManager.getInstance().setVideoList(videoList);
            PlayManager.getInstance().setPlayType(2);
            FloatPlayerManager.getInstance().setAudioPlayerController(audioController);
        } else {
            PipCountdownManager.getInstance().clearAudioClock();
            PipCountdownManager.getInstance().stopCountDown();
            audioController.releasePlayer();
            PlayerGlobalParames.getInstance().setPlaying(false);
            // While switching to the video page the global entity is kept for that page. Otherwise
            // VideoEncryptUtil.init receives the entity's local file path and the entity is
            // cleared.
            if (!launchingVideoPlayer) {
                if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
                    VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
                }
                PlayerGlobalParames.getInstance().setPlayerEntity(null);
            }
        }
    }

    protected PlayerPresenter newPresenter() {
        return new PlayerPresenter();
    }

    // ========== 视图初始化 ==========

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras leave 0 for the ints and null for the name; videoId 0 makes the chapter
        // callbacks skip locateVideo.
        if (intent != null) {
            this.fromType = intent.getIntExtra("fromType", 0);
            this.videoId = intent.getIntExtra("videoId", 0);
            this.videoName = intent.getStringExtra("videoName");
        }
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.root_view);
        emptyCoverView = findViewById(R.id.activity_course_audio_player_empty_cover);
        ImageView backImageView = findViewById(R.id.activity_course_audio_player_back_iv);
        // The back icon is pushed down by the status bar height because the next call turns off
        // fitting the system windows.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
        relativeLayoutParams.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());
        setStatusBarFitsSystem(false);
        coverImageView = findViewById(R.id.activity_course_audio_player_cover);

        titleTextView = findViewById(R.id.activity_course_audio_player_title);
        retryTextView = findViewById(R.id.activity_course_audio_player_error_retry);
        retryTextView.setVisibility(View.GONE);
        containerView = findViewById(R.id.activity_course_audio_player_container);
        playerComponent = findViewById(R.id.activity_course_audio_player_controller);
        optionsLayout = findViewById(R.id.activity_course_audio_player_options);
        clockTextView = findViewById(R.id.activity_course_audio_player_option_clock);

        // Tablets size the page by orientation. Phones only set the cover height to 9/16 of the
        // screen width minus 48dp; for example, 1080px wide at density 3 gives (1080 - 144) * 9 /
        // 16 = 526px.
        if (CommonUtil.isTablet(getContext())){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                applyLandscapeLayout();
            } else {//竖屏
                applyPortraitLayout();
            }
        }else {

            int width = (WindowAlphaUtil.getScreenWidth(getContext())- CommonUtil.dp2px(getContext(),48 ))*9/16;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)coverImageView.getLayoutParams();
            layoutParams.height = width;
            coverImageView.setLayoutParams(layoutParams);
        }
        // The courseware name is shown first; each played item replaces it with its own title.
        titleTextView.setText(PlayerGlobalParames.getInstance().getCwareName());

        TextView catalogueTextView = findViewById(R.id.activity_course_audio_player_option_catalogue);
        TextView videoTextView = findViewById(R.id.activity_course_audio_player_option_video);
        TextView downloadTextView = findViewById(R.id.activity_course_audio_player_option_download);
        TextView settingTextView = findViewById(R.id.activity_course_audio_player_option_setting);

        // 初始化 DKPlayer VideoView
        VideoViewManager.instance().setPlayOnMobileNetwork(PageExtra.isPlayMode());
        FloatPlayerManager.getInstance();
        // The same "audio" instance is reused across pages, which is how fromType 5 can pick up a
        // player that is already running; it may still sit in another parent, so it is detached
        // before it is added here.
        videoView = VideoViewManager.instance().get("audio");
        playerComponent.setOnPlayControlListener(this);
        audioController = new RDAudioPlayerController(getContext());
        videoView.setVideoController(audioController);
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        // fromType 5 re-enters with a running player: the new controller and component copy its
        // current player and play states, so the UI matches without restarting playback.
        if (fromType == 5){//绑定当前的播放状态
            audioController.setPlayerState(videoView.getCurrentPlayerState());
            audioController.setPlayState(videoView.getCurrentPlayState());
            playerComponent.setCurrentPlayState(videoView.getCurrentPlayState());
        }
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        // The controller is linked to the view and the component before the view is placed in the
        // container.
        audioController.attachComponent(videoView,playerComponent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // -1 is RelativeLayout.TRUE, so the view is centred; index 0 places it beneath the
        // container's other children.
        params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        containerView.addView(videoView, 0, params);
        // 点击事件
        backImageView.setOnClickListener(this);
        retryTextView.setOnClickListener(this);
        clockTextView.setOnClickListener(this);
        catalogueTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);
        downloadTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        emptyCoverView.setOnClickListener(this);


        // Completion moves to the next item only when continuous play is on. An error puts the
        // component into state -1. An aborted mobile-network start either proceeds at once, when
        // play mode allows it, or is marked pending and put to the user.
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    // 连续播放
                    if (PageExtra.isContinuousPlay()) {
                        playNext();
                    }
                } else if (playState == VideoView.STATE_ERROR) {
                    playerComponent.setCurrentPlayState(-1);
                } else if (playState == VideoView.STATE_PLAYING) {
                } else if (playState == VideoView.STATE_START_ABORT) {
                    if (PageExtra.isPlayMode()){
                        VideoViewManager.instance().setPlayOnMobileNetwork(true);
                        videoView.start();
                    }else {
                        mobileNetworkPending = true;
                        showMobileNetworkDialog();
                    }
                }
            }
        });
    }

    private void showMobileNetworkDialog() {
        // Both buttons clear the pending flag and start playback. Confirm also saves play mode as
        // true. Cancel allows only this start: after 1000 ms it turns mobile playback off again,
        // so later starts prompt again.
        StudyPopupHelper.showTwoButtonPop(rootView, paused, getContext(), "", "您正在使用移动/蜂窝网络，播放将产生流量", "", "", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                videoView.start();
                PageExtra.setPlayMode(true);
                mobileNetworkPending = false;
                ToastUtil.showToast(getContext(), "");
            }

            @Override
            public void onCancel() {
                mobileNetworkPending = false;
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                videoView.start();
                ToastUtil.showToast(getContext(), "");
                playerComponent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoViewManager.instance().setPlayOnMobileNetwork(false);
                    }
                },1000);
            }
        });
    }

    @Override
    protected void initData() {
        // The floating player is marked inactive and audio play is flagged before loading;
        // playChapterVideo and playAdjacent return early while the floating player reports active.
        FloatPlayerManager.getInstance().setActive(false);
        PageExtra.setAudioPlay(true);
        PlayerGlobalParames.getInstance().setFromType(fromType);
        // Loaded chapters come back through showChapters or showChapterList, which build
        // videoList.
        switch (fromType) {
            case 1:
            case 3:
            case 4:
            case 6:
                ((PlayerPresenter) presenter).loadChaptersByCwareId(PlayerGlobalParames.getInstance().getCwareId());
                break;
            case 2:
                ((PlayerPresenter) presenter).loadDownloadedChapters();
                break;
            default:
                ((PlayerPresenter) presenter).loadChapters();
                break;
        }
        // Registers the countdown listener, so sleep-timer ticks update clockTextView.
        PipCountdownManager.getInstance().setTickListener(countdownListener);
    }

    // ========== 点击事件 ==========

    @Override
        public void onClick(View v){

            // Each branch runs before the auto-track call at the end, so every click is recorded
            // whatever it does.
            switch (v.getId()) {
                case R.id.activity_course_audio_player_back_iv:
                    // Same tracking rule as onBackPressed.
                    if (!(PageExtra.isPlayWhenExitPage() && videoView.isPlaying())) {
                        StudyTracker.trackEndWatch();
                    }
                    finish();
                    break;
                case R.id.activity_course_audio_player_option_clock:
                    ((PlayerPresenter) presenter).showTimerPopup(rootView);
                    break;
                case R.id.activity_course_audio_player_option_catalogue:
                    showPlaylist();
                    break;
                case R.id.activity_course_audio_player_option_video:
                    // 切换到视频播放页面
                    switchToVideoPlayer();
                    StudyTracker.trackWatchOperation(false,"");
                    break;
                case R.id.activity_course_audio_player_option_download:
                    //询问存储权限
                    if (!PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_store), getString(
                                R.string.talvivel_edu_want_get_the_store_is_use), this, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(rootView);
                    } else {
                        SelectDownloadCourseActivity.start(this, 0);
                    }
                    break;
                case R.id.activity_course_audio_player_option_setting:
                    audioController.showSettingsPopup(rootView);
                    break;
                case R.id.activity_course_audio_player_empty_cover:
                    showMessage(errorMessage);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    // ========== PlayControlListener ==========

    @Override
    public void togglePlayPause() {
        // With no global entity nothing has loaded yet, so the last-played or first item is
        // resolved and played. When paused after the last item has completed, the entity starts
        // again from offset 0 instead of resuming.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                StudyTracker.trackWatchOperation(false,"");
            } else {
                // 判断是否播放结束了
                if (!hasNext() && videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
                    audioController.startPlayback(PlayerGlobalParames.getInstance().getPlayerEntity(), 0);
                } else {
                    videoView.start();
                }
                StudyTracker.trackWatchOperation(false,"");
            }
        } else {
            requestCurrentVideoLastOrFirst();
            StudyTracker.trackWatchOperation(false,"");
        }
    }


    @Override
    public void playNext() {
        // The index is moved first; playAdjacent moves it back when the new index is out of range
        // or the floating player is active. For example, with 5 items and index 4, playNext makes
        // it 5, 5 <= 5, so it returns to 4.
        currentIndex++;
        playAdjacent(true);
    }

    @Override
    public void playPrevious() {
        // Mirrors playNext, moving the index back by one before playAdjacent reads it.
        currentIndex--;
        playAdjacent(false);
    }

    @Override
    public void replay() {
        // A loaded entity restarts from offset 0. Otherwise a play URL is requested for videoId
        // with the fixed arguments "1" and "flash_y", using the visible title as the name; the
        // reply arrives in showPlayerEntity or showError.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            audioController.startPlayback(PlayerGlobalParames.getInstance().getPlayerEntity(), 0);
            StudyTracker.trackWatchOperation(false,"");
        } else {
            playerComponent.setLoading(true);
            ((PlayerPresenter) presenter).requestPlayUrl(
                    PlayerGlobalParames.getInstance().getCwareId(),
                    videoId,
                    String.valueOf(1),
                    "flash_y",
                    titleTextView.getText().toString()
            );
        }
    }

    @Override
    public void retry() {
        // Always re-requests the play URL for the current videoId, whatever is loaded, with the
        // same fixed arguments as replay.
        playerComponent.setLoading(true);
        ((PlayerPresenter) presenter).requestPlayUrl(
                PlayerGlobalParames.getInstance().getCwareId(),
                videoId,
                String.valueOf(1),
                "flash_y",
                titleTextView.getText().toString()
        );
    }

    @Override
    public boolean hasNext() {
        // For example, with 3 items, index 1 gives 2 < 3, true; index 2 gives 3 < 3, false.
        return currentIndex + 1 < videoList.size();
    }

    @Override
    public boolean hasPrevious() {
        return currentIndex > 0;
    }

    /** 切换到视频播放页面 */
    private void switchToVideoPlayer() {

        // Without a connection it only toasts and stays on this page.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(getContext(), "");
            return;
        }

        // The flag must be set before finish so that onDestroy keeps the global entity for the
        // video page; the audio player is released before the video page starts.
        launchingVideoPlayer = true;
        this.audioController.releasePlayer();
        // Landscape and portrait use different PlayerUtils2 launchers; both pass play type 4 and
        // the current videoId and videoName.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            PlayerUtils2.startVideoPlayerWithPlayer(getContext(), videoId, 4, videoName, "");
        } else {//竖屏
            PlayerUtils2.startVideoPlayerWithName(getContext(), videoId, 4, videoName);
        }

        finish();

    }

    // ========== PlayerListView 回调 ==========

    @Override
    public void showChapters(List<CourseCwareChapterBean> chapters) {
        // Chapters are flattened in order, skipping null chapters and null item lists, so a flat
        // index counts items across chapters. With chapters of 2 and 3 items, the third item of
        // the second chapter is index 2 + 2 = 4.
        if (emptyCoverView != null) {
            emptyCoverView.setVisibility(View.GONE);
        }
        this.chapters = chapters;
        videoList.clear();
        for (int i = 0; i < chapters.size(); i++) {
            CourseCwareChapterBean chapter = chapters.get(i);
            if (chapter == null) {
                continue;
            }
            List<CourseWareVideoListBean> chapterVideoList = chapter.getVideoList();
            if (null != chapterVideoList) {
                videoList.addAll(chapterVideoList);
            }
        }
        if (videoId != 0) {
            locateVideo(videoId);
        }
    }

    @Override
    public void showChapterList(List<CourseCwareChapterBean> chapterList) {
        // Builds videoList the same way as showChapters, then continues by fromType.
        if (emptyCoverView != null) {
            emptyCoverView.setVisibility(View.GONE);
        }
        this.chapters = chapterList;
        videoList.clear();
        for (int i = 0; i < chapterList.size(); i++) {
            CourseCwareChapterBean chapter = chapterList.get(i);
            if (chapter == null) {
                continue;
            }
            List<CourseWareVideoListBean> chapterVideoList = chapter.getVideoList();
            if (null != chapterVideoList) {
                videoList.addAll(chapterVideoList);
            }
        }
        if (videoId != 0) {
            locateVideo(videoId);
        }
        // fromType 1 hands the chapter list back to the presenter to query, unless the floating
        // player is active.
        if (fromType == 1 && !FloatPlayerManager.getInstance().isActive()){
            ((PlayerPresenter) presenter).queryChapterList(chapterList);
        } else {
            // 3, 4 and 6 load the requested item. 5 only rebinds the UI to the running player and
            // shows the current item's name. 2 loads and plays the downloaded item for this user.
            // Any other value stops here.
            switch (fromType) {
                case 3:
                case 4:
                case 6:
                    ((PlayerPresenter) presenter).loadVideo(videoId, videoName);
                    break;
                case 5:
                    locateVideo(videoId);
                    playerComponent.setCurrentPlayState(videoView.getCurrentPlayState());
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(videoList.get(currentIndex).getVideoName());
                    break;
                case 2:
                    ((PlayerPresenter) presenter).loadVideoAndPlay(videoId,PlayerGlobalParames.getInstance().getCwareId(),PageExtra.getUid());
                    break;
            }
        }
    }

    @Override
    public void showChapterError(String errorMsg) {
        // Shows the empty cover and keeps the message so tapping the cover can show it again.
        if (emptyCoverView != null) {
            emptyCoverView.setVisibility(View.VISIBLE);
        }
        this.errorMessage = errorMsg;
        showMessage(errorMsg);
    }

    @Override
    public void showPlayerEntity(PlayerEntity entity) {
        // Called with a resolved online entity. The title is set, the indices are resynced with
        // the entity's video id, the view is bound, and playback starts at nextBeginTime.
        playerComponent.setLoading(false);
        titleTextView.setText(entity.getPlayTitle());
        titleTextView.setVisibility(View.VISIBLE);
        videoId = entity.getVideoId();
        locateVideo(videoId);
        ((PlayerPresenter) presenter).bindVideoView(videoView);
        audioController.startPlayback(entity, nextBeginTime);
        // The entity is stored last; togglePlayPause, replay, playChapterVideo and playAdjacent
        // check it to tell whether an item is loaded and which one.
        PlayerGlobalParames.getInstance().setPlayerEntity(entity);
    }

    @Override
    public void showError(String message) {
        // The component's error state -1 matches the one set by the VideoView error callback.
        playerComponent.setLoading(false);
        playerComponent.setCurrentPlayState(-1);
    }

    @Override
    public void showLastPlayTime(LastPlayTime lastPlayTime, int chapterPosition) {
        // The field takes the presenter's resolved record, while the null check below reads the
        // raw parameter that shadows it. With no raw record, the first flat item becomes the
        // target.
        this.lastPlayTime = ((PlayerPresenter) presenter).resolveLastPlayTime(chapters, lastPlayTime, chapterPosition);
        if (null != lastPlayTime) {
            videoId = lastPlayTime.getVideoId();
            videoName = lastPlayTime.getPlayTitle();
        } else {
            if (null != videoList && videoList.size() > 0) {
                CourseWareVideoListBean bean = videoList.get(0);
                if (null != bean) {
                    videoId = bean.getVideoId();
                    videoName = bean.getVideoName();
                }
            }
        }
        locateVideo(videoId);
        // The start offset comes from the resolved record in the field, not from the raw
        // parameter.
        nextBeginTime = this.lastPlayTime.getNextBeginTime();
        currentVideo = ((PlayerPresenter) presenter).resolveCurrentVideo(chapters, lastPlayTime, chapterPosition);
        // Auto-play plays the chapter and item position that locateVideo has just set.
        if (PageExtra.isAutoPlay()){
            playChapterVideo(chapterIndex, videoIndexInChapter);
        }
    }

    /**
     * Scans every chapter and item for the id. On each match it sets chapterIndex,
     * videoIndexInChapter and currentIndex, using the item's position in videoList. The scan does
     * not stop, so with duplicate ids the last match wins. With no match, or no chapters, all
     * three indices keep their values.
     */
    private void locateVideo(int videoId) {
        if (null != chapters && chapters.size() > 0) {
            int count = chapters.size();
            for (int chapPos = 0; chapPos < count; chapPos++) {
                CourseCwareChapterBean chapter = chapters.get(chapPos);
                if (null != chapter) {
                    List<CourseWareVideoListBean> chapterVideoList = chapter.getVideoList();
                    if (null != chapterVideoList && chapterVideoList.size() > 0) {
                        int videoCount = chapterVideoList.size();
                        for (int videPos = 0; videPos < videoCount; videPos++) {
                            CourseWareVideoListBean video = chapterVideoList.get(videPos);
                            if (null != video && video.getVideoId() == videoId) {
                                videoIndexInChapter = videPos;
                                chapterIndex = chapPos;
                                if (videoList.contains(video)) {
                                    currentIndex = videoList.indexOf(video);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放上次播放的视频，没有记录时播放第一个视频
     */
    public void requestCurrentVideoLastOrFirst() {
        // With no record, or a record with video id 0, the first item of the first chapter is
        // played; a null first chapter, empty list or null first item returns without playing or
        // tracking.
        if (null == lastPlayTime || lastPlayTime.getVideoId() == 0) {
            if (null != chapters && chapters.size() > 0) {
                CourseCwareChapterBean chapter = chapters.get(0);
                if (null == chapter) {
                    return;
                }
                List<CourseWareVideoListBean> chapterVideoList = chapter.getVideoList();
                if (null == chapterVideoList || chapterVideoList.size() == 0) {
                    return;
                }
                CourseWareVideoListBean videoListBean = chapterVideoList.get(0);
                if (null == videoListBean) {
                    return;
                }
                videoId = videoListBean.getVideoId();
                videoName = videoListBean.getVideoName();
                locateVideo(videoId);
                playChapterVideo(chapterIndex, videoIndexInChapter);
            }
        } else {
            videoId = lastPlayTime.getVideoId();
            videoName = lastPlayTime.getPlayTitle();
            locateVideo(videoId);
            playChapterVideo(chapterIndex, videoIndexInChapter);
        }


        // Start-watch tracking runs only once currentVideo has been resolved, and uses the videoId
        // and videoName just chosen.
        if (currentVideo != null) {
            StudyTracker.trackStartWatch(fromType,currentVideo.getChapterName(),
                    String.valueOf(videoId),videoName);
        }

    }

    /**
     * A null record is ignored. The offset is not taken from the record; showPlayerEntity starts
     * at whatever nextBeginTime already holds.
     */
    public void playAtTime(LastPlayTime lastPlayTime) {
        if (null == lastPlayTime) return;
        playerComponent.setLoading(true);
        ((PlayerPresenter) presenter).requestPlayUrl(
                PlayerGlobalParames.getInstance().getCwareId(),
                lastPlayTime.getVideoId(),
                String.valueOf(1),
                "flash_y",
                lastPlayTime.getPlayTitle()
        );
    }

    @Override
    public void showVideoList(CourseWareVideoListBean videoListBean) {

        // Called with a downloaded item; a null item shows a toast and leaves the state unchanged.
        if (null == videoListBean) {
            ToastUtil.showToast(this, "");
            return;
        }
        locateVideo(videoListBean.getVideoId());
        PlayerPresenter playerPresenter = (PlayerPresenter) presenter;
        playerPresenter.bindVideoView(videoView);
        // The item's saved progress becomes the start offset passed to the presenter.
        nextBeginTime = videoListBean.getProgress();
        videoId = videoListBean.getVideoId();
        videoName = videoListBean.getVideoName();

        titleTextView.setText(videoName);
        retryTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);

        // The entity stores the download path as both play URL and local file path; the
        // presenter's playVideoBean starts playback, and the entity is stored globally for the
        // play controls and for onDestroy.
        PlayerEntity playerEntity = new PlayerEntity();
        playerEntity.setPlayTitle(videoName);
        playerEntity.setPlayUrl(videoListBean.getDownloadPath());
        playerEntity.setVideoId(videoId);
        playerEntity.setLocalFilePath(videoListBean.getDownloadPath());
        ((PlayerPresenter) presenter).playVideoBean(videoListBean, audioController,nextBeginTime);
        PlayerGlobalParames.getInstance().setPlayerEntity(playerEntity);

    }

    @Override
    public void showPlayTime(LastPlayTime lastPlayTime) {
        // A null record sets offset 0 and plays nothing; otherwise its video is located and played
        // from the record's offset.
        this.lastPlayTime = lastPlayTime;
        nextBeginTime = lastPlayTime == null ? 0 : lastPlayTime.getNextBeginTime();
        if (lastPlayTime != null){
            videoId = lastPlayTime.getVideoId();
            locateVideo(videoId);
            playChapterVideo(chapterIndex,videoIndexInChapter);
        }
    }

    // ========== 播放列表 ==========

    private void showPlaylist() {
        // The chapters and the selection are passed in again on each opening, so the reused dialog
        // shows the current list and item.
        if (null == playlistDialog) {
            playlistDialog = new AudioPlayerListSheetDialog();
        }
        playlistDialog.setChapters(chapters);
        playlistDialog.selectVideo(chapterIndex, videoIndexInChapter);
        playlistDialog.show(getSupportFragmentManager(), "playList");
    }

    // ========== 权限回调 ==========

    @Override
    public void onGranted() {
        // Reached after the storage request in onClick; opens the same download page as the
        // already-granted branch.
        SelectDownloadCourseActivity.start(this, 0);
    }

    @Override
    public void onDenied() {
        // Denial only shows the explanatory toast.
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_want_get_the_store_tips));
    }

    @Override
    public void onAlreadyGranted() {
        // Same action as onGranted when permission already exists.
        SelectDownloadCourseActivity.start(this, 0);
    }

    /**
     * Plays by chapter and item position. It returns when the chapter is out of range or null,
     * when the same video is already playing, or while the floating player is active; only then
     * are the positions stored.
     */
    public void playChapterVideo(int chapterPosition, int videoPosition) {
        if (this.chapters == null || this.chapters.size() <= chapterPosition || this.chapters.get(chapterPosition) == null){
            return;
        }
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null
                && PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == this.chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoId()
                && videoView.isPlaying()){//是当前正在播放中的视频
            return;
        }
        if (FloatPlayerManager.getInstance().isActive()){
            return;
        }

        videoIndexInChapter = videoPosition;
        chapterIndex = chapterPosition;

        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            // Before switching, VideoEncryptUtil.init receives the previous entity's local file
            // path.
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
        }
        // The lookup runs on the DBThreadUtil executor with delay 0. A download record for this
        // user and the item's audio URL, with state 1, selects the offline source 2 and the
        // downloaded load. Otherwise the online source 1 is used, with the saved offset taken from
        // the player record table.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), chapters.get(chapterPosition).getVideoList().get(videoPosition).getAudiourl());
                if (downloadInfo != null && downloadInfo.getDownloadState() == 1){
                    //设置正在使用离线音频
                    audioController.setAudioSource(2);
                    ((PlayerPresenter) presenter).loadVideoAndPlay(chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoId(), PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
                }else {
                    // Offline with no downloaded copy, it shows a message and returns before
                    // requesting or tracking.
                    if (!NetworkSettings.isConnected()){
                        showMessage("");
                        return;
                    }
                    //设置正在使用在线音频
                    audioController.setAudioSource(1);
                    nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), chapters.get(chapterPosition).getVideoList().get(videoPosition).getCwareId(), chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoId());
                    ((PlayerPresenter) presenter).requestPlayUrl(
                            PlayerGlobalParames.getInstance().getCwareId(),
                            chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoId(),
                            String.valueOf(1),
                            "flash_y",
                            chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoName()
                    );
                }
                // Start-watch tracking runs after either the offline or the online branch has been
                // chosen.
                StudyTracker.trackStartWatch(fromType,chapters.get(chapterPosition).getVideoList().get(videoPosition).getChapterName(),
                        String.valueOf(chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoId()),chapters.get(chapterPosition).getVideoList().get(videoPosition).getVideoName());
            }
        },0);
    }

    /**
     * Plays by flat index, after playNext or playPrevious has already moved currentIndex. Out of
     * range or floating player active moves it back; the same-video-playing check returns while
     * keeping the moved index. chapterIndex and videoIndexInChapter are not changed here; the
     * locateVideo call in showPlayerEntity and showVideoList resyncs them.
     */
    public void playAdjacent(boolean isNext) {

        if (videoList == null || videoList.size() <= currentIndex){
            currentIndex += isNext ? -1 : 1;// 恢复切换前的索引
            return;
        }
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null
                && PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == videoList.get(currentIndex).getVideoId()
                && videoView.isPlaying()){//是当前正在播放中的视频
            return;
        }
        if (FloatPlayerManager.getInstance().isActive()){
            currentIndex += isNext ? -1 : 1;// 恢复切换前的索引
            return;
        }
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
        }

        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Same download-state choice between offline source 2 and online source 1 as in
                // playChapterVideo, keyed by the item at the new flat index.
                VideoDownloadInfo downloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(), videoList.get(currentIndex).getAudiourl());
                if (downloadInfo != null && downloadInfo.getDownloadState() == 1){
                    //设置正在使用离线音频
                    audioController.setAudioSource(2);
                    ((PlayerPresenter)presenter).loadVideoAndPlay(videoList.get(currentIndex).getVideoId(),PlayerGlobalParames.getInstance().getCwareId(),PageExtra.getUid());
                }else {
                    if (!NetworkSettings.isConnected()){
                        // The index is moved back and the message shown on the UI thread, because
                        // this check runs on the database executor.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            // 恢复切换前的索引
                            if (isNext) {
                                currentIndex--;
                            } else {
                                currentIndex++;
                            }
                            showMessage("");
                            }
                        });
                        return;
                    }
                    //设置正在使用在线音频
                    audioController.setAudioSource(1);
                    nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTimeProgress(PageExtra.getUid(), videoList.get(currentIndex).getCwareId(), videoList.get(currentIndex).getVideoId());
                    ((PlayerPresenter)presenter).requestPlayUrl(
                            PlayerGlobalParames.getInstance().getCwareId(),
                            videoList.get(currentIndex).getVideoId(),
                            String.valueOf(1),
                            "flash_y",
                            videoList.get(currentIndex).getVideoName()
                    );
                }
                StudyTracker.trackStartWatch(fromType,videoList.get(currentIndex).getChapterName(),
                        String.valueOf(videoList.get(currentIndex).getVideoId()),videoList.get(currentIndex).getVideoName());
            }
        },0);
    }
    /**
     * Registered with PipCountdownManager in initData. Each tick shows the remaining seconds
     * formatted by HomeworkUtils; when the timer finishes, playback pauses and the clock text is
     * cleared, with each view checked for null first.
     */
    private CountDownListener countdownListener = new CountDownListener() {
        @Override
        public void onTimeTick(int remainingSeconds) {
            clockTextView.setText(HomeworkUtils.formatSeconds(remainingSeconds));
        }
        @Override
        public void onTimeFinish() {
            if (videoView != null){
                videoView.pause();
            }
            if (clockTextView != null){
                clockTextView.setText("");
            }
        }
    };

    /**
     * EventBus subscriber for downloaded-item clicks. fileType 1 switches to the video page,
     * fileType 3 plays the group and child positions as chapter and item, other types and a null
     * event are ignored.
     */
    @Subscriber(tag = "download_detail_click_back_to_audio_player")
    public void onDownloadVideoClick(DownloadedVideoClickBackToPlayerEvent event){

        if (event != null){
            if (event.fileType == 1){
                //点击下载过后的视频，切换到视频播放页面
                switchToVideoPlayer();
            }else if (event.fileType == 3){
                //点击下载过后的音频，播放音频
                playChapterVideo(event.groupPosition,event.childPosition);
            }
        }
    }
    /**
     * Only tablets are laid out again on rotation; phones keep the cover size set in initViews.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CommonUtil.isTablet(getContext())){
            //监听屏幕横竖屏的变化
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                applyLandscapeLayout();
            } else {//竖屏
                applyPortraitLayout();
            }
        }
    }

    /**
     * Cover, title, options and controls share a width of (screen width - 200dp) * 9 / 16; for
     * example, 2560px at density 2 gives (2560 - 400) * 9 / 16 = 1215px. The cover height is half
     * the screen height, and the margins are cleared.
     */
    public void applyLandscapeLayout(){

        int maxWidth = WindowAlphaUtil.getScreenWidth(getContext());
        int maxHeight = WindowAlphaUtil.getScreenHeight(getContext());
        int width = (maxWidth- CommonUtil.dp2px(getContext(),200 ))*9/16;
        int height = maxHeight/2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)coverImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImageView.setLayoutParams(layoutParams);
        coverImageView.setAdjustViewBounds(true);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImageView.requestLayout();
        //切换布局后重新加载一次图片
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(14,0, RoundedCornersTransformation.CornerType.ALL));
        // The cover is reloaded with rounded corners of radius 14 on every corner, falling back to
        // the placeholder mipmap on error.
        Glide.with(getContext()).load(PlayerGlobalParames.getInstance().getVideoIconPath()).apply(requestOptions).error(R.mipmap.yinpin_wushengyin_61).into(coverImageView);

        LinearLayout.LayoutParams layoutParamsContainer = (LinearLayout.LayoutParams)containerView.getLayoutParams();
        layoutParamsContainer.setMargins(0,0,0,0);
        containerView.setLayoutParams(layoutParamsContainer);

        RelativeLayout.LayoutParams layoutParamsCoverImageView = (RelativeLayout.LayoutParams)coverImageView.getLayoutParams();
        layoutParamsCoverImageView.setMargins(0,0,0,0);
        coverImageView.setLayoutParams(layoutParamsCoverImageView);

        LinearLayout.LayoutParams layoutParamstitleTextView = (LinearLayout.LayoutParams)titleTextView.getLayoutParams();
        int widthTitle = (maxWidth - CommonUtil.dp2px(getContext(), 200))*9/16;
        layoutParamstitleTextView.width = widthTitle;
        layoutParamstitleTextView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamstitleTextView.setMargins(0,0,0, CommonUtil.dp2px(getContext(), 20));
        layoutParamstitleTextView.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(layoutParamstitleTextView);

        LinearLayout.LayoutParams layoutParamsOptionsLayout = (LinearLayout.LayoutParams)optionsLayout.getLayoutParams();
        int widthOption = (maxWidth - CommonUtil.dp2px(getContext(), 200))*9/16;
        layoutParamsOptionsLayout.width = widthOption;
        layoutParamsOptionsLayout.gravity = Gravity.CENTER;
        layoutParamsOptionsLayout.setMargins(0,0,0,0);
        optionsLayout.setLayoutParams(layoutParamsOptionsLayout);

        LinearLayout.LayoutParams layoutParamsPlayerComponent = (LinearLayout.LayoutParams)playerComponent.getLayoutParams();
        int widthComponent = (maxWidth - CommonUtil.dp2px(getContext(), 200))*9/16;
        layoutParamsPlayerComponent.width = widthComponent;
        layoutParamsPlayerComponent.gravity = Gravity.CENTER;
        layoutParamsPlayerComponent.setMargins(0, CommonUtil.dp2px(getContext(), 5),0,0);
        playerComponent.setLayoutParams(layoutParamsPlayerComponent);
    }
    public void applyPortraitLayout(){

        // The cover spans the width with height (screen width - 48dp) * 9 / 16, the same rule
        // phones get in initViews; the title gets a fixed 95dp height, left gravity and 24dp
        // margins.
        int width = (WindowAlphaUtil.getScreenWidth(getContext())- CommonUtil.dp2px(getContext(),48 ))*9/16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)coverImageView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = width;
        coverImageView.setLayoutParams(layoutParams);

        //切换布局后重新加载一次图片
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(14,0, RoundedCornersTransformation.CornerType.ALL));
        // Same cover reload as in the landscape layout.
        Glide.with(getContext()).load(PlayerGlobalParames.getInstance().getVideoIconPath()).apply(requestOptions).error(R.mipmap.yinpin_wushengyin_61).into(coverImageView);

        LinearLayout.LayoutParams layoutParamsContainer = (LinearLayout.LayoutParams)containerView.getLayoutParams();
        layoutParamsContainer.setMargins(0, CommonUtil.dp2px(getContext(), 16),0,0);
        containerView.setLayoutParams(layoutParamsContainer);

        RelativeLayout.LayoutParams layoutParamsCoverImageView = (RelativeLayout.LayoutParams)coverImageView.getLayoutParams();
        layoutParamsCoverImageView.setMargins(CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24));
        coverImageView.setLayoutParams(layoutParamsCoverImageView);

        LinearLayout.LayoutParams layoutParamstitleTextView = (LinearLayout.LayoutParams)titleTextView.getLayoutParams();
        layoutParamstitleTextView.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamstitleTextView.height = CommonUtil.dp2px(getContext(), 95);
        layoutParamstitleTextView.gravity = Gravity.LEFT;
        layoutParamstitleTextView.setMargins(CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24));
        titleTextView.setLayoutParams(layoutParamstitleTextView);

        LinearLayout.LayoutParams layoutParamsOptionsLayout = (LinearLayout.LayoutParams)optionsLayout.getLayoutParams();
        // The options row and controls return to full width with 24dp side margins, undoing the
        // centred landscape width.
        layoutParamsOptionsLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParamsOptionsLayout.setMargins(CommonUtil.dp2px(getContext(), 24),0,CommonUtil.dp2px(getContext(), 24),0);
        optionsLayout.setLayoutParams(layoutParamsOptionsLayout);

        LinearLayout.LayoutParams layoutParamsPlayerComponent = (LinearLayout.LayoutParams)playerComponent.getLayoutParams();
        layoutParamsPlayerComponent.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParamsPlayerComponent.setMargins(CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),CommonUtil.dp2px(getContext(), 24),0);
        playerComponent.setLayoutParams(layoutParamsPlayerComponent);
    }
    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    protected boolean isFloatPlayerEnabled() {
        return false;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself; it is used for toasts, Glide, screen sizes and launching
        // other pages.
        return this;
    }

}
