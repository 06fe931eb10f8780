/*
 * Bridges a picture-in-picture video player to the app's learning-record and playlist helpers. The
 * two-argument constructor registers this controller as a state listener on the given RDVideoView.
 * After that, onPlayStateChanged drives everything: PREPARED applies the pending start offset,
 * speed and scale; PLAYING and BUFFERING report the current second; PAUSED, ERROR and completion
 * flush progress through setSaveRecord. The duration and startPosition fields carry values between
 * those callbacks, so startPlay must set startPosition before PREPARED arrives.
 */
package com.talvivel.ruidaschool.player.pipmanager;

import android.content.Context;
import android.util.AttributeSet;

import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.FullScreenControl;
import com.talvivel.ruidaschool.player.smallcontroller.PlayerStartListener;
import com.talvivel.ruidaschool.player.controller.RDVideoCompleteView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.PlayManager;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.player.widget.RDVideoView;

import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 悬浮窗播放控制层
 */
public class FloatController extends GestureVideoController implements FullScreenControl, PlayerStartListener, VideoView.OnStateChangeListener {

    /**
     * Created in initView and kept so releaseControlView can unregister its EventBus subscription
     * later.
     */
    private PipControlView mControlView;

    //覆蓋視圖，不可全屏；
    @Override
    public void enterFullScreen() {
    }

    @Override
    public void exitFullScreen() {
    }

    private RDVideoView videoView;

    /**
     * Total length in whole seconds, cached at PREPARED and refreshed by each non-finish save; a
     * finish save reports it as the watched seconds.
     */
    private int duration;
    /**
     * Resume point in seconds set by startPlay and consumed at the next PREPARED, then reset to 0
     * so a later prepare does not seek again.
     */
    private int startPosition;

    public void stopTimer() {
        PlaybackProgressSaver.getInstance().uploadNextBeginTimes();
    }

    /**
     * 提交播放记录
     * true :表示播放到结束提交；
     * 其他：退出播放提交；
     *
     * @param isFinish
     */
    public void setSaveRecord(boolean isFinish) {
        // Without a current entity there is no video id to attach the record to, so nothing is
        // sent.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) return;
        int seconds;
        if (isFinish) {
            seconds = duration;
        } else {
            // Milliseconds are truncated to whole seconds, e.g. a position of 125400 ms is sent as
            // 125.
            seconds = (int) (videoView.getCurrentPosition() / 1000);
            this.duration = (int) (videoView.getDuration() / 1000);
        }
        String lookId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(seconds,
                PageExtra.getPlayerSpeed(), this.duration,
                PlayerGlobalParames.getInstance().getCwareId(), lookId);
    }

    /**
     * Only this constructor wires a player; the AttributeSet constructor leaves videoView
     * unassigned and registers no listener.
     */
    public FloatController(Context context, RDVideoView mPlayer) {
        super(context);
        this.videoView = mPlayer;
        this.videoView.addOnStateChangeListener(this);
    }


    public FloatController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // Zero means no layout of its own; everything visible comes from the components added in
        // initView.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        mControlView = new PipControlView(getContext());
        RDVideoCompleteView completeView = new RDVideoCompleteView(getContext());
        addControlComponent(completeView);
        addControlComponent(new ErrorView(getContext()));
        addControlComponent(mControlView);
        // This controller acts as the completion view's listener.
        completeView.setOnVideoPlayerCompleteListener(this);
        completeView.hideSettingView();
        // Registers this instance with PlayManager as its controller.
        PlayManager.getInstance().setController(this);
    }

    public void releaseControlView() {
        if (mControlView != null) {
            mControlView.unregisterEventBus();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // Error and pause both flush: stop the progress uploader, then save the current
            // position as a non-finish record.
            case VideoView.STATE_ERROR: //播放错误
            case VideoView.STATE_PAUSED://暂停
                stopTimer();
                setSaveRecord(false);
                return;
            case VideoView.STATE_PREPARED:
                //获取全部时长
                duration = (int) (videoView.getDuration() / 1000);
                //获取上一次播放的时间点 若差值在5s内则直接从头播放

                int time = (int) (videoView.getDuration() / 1000);
                // Worked case: a 600 s video with a saved point of 597 s gives 602 >= 600, so
                // playback restarts from 0; a saved point of 300 s seeks to 300000 ms.
                if (startPosition + 5 >= time) {
                    startPosition = 0;
                }
                if (startPosition > 0) {
                    videoView.seekTo(startPosition * 1000);
                    startPosition = 0;
                }
                videoView.setSpeed(PageExtra.getPlayerSpeed());

                videoView.setScreenScaleType(PageExtra.getPlayerScale());
                break;
            case VideoView.STATE_PLAYING://播放中
                // Playing and buffering both pass the current whole second to setSourceType.
                LearningRecordManager.getInstance().setSourceType((int) (videoView.getCurrentPosition() / 1000));
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                stopTimer();
                // Passing true makes setSaveRecord report the cached full duration as the watched
                // seconds.
                setSaveRecord(true);
                StudyTracker.trackEndWatch();
                break;
            case VideoView.STATE_BUFFERING://缓冲中
                LearningRecordManager.getInstance().setSourceType((int) (videoView.getCurrentPosition() / 1000));
                break;
            case VideoView.STATE_BUFFERED://缓冲完毕
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    @Override

    public void startPlay(PlayerEntity playerEntity, int startPosition) {
        if (videoView != null && playerEntity != null) {
            // The previous stream is released before the new entity is published, so later saves
            // read the new entity's video id.
            videoView.release();

            PlayerGlobalParames.getInstance().setPlayerEntity(playerEntity);

            // Stored rather than applied now; the seek happens only once PREPARED knows the
            // duration.
            this.startPosition = startPosition;
            videoView.setUrl(playerEntity.getPlayUrl());
            videoView.start();
        }
    }


    @Override
    public void playPrevious() {
        if(videoView!=null){
            // Stays on the current item and asks the view to replay it via replay(true).
            videoView.replay(true);
        }

    }

    @Override
    public void playNext() {
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            // Runs VideoEncryptUtil.init on the outgoing entity's local file path before
            // PlayManager moves to the next item.
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());

        }
        PlayManager.getInstance().playNext();
    }

    @Override
    public boolean isFullScreen() {
        // Reports full screen exactly when PlayManager has no next item.
        return !PlayManager.getInstance().hasNext();
    }
}
