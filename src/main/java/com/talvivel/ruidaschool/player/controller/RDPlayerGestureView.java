/*
 * Overlay shown by the player library during slide gestures. It stays GONE except in active play
 * states such as playing, paused and buffering. During a slide it shows either a seek bar with
 * time text or a circular indicator with an icon for brightness or volume. The gesture source
 * calls onStartSlide, then position, brightness or volume callbacks, then onStopSlide, which fades
 * the overlay out over 300 ms. attach must run before onStartSlide or onPositionChange, as both
 * use the stored ControlWrapper.
 */
package com.talvivel.ruidaschool.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 滑动逻辑的视图
 */

public class RDPlayerGestureView extends FrameLayout implements IGestureComponent {

    //控制器
    private ControlWrapper controlWrapper;

    /**
     * Shown and faded per gesture. This is separate from this view's own visibility, which is
     * driven by play state.
     */
    private FrameLayout rootContainer;
    private ImageView iv_icon;
    private ProgressBar pro_percent;//左右上下滑动的进度条
    private TextView tv_percent;
    /**
     * Circular indicator for brightness and volume; each callback shows this or
     * video_progress_container, never both.
     */
    private LinearLayout center_container;//包裹着一个圆形的进度条

    private LinearLayout video_progress_container;
    private ProgressBar video_pro_percent;//滑动的进度条

    public RDPlayerGestureView(@NonNull Context context) {
        super(context);
        // Starts hidden until onPlayStateChanged reports a visible state. The three constructors
        // repeat the same inflate-and-bind steps, so any change must be made in all of them.
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_gesture_control_view_layout, this, true);
        rootContainer = findViewById(R.id.root_container);
        iv_icon = findViewById(R.id.iv_icon);
        pro_percent = findViewById(R.id.pro_percent);
        tv_percent = findViewById(R.id.tv_percent);
        center_container = findViewById(R.id.center_container);

        //水平滑动显示的
        video_progress_container = (LinearLayout) findViewById(R.id.video_progress_container);
        video_pro_percent = findViewById(R.id.video_pro_percent);
    }

    public RDPlayerGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_gesture_control_view_layout, this, true);
        rootContainer = findViewById(R.id.root_container);
        iv_icon = findViewById(R.id.iv_icon);
        pro_percent = findViewById(R.id.pro_percent);
        tv_percent = findViewById(R.id.tv_percent);
        center_container = findViewById(R.id.center_container);

        //水平滑动显示的
        video_progress_container = (LinearLayout) findViewById(R.id.video_progress_container);
        video_pro_percent = findViewById(R.id.video_pro_percent);
    }

    public RDPlayerGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_gesture_control_view_layout, this, true);
        rootContainer = findViewById(R.id.root_container);
        iv_icon = findViewById(R.id.iv_icon);
        pro_percent = findViewById(R.id.pro_percent);
        tv_percent = findViewById(R.id.tv_percent);
        center_container = findViewById(R.id.center_container);

        //水平滑动显示的
        video_progress_container = (LinearLayout) findViewById(R.id.video_progress_container);
        video_pro_percent = findViewById(R.id.video_pro_percent);
    }


    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Before playback is ready, after an error or abort, and after completion, gestures show
        // nothing.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                break;
            default:
                setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {//全屏/小屏
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    /**
     * 开始滑动  停止滑动 显示/隐藏 控制条
     */
    @Override
    public void onStartSlide() {
        // The control bar is hidden so it does not overlap the overlay.
        controlWrapper.hide();
        rootContainer.setVisibility(VISIBLE);
        rootContainer.setAlpha(1f); //显示的时候透明度为1
    }

    @Override
    public void onStopSlide() {
        // Visibility becomes GONE only when the fade ends. The fade leaves alpha at 0, which is
        // why onStartSlide resets it to 1.
        rootContainer.animate().alpha(0f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rootContainer.setVisibility(GONE);
                    }
                }).start(); //计时300毫秒
    }

    /**
     * 滑动时更新播放进度
     *
     * @param slidePosition   手动滑动到的位置
     * @param currentPosition 当前播放时间
     * @param duration        总时间
     */
    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        center_container.setVisibility(GONE);
        video_progress_container.setVisibility(VISIBLE);
        // Integer percent of the track, e.g. a slide to 90000 ms of 300000 ms gives 30.
        int percent = slidePosition * 100 / duration;
        video_pro_percent.setProgress(percent);
        // Both times are converted to whole seconds before formatting, e.g. "01:30 / 05:00" style
        // pairs from PlayerUtils2.
        tv_percent.setText(String.format("%s / %s", PlayerUtils2.formatTime(slidePosition / 1000), PlayerUtils2.formatTime(duration / 1000)));
        // A seek is issued here only when the slide lands on position 0.
        if (slidePosition == 0) {
            controlWrapper.seekTo(slidePosition);
        }

    }

    @Override
    public void onBrightnessChange(int percent) {
        //亮度
        video_progress_container.setVisibility(GONE);
        center_container.setVisibility(VISIBLE);
        pro_percent.setVisibility(VISIBLE);

        // Icons by range: 0–16, 17–33, 34–49 and 50–100 each get their own image, e.g. 40 picks
        // moon1. A value outside 0–100 leaves the icon unchanged.
        if (percent >= 0 && percent <= 16) {
            iv_icon.setImageResource(R.mipmap.video_icon_light_moon3);
        } else if (17 <= percent && percent <= 33) {
            iv_icon.setImageResource(R.mipmap.video_icon_light_moon2);
        } else if (34 <= percent && percent <= 49) {
            iv_icon.setImageResource(R.mipmap.video_icon_light_moon1);
        } else if (50 <= percent && percent <= 100) {
            iv_icon.setImageResource(R.mipmap.video_icon_light_sun);
        }
        pro_percent.setProgress(percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        //音量
        pro_percent.setVisibility(VISIBLE);
        video_progress_container.setVisibility(GONE);
        center_container.setVisibility(VISIBLE);//让圆形的进度条显示出来,也就是左右侧上下滑动的
        // Zero or less shows the muted icon. tv_percent is shared with the seek time text, so it
        // reads e.g. "45%" here.
        if (percent <= 0) {
            iv_icon.setImageResource(R.mipmap.video_icon_voice_close);
        } else {
            iv_icon.setImageResource(R.mipmap.video_icon_voice_open);
        }
        tv_percent.setText(percent + "%");
        pro_percent.setProgress(percent);

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
