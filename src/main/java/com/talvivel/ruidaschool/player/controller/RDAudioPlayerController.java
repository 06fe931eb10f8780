/*
 * Drives a VideoView as an audio player. It forwards progress and play-state events to an attached
 * RDAudioPlayerComponent and feeds study records to LearningRecordManager and
 * PlaybackProgressSaver. attachComponent has to run before startPlayback, because startPlayback
 * only plays while videoView is set. startPlayback stores a resume position that
 * onPlayStateChanged applies once the media is prepared. Pause, error and completion then upload
 * saved progress and finish a learning record. releasePlayer tears down the view, the progress
 * saver, the report timer and the foreground-service binding together, and a bottom popup edits
 * playback settings stored in PageExtra.
 */
package com.talvivel.ruidaschool.player.controller;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.PlayerLayoutSpec;
import com.talvivel.ruidaschool.player.model.entity.LastPlayPosition;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.service.PlayerServiceConnection;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放器
 */
public class RDAudioPlayerController extends BaseVideoController {

    //播放器
    private VideoView videoView;

    /**
     * May stay null, so every call on it is guarded; it receives the same progress and play-state
     * events as this controller.
     */
    private RDAudioPlayerComponent component;//通知UI改变的
    /**
     * Resume point in seconds, set by startPlayback. It is consumed at STATE_PREPARED and reset to
     * 0 there, so a later prepare does not seek again.
     */
    private int startPosition = 0;//开始位置
    /**
     * Cached at prepare and refreshed by non-completion saves. On completion it is also reported
     * as the final position.
     */
    private int durationSeconds;//视频播放的长度【比如视频是5分钟,那么值是300】
    /**
     * Only the value 2 is checked; it turns off the mobile-network warning.
     */
    private int audioSource;
    /**
     * Current foreground-service binding, or null when unbound.
     */
    private PlayerServiceConnection serviceConnection;

    public RDAudioPlayerController(@NonNull Context context) {
        super(context);
    }

    public RDAudioPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RDAudioPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定播放器与UI组件
     */
    public void attachComponent(VideoView videoView, RDAudioPlayerComponent component) {
        // The component gets the base controller's mControlWrapper, so it can seek, pause and read
        // position itself.
        this.videoView = videoView;
        this.component = component;
        if (component!=null)
            component.setControlWrapper(mControlWrapper);
    }

    @Override
    protected void setProgress(int duration, int position) {
        // The base controller passes milliseconds. These are truncated to whole seconds below,
        // e.g. 125400 ms becomes 125. Recording is skipped when no PlayerEntity is set globally.
        super.setProgress(duration, position);
        if (component!=null)
            component.updateProgress(duration, position);

        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null)
            return;

        int dur = duration / 1000;
        int posi = position / 1000;
        String videoIdString = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().startRecord(posi,PageExtra.getPlayerSpeed(),dur,
                PlayerGlobalParames.getInstance().getCwareId(),videoIdString);
    }

    /**
     * 开始播放
     */
    public void startPlayback(PlayerEntity playerEntity, int startPosition) {
        // The position is stored even when videoView is null, but nothing plays then. release()
        // runs before setUrl so the previous source is stopped first.
        this.startPosition = startPosition;
        if (videoView != null) {
            videoView.release();
            videoView.setUrl(playerEntity.getPlayUrl());
            videoView.start();
            bindForegroundService();
            // The course id comes from the global cware id, not from playerEntity; only the video
            // id is taken from the entity.
            saveLastPlayPosition(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), playerEntity.getVideoId());
        }
    }

    //通知前台服务多媒体播放
    public void bindForegroundService() {
        // Unbinding first keeps at most one binding. An exception from bind is printed and
        // swallowed, which leaves serviceConnection null.
        try {
            unbindForegroundService();
            serviceConnection = PlayerServiceConnection.bind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    private void unbindForegroundService() {
        if (serviceConnection != null) {
            serviceConnection.unbind();
            serviceConnection = null;
        }
    }


    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // All cleanup runs only while videoView is set, so a second release does nothing.
        // setVideoController(null) detaches this controller from the view.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView.setVideoController(null);
            videoView = null;

            PlaybackProgressSaver.getInstance().release();
            LearningRecordManager.getInstance().stopReportTimer();
            unbindForegroundService();
        }
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    //是否显示移动网络播放的提示
    @Override
    public boolean showNetWarning() {
        if (audioSource == 2) {
            return false;
        }
        return super.showNetWarning();
    }

    /**
     * 播放状态发生改变
     * -1播放错误  0播放未开始  1播放准备中 2播放准备就绪 3正在播放 4暂停播放 5播放完成 6缓冲开始 7缓冲结束 8开始播放中止
     *
     * @param playState
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        if (component!=null)
            component.onPlayStateChanged(playState);

        // The component is notified before the base controller handles the state.
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PREPARED:
                //最后播放的时间接近总时长了,就从最开始的时候开始播放
                durationSeconds = (int) (mControlWrapper.getDuration() / 1000);
                if (startPosition + 5 >= (int) (mControlWrapper.getDuration() / 1000)) {
                    startPosition = 0;//从最开始开始播放
                }

                if (startPosition > 0) {//初始位置给出了,那么界面就按照给出的初始位置
                    mControlWrapper.seekTo(startPosition * 1000);
                    startPosition = 0;
                }

                // Speed and scale are reapplied from PageExtra on every prepare, since the new
                // source starts with the player defaults.
                mControlWrapper.setSpeed(PageExtra.getPlayerSpeed());
                mControlWrapper.setScreenScaleType(PageExtra.getPlayerScale());
                break;
            case VideoView.STATE_PLAYING:
                // Playing and buffering both restart progress ticks and hand the current second to
                // setSourceType.
                mControlWrapper.startProgress();
                LearningRecordManager.getInstance().setSourceType((int) (mControlWrapper.getCurrentPosition() / 1000));
                break;
            case VideoView.STATE_PAUSED:
                // Pause and error upload progress and finish the record at the current position,
                // not as completed.
                stopRecording();
                setSaveRecord(false);

                break;
            case VideoView.STATE_BUFFERING:
                mControlWrapper.startProgress();
                LearningRecordManager.getInstance().setSourceType((int) (mControlWrapper.getCurrentPosition() / 1000));
                break;
            case VideoView.STATE_BUFFERED:
                break;
            case VideoView.STATE_ERROR:
                stopRecording();
                setSaveRecord(false);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Progress ticks stop so setProgress no longer starts records after the end; the
                // record is finished with durationSeconds as the position.
                mControlWrapper.stopProgress();//停止刷新进度
                StudyTracker.trackEndWatch();
                stopRecording();
                setSaveRecord(true);

                break;
            case VideoView.STATE_IDLE:
                break;
            default:
                break;
        }
    }

    public void onPlayerReset() {

    }

    public void stopRecording() {
        // Delegates to the saver, which holds the LastPlayPosition started in
        // saveLastPlayPosition.
        PlaybackProgressSaver.getInstance().uploadNextBeginTimes();
    }

    public void saveLastPlayPosition(String memberId, String courseId, int videoId) {
        // The trailing 0 is passed as given. The anonymous PlayerLayoutSpec lets the saver query
        // live values: getLayoutId yields the current position in whole seconds, or 0 once
        // videoView has been released.
        LastPlayPosition data = new LastPlayPosition(courseId, videoId, memberId, 0);
        PlaybackProgressSaver.getInstance().startRecording(data, new PlayerLayoutSpec() {
            @Override
            public int getLayoutId() {
                return videoView == null ? 0 : (int) (videoView.getCurrentPosition() / 1000);
            }

            @Override
            public float getAspectRatio() {
                // Returns the view's duration as a float.
                return videoView.getDuration();
            }
        });
    }

    /**
     * Returns without recording when no PlayerEntity is set globally.
     */
    public void setSaveRecord(boolean isCompleted) {
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null)
            return;

        int playPos;
        if (isCompleted) {
            // Completion reports the cached duration as the position, so the record covers the
            // whole track.
            playPos = durationSeconds;
        } else {
            // Example: paused at 125.4 s of a 300 s track gives playPos 125 and durationSeconds
            // 300.
            playPos = (int)(mControlWrapper.getCurrentPosition() / 1000);
            durationSeconds = (int) (mControlWrapper.getDuration() / 1000);
        }

        String videoIdString = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        LearningRecordManager.getInstance().finishRecord(playPos,PageExtra.getPlayerSpeed(),durationSeconds,
                PlayerGlobalParames.getInstance().getCwareId(),videoIdString);
    }

    //从底部升起一个弹出框
    public void showSettingsPopup(ViewGroup parent) {
        // Inflated with parent for layout params but not attached; the popup window hosts it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_video_player_activity, parent, false);
        RadioGroup rg_video_speed = contentView.findViewById(R.id.video_player_setting_play_speed_radiogroup);
        SwitchCompat auto_play = contentView.findViewById(R.id.video_player_setting_auto_play_switchcompat);
        SwitchCompat auto_play_next = contentView.findViewById(R.id.video_player_setting_auto_play_next_switchcompat);
        SwitchCompat play_background = contentView.findViewById(R.id.video_player_setting_play_background_switchcompat);
        SwitchCompat play_when_exit = contentView.findViewById(R.id.video_player_setting_play_when_exit_switchcompat);
        TextView txt_recommend = contentView.findViewById(R.id.video_player_setting_auto_play_next_tv);
        txt_recommend.setText("自动播放下一节");

        TextView tv_cancel = contentView.findViewById(R.id.video_player_setting_portrait_cancel_tv);
        final DLPopWindow popWindow = new DLPopWindow(contentView, 42);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable plus outside-touchable lets taps outside the window close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottomIn);//popWindow出场效果
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // The screen is dimmed to half. The dismiss listener below restores it to 1 on every
        // dismissal path, whether by cancel, speed pick or outside tap.
        WindowAlphaUtil.setBackgroundAlpha(getContext(), 0.5f);

        //初始化界面数据
        auto_play.setChecked(PageExtra.isAutoPlay());
        // The switches are set before their listeners are attached below, so this first sync
        // writes nothing back to PageExtra and tracks no click.
        auto_play_next.setChecked(PageExtra.isContinuousPlay());
        play_background.setChecked(PageExtra.isBackgroundPlay());
        play_when_exit.setChecked(PageExtra.isPlayWhenExitPage());

        //关闭弹出窗的时候,屏幕的透明度变回正常
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(getContext(), 1f);
            }
        });

        // The saved speed is matched to a button by comparing String.valueOf(float) with its tag,
        // e.g. 1.25f becomes "1.25" and 1.0f becomes "1.0". Each child is cast to RadioButton with
        // a String tag. This also runs before the group listener is set, so it neither toasts nor
        // dismisses.
        float playerSpeed = PageExtra.getPlayerSpeed();
        for (int i = 0; i < rg_video_speed.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rg_video_speed.getChildAt(i);
            String tag = (String) radioButton.getTag();
            if (String.valueOf(playerSpeed).equals(tag)) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.color_2F6AFF));//设置文字的默认颜色
            }
        }


        //是否自动播放
        auto_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PageExtra.setAutoPlay(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //是否自动播放下一节
        auto_play_next.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PageExtra.setContinuousPlay(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //是否后台播放
        play_background.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PageExtra.setBackgroundPlay(isChecked);
                if (isChecked) { //开启后台播放
                    StudyTracker.trackWatchOperation(false, "开启后台播放");
                } else { //关闭后台播放
                    StudyTracker.trackWatchOperation(false, "关闭后台播放");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //是否退出当前页面时继续播放
        play_when_exit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PageExtra.setPlayWhenExitPage(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //播放速度设置
        rg_video_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the four listed keeps 1.0f.
                float speed = 1.0f;
                switch (checkedId) {
                    case R.id.video_player_setting_play_speed_radio1_25:
                        speed = 1.25f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_5:
                        speed = 1.5f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_75:
                        speed = 1.75f;
                        break;
                    case R.id.video_player_setting_play_speed_radio2_0:
                        speed = 2.0f;
                        break;
                    default:
                        break;
                }
                //播放器切换到新的播放速度
                mControlWrapper.setSpeed(speed);
                // The toast reads the speed back from the player rather than using the local
                // value.
                String content = "已切换为" + mControlWrapper.getSpeed() + "倍速播放";
                ToastUtil.showToast(getContext(), content);//展示切换播放速度的提示

                // The popup closes first; the new speed is then persisted so the next prepare
                // applies it.
                popWindow.dismiss();
                PageExtra.setPlayerSpeed(speed);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


        //点关闭按钮的时候,关闭popWindow
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal triggers the listener that restores the screen alpha.
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies no layout resource id; the visible controls come from RDAudioPlayerComponent
        // and the settings popup.
        return 0;
    }
}
