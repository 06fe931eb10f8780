/*
 * Provides the control panel of an audio player as a custom layout: play, pause and retry,
 * previous and next, 15-second skips, and a seek bar with played and total time labels. Playback
 * events come from the video library through onPlayStateChanged, which turns each VideoView state
 * into one of the panel's own state codes and stores it in mPlayerState via setCurrentPlayState.
 * Clicks read that stored code to decide which PlayControlListener callback to invoke. Seeking and
 * progress updates go through the ControlWrapper, whose progress timer is expected to call
 * updateProgress. setControlWrapper must be called before the seek bar, skip buttons or
 * saveLearningRecord are used, because those paths call the wrapper without a null check.
 */
package com.talvivel.ruidaschool.player.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Inflates its own layout into itself, so the panel's child views exist as soon as construction
 * returns.
 */
public class RDAudioPlayerComponent extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "RDAudioPlayerComponent";

    /**
     * 根布局
     */
    private LinearLayout mRootView;
    /**
     * 已播放时长
     */
    private TextView mPlayedTime;
    /**
     * 总时长
     */
    private TextView mAllTime;
    private SeekBar mSeekBar;

    /**
     * 播放状态
     */
    private ImageView mPreVideo,mPlayStatus,mPlayStatusRetry,mNextVideo;

    private RelativeLayout mLayoutProgressBar;

    private LinearLayout mLlAudioControllerPanel;

    private ProgressBar mPbPlayStatus;

    /**
     * Player access shared by progress, seeking and record saving; it stays null until
     * setControlWrapper is called.
     */
    private ControlWrapper mControlWrapper;

    /**
     * True while the user's finger is on the seek bar, so timer-driven updateProgress calls do not
     * move the thumb under the finger.
     */
    private boolean mIsDragging;

    /**
     * Holds the seek bar's progress value at the start of a drag, not a playback time in
     * milliseconds.
     */
    private long mStartPosition;

    /**
     * Receives the user's commands; each call site checks it for null, and without it the previous
     * and next buttons stay disabled.
     */
    private PlayControlListener mPlayControlListener;

    private boolean mAudioIsLoading = false;

    /**
     * 播放状态
     */
    int mPlayerState;

    public RDAudioPlayerComponent(Context context) {
        this(context, null);
    }

    public RDAudioPlayerComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RDAudioPlayerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_talvivel_audio_player_controller, this, true);

        mRootView = findViewById(R.id.activity_course_audio_player_root);
        mPlayedTime = findViewById(R.id.activity_course_audio_player_played_time);
        mAllTime = findViewById(R.id.activity_course_audio_player_all_time);
        mSeekBar = findViewById(R.id.activity_course_audio_player_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        ImageView tv15sBack = findViewById(R.id.activity_course_audio_player_back_15s_iv);
        ImageView tv15sForward = findViewById(R.id.activity_course_audio_player_forward_15s_iv);
        mPreVideo = findViewById(R.id.activity_course_audio_player_previous_iv);
        mPlayStatus = findViewById(R.id.activity_course_audio_player_play_status_iv);
        mPlayStatusRetry = findViewById(R.id.activity_course_audio_player_retry_status_iv);
        mNextVideo = findViewById(R.id.activity_course_audio_player_next_iv);
        mLayoutProgressBar = findViewById(R.id.activity_course_audio_player_progress);
        mLlAudioControllerPanel = findViewById(R.id.activity_course_audio_player_operate);
        mPbPlayStatus = findViewById(R.id.activity_course_audio_player_play_status_pb);
        // Previous and next start greyed out and disabled until a playing or buffered event finds
        // a listener that reports a neighbour.
        mPreVideo.setEnabled(false);
        mPreVideo.setImageResource(R.mipmap.button_bofangshangyige_grey);
        mNextVideo.setImageResource(R.mipmap.button_bofangxiayige_grey);
        mNextVideo.setEnabled(false);

        tv15sBack.setOnClickListener(this);
        tv15sForward.setOnClickListener(this);
        mPreVideo.setOnClickListener(this);
        mPlayStatus.setOnClickListener(this);
        mPlayStatusRetry.setOnClickListener(this);
        mNextVideo.setOnClickListener(this);

        // Tablets only: in landscape the panel width becomes nine sixteenths of the screen width
        // minus 200dp; for example, a 2000px screen with 200dp equal to 400px gives (2000 - 400) *
        // 9 / 16 = 900px. In portrait only a 32dp top margin is added.
        if(CommonUtil.isTablet(getContext())){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlAudioControllerPanel.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏下的宽度设置
                params.width = ((WindowAlphaUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 200)) * 9) / 16;
                params.setMargins(0, 0, 0, 0);
            } else {
                //平板竖屏下的边距设置
                params.setMargins(0,CommonUtil.dp2px(getContext(), 32),0,0);
            }
            mLlAudioControllerPanel.setLayoutParams(params);
        }
        // Starts in the initial state so the first tap on the play button toggles playback.
        mPlayerState = 5;
    }

    /**
     * Width follows the parent's size for EXACTLY and AT_MOST and is 0 when UNSPECIFIED; height is
     * a fixed 300dp unless the parent gives an EXACTLY size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 处理宽度
        int finalWidth = (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) ? widthSize : 0;

        // 处理高度
        int finalHeight = (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) ? dpToPx(300) : heightSize;

        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Rounds half away from zero, so 300dp at density 1.5 gives 450px and at density 2.75 gives
     * 825px.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public void setControlWrapper(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    /**
     * Showing the spinner hides both the play and retry buttons; clearing it always brings back
     * the play button and hides retry, whatever mPlayerState says.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading){
            mPbPlayStatus.setVisibility(VISIBLE);
            mPlayStatus.setVisibility(GONE);
            mPlayStatusRetry.setVisibility(GONE);
        }
        else {
            mPbPlayStatus.setVisibility(GONE);
            mPlayStatus.setVisibility(VISIBLE);
            mPlayStatusRetry.setVisibility(GONE);
        }
    }

    /**
     * Unlike the constructor, this runs on every device, not just tablets, and portrait resets the
     * width to MATCH_PARENT so an earlier landscape width is not kept.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlAudioControllerPanel.getLayoutParams();

        if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            //横屏下的宽度设置
            params.width = ((WindowAlphaUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 200)) * 9) / 16;
            params.setMargins(0, 0, 0, 0);
        } else {
            //竖屏下的宽度设置
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0,CommonUtil.dp2px(getContext(), 32),0,0);
        }
        mLlAudioControllerPanel.setLayoutParams(params);
    }

    /**
     * Stores the code first and then shows exactly one of the play button, the retry button or the
     * spinner; unknown codes are stored but change no view.
     */
    public void setCurrentPlayState(int playState) {
        mPlayerState = playState;
        switch (playState) {
            //错误状态
            case -1:
            //播放完成
            case 3:
                mPlayStatus.setVisibility(GONE);
                mPbPlayStatus.setVisibility(GONE);
                mPlayStatusRetry.setVisibility(VISIBLE);
                break;
            //播放中
            case 1:
                mPlayStatus.setVisibility(VISIBLE);
                mPlayStatusRetry.setVisibility(GONE);
                mPbPlayStatus.setVisibility(GONE);
                mPlayStatus.setImageResource(R.mipmap.smtk_icon_pause_72);
                break;
            //暂停中
            case 2:
            //初始状态
            case 5:
                mPlayStatus.setVisibility(VISIBLE);
                mPlayStatusRetry.setVisibility(GONE);
                mPbPlayStatus.setVisibility(GONE);
                mPlayStatus.setImageResource(R.mipmap.smtk_icon_play_72);
                break;
            //缓冲中
            case 4:
                mPlayStatus.setVisibility(GONE);
                mPlayStatusRetry.setVisibility(GONE);
                mPbPlayStatus.setVisibility(VISIBLE);
                // The icon is reset even though the button is hidden, so a later setLoading(false)
                // shows play rather than pause.
                mPlayStatus.setImageResource(R.mipmap.smtk_icon_play_72);
                break;
            default:
                break;
        }
    }

    /**
     * VideoView states are translated to the panel's codes: error and aborted start map to -1,
     * idle to 5, paused to 2, buffering to 4, and playing or buffered to 1.
     */
    public void onPlayStateChanged(int playState) {
        Log.e(TAG, "onPlayStateChanged: "+playState  );
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_START_ABORT:
                setCurrentPlayState(-1);
                break;
            case VideoView.STATE_IDLE:
                setCurrentPlayState(5);
                break;
            case VideoView.STATE_PREPARING:
            // Preparing and prepared only reset the icon; the stored state is left as it was.
            case VideoView.STATE_PREPARED://音频预加载
                mPlayStatus.setImageResource(R.mipmap.smtk_icon_play_72);
                break;
            // Completion stops the progress timer; when continuous play is on and the listener has
            // another item, the panel shows the paused state with a play icon instead of the retry
            // button. With no listener, neither the state nor the seek bar is reset.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mPlayStatus.setVisibility(VISIBLE);
                mControlWrapper.stopProgress();//播放结束关闭定时任务
                if (mPlayControlListener != null) {
                    if (!PageExtra.isContinuousPlay()) {
                        setCurrentPlayState(3);
                    } else {
                      //连续播放时 判断是否还有下一个音频
                        if (PageExtra.isContinuousPlay() && !mPlayControlListener.hasNext()) {
                            setCurrentPlayState(3);
                        } else {
                            mPlayStatus.setImageResource(R.mipmap.smtk_icon_play_72);
                            setCurrentPlayState(2);
                        }
                    }
                    mSeekBar.setProgress(0);//拖动进度条归零
                }
                break;
            // Buffered and playing share the same handling: both set the playing state, refresh
            // previous and next from the listener, and restart the progress timer.
            case VideoView.STATE_BUFFERED://音频缓冲完成
                setCurrentPlayState(1);
                if (mPlayControlListener != null) {
                    //根据是否存在上一个、下一个更新按钮可用状态
                    if (!mPlayControlListener.hasNext()) {
                        mNextVideo.setImageResource(R.mipmap.button_bofangxiayige_grey);
                        mNextVideo.setEnabled(false);
                    } else {
                        mNextVideo.setEnabled(true);
                        mNextVideo.setImageResource(R.mipmap.button_bofangxiayige_32);
                    }
                    if (!mPlayControlListener.hasPrevious()) {
                        mPreVideo.setEnabled(false);
                        mPreVideo.setImageResource(R.mipmap.button_bofangshangyige_grey);
                    } else {
                        mPreVideo.setEnabled(true);
                        mPreVideo.setImageResource(R.mipmap.button_bofangshangyige_32);
                    }
                }
                //开始定时任务
                if (mControlWrapper != null) {
                    mControlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_PLAYING://播放中
                setCurrentPlayState(1);
                if (mPlayControlListener != null) {
                    //根据是否存在上一个、下一个更新按钮可用状态
                    if (!mPlayControlListener.hasNext()) {
                        mNextVideo.setImageResource(R.mipmap.button_bofangxiayige_grey);
                        mNextVideo.setEnabled(false);
                    } else {
                        mNextVideo.setEnabled(true);
                        mNextVideo.setImageResource(R.mipmap.button_bofangxiayige_32);
                    }
                    if (!mPlayControlListener.hasPrevious()) {
                        mPreVideo.setEnabled(false);
                        mPreVideo.setImageResource(R.mipmap.button_bofangshangyige_grey);
                    } else {
                        mPreVideo.setEnabled(true);
                        mPreVideo.setImageResource(R.mipmap.button_bofangshangyige_32);
                    }
                }
                //开始定时任务
                if (mControlWrapper != null) {
                    mControlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_PAUSED://暂停
                setCurrentPlayState(2);
                break;
            case VideoView.STATE_BUFFERING://缓冲中
                setCurrentPlayState(4);
                break;
            default:
        }
    }

    /**
     * 更新进度条
     * @param duration
     * @param position
     */
    public void updateProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }

        if (mSeekBar != null) {
            if (duration > 0) {
                mSeekBar.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * mSeekBar.getMax());
                mSeekBar.setProgress(pos);
            } else {
                mSeekBar.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // Buffering at or above 95 percent fills the secondary bar completely; below that, the
            // percentage is multiplied by ten.
            if (percent >= 95) { //缓冲超过95%时视为已全部缓冲
                mSeekBar.setSecondaryProgress(mSeekBar.getMax());
            } else {
                mSeekBar.setSecondaryProgress(percent * 10);
            }
        }

        // Both times arrive in milliseconds and are divided by 1000 before formatting, so the
        // labels show whole seconds.
        mPlayedTime.setText(PlayerUtils2.formatTime(position / 1000));
        mAllTime.setText(PlayerUtils2.formatTime(duration / 1000));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_course_audio_player_back_15s_iv:
                //快退15秒
                seekRelative(true);
                StudyTracker.trackWatchOperation(false,"");
                break;
            case R.id.activity_course_audio_player_forward_15s_iv:
                //快进15秒
                seekRelative(false);
                StudyTracker.trackWatchOperation(false,"");
                break;
            case R.id.activity_course_audio_player_previous_iv:
                //上一个
                if (mPlayControlListener != null) {
                    mPlayControlListener.playPrevious();
                }
                break;
            case R.id.activity_course_audio_player_play_status_iv:
                //播放-暂停切换
                if (mPlayControlListener != null) {
                    // Buffering (4) matches no case, so taps while the spinner shows do nothing.
                    switch (mPlayerState) {
                        case -1:
                            mPlayControlListener.retry();
                            break;
                        case 5:
                        case 1:
                        case 2:
                            mPlayControlListener.togglePlayPause();
                            break;
                        case 3:
                            mPlayControlListener.replay();
                            break;
                    }
                }
                break;
            case R.id.activity_course_audio_player_retry_status_iv:
                //重新播放
                if (mPlayControlListener != null) {
                    // The retry button only acts after an error or a completion; in any other
                    // state a tap is ignored.
                    switch (mPlayerState) {
                        case -1:
                            mPlayControlListener.retry();
                            break;
                        case 3:
                            mPlayControlListener.replay();
                            break;
                    }
                }
                break;
            case R.id.activity_course_audio_player_next_iv:
                //下一个
                if (mPlayControlListener != null) {
                    mPlayControlListener.playNext();
                }
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        long newPosition = (mControlWrapper.getDuration() * progress) / mSeekBar.getMax();
        if (mPlayedTime != null) mPlayedTime.setText(PlayerUtils2.formatTime((int) newPosition / 1000));
    }

    /**
     * Stopping the progress timer and setting mIsDragging together keep automatic updates from
     * fighting the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mStartPosition = seekBar.getProgress();
    }

    /**
     * Converts the final thumb position back to milliseconds, seeks, and then clears the flag and
     * restarts the timer, so updates resume from the new position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long newPosition = (mControlWrapper.getDuration() * seekBar.getProgress()) / mSeekBar.getMax();
        mControlWrapper.seekTo((int) newPosition);
        mIsDragging = false;
        mControlWrapper.startProgress();
        // Both branches report the same watch operation to StudyTracker.
        if (mStartPosition > seekBar.getProgress()) {
            StudyTracker.trackWatchOperation(false,"");
        } else {
            StudyTracker.trackWatchOperation(false,"");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }


    /**
     * 快进或快退
     *
     * @param isBack 快进还是快退，true为快退，false为快进
     */
    private void seekRelative(boolean isBack) {
        long position = mControlWrapper.getCurrentPosition();
        long duration = mControlWrapper.getDuration();
        long newPosition;
        if (isBack) {
            newPosition = position - 15000L;
            if (newPosition <= 0) {
                newPosition = 0;
            }
        } else {
            newPosition = position + 15000L;
            if (newPosition >= duration) {
                newPosition = duration;
            }
        }
        mControlWrapper.seekTo((int) newPosition);
        // Restarting the timer after the seek lets the time labels catch up without waiting for a
        // drag.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    public void setOnPlayControlListener(PlayControlListener listener) {
        this.mPlayControlListener = listener;
    }

    /**
     * Implemented by the screen that owns the playlist; the panel only asks for these actions and
     * queries, and never changes items itself.
     */
    public interface PlayControlListener {
        void togglePlayPause();                     //播放-暂停切换
        void retry();                               //出错后重试
        boolean hasNext();                          //是否存在下一个
        void playNext();                            //播放下一个
        boolean hasPrevious();                      //是否存在上一个
        void playPrevious();                        //播放上一个
        void replay();                              //播放完成后重新播放
    }
    /**
     * 保存学习记录
     */
    public void saveLearningRecord() {
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) {
            return;
        }
        // Integer division truncates, so 59999 ms is recorded as 59 seconds.
        int currentPlayedTime = (int) (mControlWrapper.getCurrentPosition() / 1000);
        float videoPlayRate = PageExtra.getPlayerSpeed();
        int videoDuration = (int) (mControlWrapper.getDuration() / 1000);
        String videoId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(currentPlayedTime, videoPlayRate, videoDuration, PlayerGlobalParames.getInstance().getCwareId(), videoId);
    }
}
