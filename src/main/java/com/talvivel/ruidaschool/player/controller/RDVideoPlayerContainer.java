/*
 * Hosts a VideoView inside a FrameLayout and attaches a custom controller with its overlay
 * components. It turns player state changes into saved progress, learning records, analytics
 * events and continuous playback. A caller hands in a VideoView through setVideoView, which also
 * registers the state listener, and then starts items with playEntity. From then on, the listener
 * seeks to the pending resume point on PREPARED, saves records on pause, error and completion, and
 * on completion may step through chapterList. Overlay button clicks come back here and go either
 * to the controller or to the PlaybackControl listener, which does the actual video switching.
 */
package com.talvivel.ruidaschool.player.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.NextBeginTime;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.FullScreenControl;
import com.talvivel.ruidaschool.player.listener.PlaybackControl;
import com.talvivel.ruidaschool.player.listener.PlayerActionListener;
import com.talvivel.ruidaschool.player.listener.PlayerButtonListener;
import com.talvivel.ruidaschool.player.listener.PlayerLayoutSpec;
import com.talvivel.ruidaschool.player.model.entity.LastPlayPosition;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.service.PlayerServiceConnection;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;

import java.util.List;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

public class RDVideoPlayerContainer extends FrameLayout implements FullScreenControl, PlayerActionListener, PlayerButtonListener {
    private Context context;
    /**
     * Receives start, pause and stop requests and the chapter and video indices to switch to.
     * Every use is null-checked, so without it the next-video and picture-in-picture buttons do
     * nothing.
     */
    private PlaybackControl pipStateListener;
    public VideoView videoView;
    private RDVideoPlayController controller;
    private RDVideoCompleteView completeView;
    private RDVideoPlayErrorView errorView;
    private RDPlayerPrepareView prepareView;
    private RDVideoPlayerTitleView titleView;
    private RDPlayerGestureView gestureView;
    private RDPlayerPorTraitVodControlView portraitControlView;
    /**
     * Chapters with their video lists, set by setChapterList. When null, the next-video lookup
     * finds nothing.
     */
    private List<CourseCwareChapterBean> chapterList;

    /**
     * Shared singleton. releasePlayer nulls this field, and after that stopRecordTimer no longer
     * uploads.
     */
    private PlaybackProgressSaver recordManager;
    private PlayerServiceConnection serviceConnection;

    /**
     * Only the two-argument constructor sets this before initViews reads it. The XML constructors
     * leave it at 0.
     */
    private int playerType;
    /**
     * Duration in whole seconds, captured on PREPARED and reused as the final position when
     * playback completes.
     */
    private int durationSeconds;
    /**
     * Resume point in seconds, stored by setLastPlayPosition and consumed once on PREPARED.
     */
    private int pendingSeekSeconds;


    /**
     * Used when building the view in code. playerType is assigned before initViews so the title
     * check there can see it.
     */
    public RDVideoPlayerContainer(Context context, int playerType) {
        super(context);
        this.playerType = playerType;
        initViews(context);
    }

    public RDVideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RDVideoPlayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RDVideoPlayController getController(){
        return  controller;
    }

    /**
     * Builds the controller and its overlay components once per instance. The container registers
     * itself as listener on the complete, error, title and portrait control views, so their clicks
     * land in the button and action callbacks below.
     */
    private void initViews(Context context) {
        this.context = context;
        controller = new RDVideoPlayController(context);

        completeView = new RDVideoCompleteView(context);
        completeView.setOnVideoPlayerCompleteListener(this);
        errorView = new RDVideoPlayErrorView(context);
        errorView.setOnErrorListener(this);

        prepareView = new RDPlayerPrepareView(context);
        prepareView.bindClickListeners();

        gestureView = new RDPlayerGestureView(context);
        titleView = new RDVideoPlayerTitleView(context);
        titleView.setOnVideoPlayerButtonClickListener(this);
        portraitControlView = new RDPlayerPorTraitVodControlView(context);
        portraitControlView.setOnVideoPlayerButtonClickListener(this);

        controller.setEnableInNormal(true);
        // The components belong to the controller now, but the controller reaches a VideoView only
        // when playEntity calls setVideoController.
        controller.addControlComponent(completeView,errorView, titleView,portraitControlView,gestureView, prepareView );

        recordManager =  PlaybackProgressSaver.getInstance();

        // Type 5 shows the title bar from the start. Other types wait for playEntity or for a
        // landscape rotation.
        if(playerType  == 5){
            titleView.getmTitleContainer().setVisibility(VISIBLE);
        }

    }



    /**
     * Must run before playEntity or any playback method, since those use videoView without a null
     * check. A View can have only one parent, so the video view is detached from any previous one
     * first; otherwise addView would throw IllegalStateException.
     */
    public void setVideoView(VideoView video) {
        videoView = video;
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        ViewGroup playerParent = (ViewGroup) videoView.getParent();
        if (playerParent != null) {
            playerParent.removeView(videoView);
        }
        addView(videoView);
        bindStateListener();
    }

    /**
     * Returns false while no video view is attached.
     */
    public boolean isPlaying() {
        return videoView == null ? false : videoView.isPlaying();
    }

    public void refreshTitle() {
        titleView.setTitle(PlayerGlobalParames.getInstance().getPlayerEntity() == null ? "" :
                PlayerGlobalParames.getInstance().getPlayerEntity().getPlayTitle());
        portraitControlView.setVisibility(VISIBLE);
    }

    /**
     * Release stops whatever was playing, then the resume point is stored so the PREPARED branch
     * can seek once the new URL is ready. The controller is attached before setUrl and start so it
     * receives the new states.
     */
    public void playEntity(PlayerEntity entity, int lastPlay)
    {
        videoView.release();
        setLastPlayPosition(lastPlay);
        titleView.setTitle(entity.getPlayTitle());
        titleView.getmTitleContainer().setVisibility(VISIBLE);
        completeView.setCompleteTitle(entity.getPlayTitle());
        videoView.setVideoController(controller);
        videoView.setUrl(entity.getPlayUrl());
        videoView.start();
        startPlayerService();
        controller.toggleControls();

        // Starts periodic progress saving for this user, courseware and video, then queues the
        // resume toast.
        reportPlayPosition(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), entity.getVideoId());

        showLastPlayTip();

    }
    /**
     * Unbinding first keeps at most one connection held. Exceptions are printed and swallowed; if
     * bind throws, serviceConnection stays null because stopPlayerService already cleared it.
     */
    public void startPlayerService() {
        try {
            if (context==null){
                return;
            }
            stopPlayerService();
            serviceConnection = PlayerServiceConnection.bind();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayerService() {
        if (serviceConnection != null) {
            serviceConnection.unbind();
            serviceConnection = null;
        }
    }

    public void setLastPlayTimeView(LastPlayTime lastPlayTime) {
        prepareView.setLastPlayTimeInfo(lastPlayTime);
    }

    public void setLastPlayPercent(String percent) {
        prepareView.setLastPlayPercent(percent);
    }

    public void setLastPlayPosition(int position) {
        pendingSeekSeconds = position;
    }

    /**
     * Clears every listener already on the VideoView, including any added elsewhere, so repeated
     * calls leave exactly one copy of stateChangeListener.
     */
    public void bindStateListener() {
        videoView.clearOnStateChangeListeners();
        videoView.addOnStateChangeListener(stateChangeListener);
    }

    VideoView.SimpleOnStateChangeListener stateChangeListener = new VideoView.SimpleOnStateChangeListener(){
        @Override
        public void onPlayerStateChanged(int playerState) {
            super.onPlayerStateChanged(playerState);
            switch (playerState) {

                // Both screen modes report the same analytics event.
                case VideoView.PLAYER_NORMAL://普通模式
                    StudyTracker.trackWatchOperation(false,"");
                    break;
                case VideoView.PLAYER_FULL_SCREEN://全屏模式
                    StudyTracker.trackWatchOperation(false,"");
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            super.onPlayStateChanged(playState);
            switch (playState){
                // Error and pause both flush the next-begin times and save a partial record at the
                // current position.
                case VideoView.STATE_ERROR:
                case VideoView.STATE_PAUSED:
                    stopRecordTimer();
                    setSaveRecord(false);
                    break;

                case VideoView.STATE_PREPARED:

                    // Duration is known only after preparation, so it is read here. A resume point
                    // within 5 s of the end is dropped: with 600 s of video, a pending 596 gives
                    // 601 >= 600 and playback starts at 0, while 300 seeks to 300000 ms. A
                    // duration under 1 s makes result 0, which drops any pending seek.
                    long durationMs = videoView.getDuration();
                    durationSeconds = (int) (durationMs / 1000);
                    int result = 0;
                    result = (int)(videoView.getDuration()/1000);
                    // 续播位置太接近结尾时从头播放
                    if(pendingSeekSeconds+5 >= result) pendingSeekSeconds=0;
                    if (pendingSeekSeconds > 0) {
                        videoView.seekTo(pendingSeekSeconds * 1000);
                        // Cleared after use so a later PREPARED event does not seek again.
                        pendingSeekSeconds = 0;
                    }

                    // Speed and scale are reapplied from the saved user settings on every
                    // preparation.
                    videoView.setSpeed(PageExtra.getPlayerSpeed());
                    videoView.setScreenScaleType(PageExtra.getPlayerScale());
                    break;

                case VideoView.STATE_PLAYING:
                case VideoView.STATE_BUFFERING:
                    // Passes the current position in whole seconds on each playing or buffering
                    // state.
                    LearningRecordManager.getInstance().setSourceType((int) (videoView.getCurrentPosition() / 1000));
                    break;
                // Completion saves a record at the full duration. With continuous play on,
                // playNextVideo then either requests the next video or shows the complete layout.
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    stopRecordTimer();
                    setSaveRecord(true);
                    StudyTracker.trackEndWatch();
                    if(PageExtra.isContinuousPlay()){
                        playNextVideo();
                    }
                    break;
            }
        }

    };


    /**
     * The database lookup runs on the DB thread, and the toast is posted through the view's
     * handler 3 s later so it shows on the UI thread. Nothing is shown when there is no stored
     * record or its next begin time is 0.
     */
    private void showLastPlayTip() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
                if (null != nextBeginTime){
                    if (0 == nextBeginTime.getNextBeginTime()){
                        return;
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int marginBottom  = 0;
                            // Places the toast 50 px above the top of the portrait bottom bar. The
                            // margin stays 0 only when that bar or its container is absent, and
                            // then it falls back to 135 dp.
                            if(portraitControlView != null && portraitControlView.getBottomContainer() != null) {
                                marginBottom = (portraitControlView.getBottomContainer().getTop());
                                marginBottom = marginBottom
                                        + 50;
                            }
                            if(marginBottom == 0){
                                marginBottom = CommonUtil.dp2px(getContext(), 135.0F) ;
                            }
                            PlayerUtils2.showToast(getContext(), StringBuilderUtil.getBuilder()
                                    .appendStr("")
                                    .appendStr(PlayerUtils2.formatTime(nextBeginTime.getNextBeginTime())).build(), !videoView.isFullScreen(),
                                    marginBottom);
                        }
                    }, 3000);
                }
            }
        }, 0);
    }


    /**
     * Uploads the stored next-begin times through the saver. Does nothing after releasePlayer has
     * nulled recordManager.
     */
    public void stopRecordTimer() {
        if (recordManager != null) {
            recordManager.uploadNextBeginTimes();
        }
    }

    /**
     * A finished video records the duration captured on PREPARED as its position. Otherwise
     * position and duration are read live and durationSeconds is refreshed; for example, a pause
     * at 125400 ms of 600000 ms gives position 125 and duration 600. Nothing is saved when no
     * current entity is set.
     */
    public void setSaveRecord(boolean isFinished) {
        if(PlayerGlobalParames.getInstance().getPlayerEntity() == null){
            return;
        }
        int currentPosition = 0;
        if (isFinished) {
            currentPosition = durationSeconds;
        } else {
            currentPosition = (int) (videoView.getCurrentPosition() / 1000);
            durationSeconds = (int) (videoView.getDuration() / 1000);
        }

        String videoId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(currentPosition, PageExtra.getPlayerSpeed(), durationSeconds, PlayerGlobalParames.getInstance().getCwareId(), videoId);
    }

    public void setOnPipPlayStateChangedListener(PlaybackControl pipVideoPlayStateChangedListener) {
        this.pipStateListener = pipVideoPlayStateChangedListener;
    }

    public void resumePlayback(){
        videoView.resume();
    }

    public void pausePlayback(){
        videoView.pause();
    }

    /**
     * Pauses before releasing, then drops the shared progress saver and the report timer and
     * unbinds the service. The saver itself is fetched again by reportPlayPosition through
     * getInstance.
     */
    public void releasePlayer(){
        pausePlayback();
        videoView.release();
        if(recordManager != null){
            recordManager.release();
            recordManager = null;
        }
        LearningRecordManager.getInstance().stopReportTimer();
        stopPlayerService();
    }

    @Override
    public void onPlaySpeedClick() {
        controller.showCutSpeedPopup();
    }

    /**
     * Forwards a start request to the PlaybackControl. The analytics event is sent only when a
     * listener is set.
     */
    @Override
    public void onCutPlayTypeClick() {
        if (pipStateListener != null) {
            pipStateListener.onPlayStart();
            StudyTracker.trackWatchOperation(false,"");
        }
    }

    /**
     * The screenshot button is routed to a pause request on the listener.
     */
    @Override
    public void onScreenShotClick() {
        if(pipStateListener != null) {
            pipStateListener.onPlayPause();
        }
    }

    @Override
    public void onChapterClick() {
        controller.showChapterList(chapterList);
    }

    @Override
    public void onFullScreenSettingClick() {
        controller.showPlaySettingsLandscape();
    }

    @Override
    public void onSettingClick() {
        controller.showPlaySettingsPortrait();
    }

    /**
     * Acts only when the view's context is the course player activity.
     */
    @Override
    public void onSwitchAudioClick() {
        if (context instanceof CourseVideoPlayerActivity) {
            ((CourseVideoPlayerActivity) context).goToDownload();
        }
    }

    /**
     * True only when the current video id equals the last video of the last chapter. If that last
     * chapter has no videos, the result is false, even when an earlier chapter ends with the
     * current video.
     */
    @Override
    public boolean isLastVideo() {
        if (chapterList == null || chapterList.isEmpty() || PlayerGlobalParames.getInstance().getPlayerEntity() == null) {
            return false;
        }
        List<CourseWareVideoListBean> lastVideos = chapterList.get(chapterList.size() - 1).getVideoList();
        return lastVideos != null && !lastVideos.isEmpty()
                && lastVideos.get(lastVideos.size() - 1).getVideoId() == PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId();
    }

    public void setChapterList(List<CourseCwareChapterBean> list) {
        chapterList = list;
    }

    public boolean handleBackPressed() {
        return controller.onBackPressed();
    }

    /**
     * Registers a record that starts at position 0, with callbacks the saver can poll. getLayoutId
     * yields the current position in seconds (0 without a video view), and getAspectRatio yields
     * the duration in milliseconds as a float.
     */
    public void reportPlayPosition(String userId, String cwareId, int videoId)
    {
        LastPlayPosition lastPlayPosition = new LastPlayPosition(cwareId, videoId, userId, 0);
        PlaybackProgressSaver.getInstance().startRecording(lastPlayPosition, new PlayerLayoutSpec() {
            @Override
            public int getLayoutId() {
                return videoView == null ? 0 : (int)(videoView.getCurrentPosition()/1000);
            }

            @Override
            public float getAspectRatio() {
                return videoView.getDuration();
            }
        });

    }

    public void setControllerScreenChapterAdapterRefreshPlayState(final int state) {
        if (controller != null) {
            controller.setAdapterRefreshPlayState(state);
        }
    }

    @Override
    public void onShare() {

    }

    /**
     * Scans every chapter, and if a video id appears twice the last match wins. The switch itself
     * is delegated through onProgressChanged with a chapter index and a video index.
     */
    public void playNextVideo() {
        if (null == chapterList) return;
        boolean bFind = false;
        int chapterIndex = 0;
        int nextVideoIndex = 0;
        // 首先查找当前正在播放的视频所在的章节的索引
        for (int i = 0; i < chapterList.size(); i++) {
            CourseCwareChapterBean chapterBean = chapterList.get(i);
            if (chapterBean != null && chapterBean.getVideoList() != null && chapterBean.getVideoList().size() > 0) {
                List<CourseWareVideoListBean> videoListBeans = chapterBean.getVideoList();
                for (int j = 0 ; j < videoListBeans.size(); j++) {
                    CourseWareVideoListBean itemBean = videoListBeans.get(j);
                    if (PlayerGlobalParames.getInstance().getPlayerEntity() != null &&
                            PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == itemBean.getVideoId()) {
                        bFind = true;
                        chapterIndex = i;
                        nextVideoIndex = j;
                    }
                }
            }
        }
        // When the current video is not found in any chapter, nothing changes.
        if (!bFind) return;

        // With the current video at index 1 of a 3-video chapter, nextVideo is 2 and that chapter
        // continues. At index 2, 3 is out of range and the following chapter is tried.
        int nextVideo = nextVideoIndex + 1;
        // 判断当前章节是否有下一个视频如果有的话直接播放下一个视频即可。
        if (nextVideo < chapterList.get(chapterIndex).getVideoList().size()) {
            if (pipStateListener != null) {
                pipStateListener.onProgressChanged(chapterIndex, nextVideo);
            }
        } else {
            // 如果当前章节已经是最后一个视频了，应该判断下一个章节是否有可以播放的视频，如果有的话，应该播放下一个章节的第一个视频
            int nextChapterIndex = chapterIndex + 1;
            // Only the chapter right after the current one is checked. With chapter sizes 3, 0, 4
            // and the current video at the end of chapter 0, the complete layout shows instead of
            // moving to chapter 2.
            if (nextChapterIndex < chapterList.size() && chapterList.get(nextChapterIndex).getVideoList() != null &&
                    chapterList.get(nextChapterIndex).getVideoList().size() > 0) {
                if (pipStateListener != null) {
                    pipStateListener.onProgressChanged(nextChapterIndex, 0);
                }
            } else{
                if(completeView != null){
                    completeView.showCompleteLayout();
                }
            }


        }
    }

    /**
     * Reached through playPrevious, so the previous button restarts the current video rather than
     * going back.
     */
    public void replayVideo(){
        videoView.replay(true);
    }

    @Override
    public void onBack() {
        if(pipStateListener != null) {
            pipStateListener.onPlayStop();
        }
    }

    @Override
    public void playPrevious() {
        replayVideo();
    }

    @Override
    public void playNext() {
        playNextVideo();
    }

    /**
     * Returns true when no next video exists, using the same search as playNextVideo. It is true
     * when the list is null, the current video is not found, or neither its chapter nor the
     * immediately following chapter has a later video. It is false exactly when playNextVideo
     * would request a switch.
     */
    @Override
    public boolean isFullScreen() {
        if (null == chapterList) return true;
        boolean bFind = false;
        int chapterIndex = 0;
        int nextVideoIndex = 0;
        // 首先查找当前正在播放的视频所在的章节的索引
        for (int i = 0; i < chapterList.size(); i++) {
            CourseCwareChapterBean chapterBean = chapterList.get(i);
            if (chapterBean != null && chapterBean.getVideoList() != null && chapterBean.getVideoList().size() > 0) {
                List<CourseWareVideoListBean> videoListBeans = chapterBean.getVideoList();
                for (int j = 0 ; j < videoListBeans.size(); j++) {
                    CourseWareVideoListBean itemBean = videoListBeans.get(j);
                    if (PlayerGlobalParames.getInstance().getPlayerEntity() != null &&
                            PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == itemBean.getVideoId()) {
                        bFind = true;
                        chapterIndex = i;
                        nextVideoIndex = j;
                    }
                }
            }
        }
        if (!bFind) return true;

        int nextVideo = nextVideoIndex + 1;
        // 判断当前章节是否有下一个视频
        if (nextVideo < chapterList.get(chapterIndex).getVideoList().size()){
            return false;
        }else {
            int nextChapterIndex = chapterIndex + 1;
            if (nextChapterIndex < chapterList.size()
                    && chapterList.get(nextChapterIndex).getVideoList() != null
                    && chapterList.get(nextChapterIndex).getVideoList().size() > 0){
                return false;
            }else {
                return true;
            }
        }
    }

    /**
     * Entering and leaving full screen only switch the controller between its landscape and
     * portrait settings panels.
     */
    @Override
    public void enterFullScreen() {
        controller.showPlaySettingsLandscape();
    }

    @Override
    public void exitFullScreen() {
        controller.showPlaySettingsPortrait();
    }

    public void onCourseInfoClick() {
        controller.showCourseInfo();
        StudyTracker.trackWatchOperation(false,"");
    }

    public void setVideoPlaySourceState(int state){
        if (controller != null) {
            controller.setVideoPlaySourceState(state);
        }
    }

    /**
     * Rotating to landscape always reveals the title bar; returning to portrait does not hide it
     * here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            titleView.getmTitleContainer().setVisibility(VISIBLE);
        }

    }
}
