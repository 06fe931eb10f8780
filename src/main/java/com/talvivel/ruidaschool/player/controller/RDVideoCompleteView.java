/*
 * Overlay that the video player's controller shows when playback completes, offering replay,
 * play-next, a settings button and a back / exit-fullscreen button. The controller first passes a
 * ControlWrapper to attach(), then drives this view through onPlayStateChanged and
 * onPlayerStateChanged. Button taps go to a FullScreenControl set with
 * setOnVideoPlayerCompleteListener. The root stays GONE until the play state becomes
 * STATE_PLAYBACK_COMPLETED, and any other play state hides it again. The settings and back
 * handlers read controlWrapper directly, so attach() must have run before those buttons can be
 * tapped.
 */
package com.talvivel.ruidaschool.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.FullScreenControl;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 播放完成界面的单独实现类
 */
public class RDVideoCompleteView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach(); read by the settings and back click handlers and by onPlayerStateChanged.
     */
    private ControlWrapper controlWrapper;
    /**
     * Receives the replay, next and fullscreen actions; while it is null, replay and next taps
     * leave the panel as it is and only report the click to analytics.
     */
    private FullScreenControl playerCompleteListener;

    private ImageView stopFullscreenView;
    private ImageView settingView;
    /**
     * Inner panel whose visibility is toggled separately from this root view; the panel shows only
     * while the root is also VISIBLE.
     */
    private LinearLayout completeLayout;
    private TextView titleView;
    /**
     * Hidden on completion when the listener reports fullscreen, shown otherwise.
     */
    private TextView nextPlayView;

    public RDVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this frame with the root hidden, wires the four buttons, and sets
     * the inner panel's starting visibility from the continuous-play flag.
     */
    public RDVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Starts hidden; onPlayStateChanged reveals the root only on STATE_PLAYBACK_COMPLETED.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rd_player_complete_view_layout, this, true);

        completeLayout = findViewById(R.id.video_player_complete_layout);
        stopFullscreenView = findViewById(R.id.video_player_complete_stop_fullscreen);
        settingView = findViewById(R.id.video_player_complete_setting_iv);
        TextView repeatPlayView = findViewById(R.id.video_player_complete_repeat_play_tv);
        titleView = findViewById(R.id.video_player_complete_title_tv);
        nextPlayView = findViewById(R.id.video_player_complete_next_play_tv);

        //重播
        repeatPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before control passes to the listener, so it does not stay
                // over the video that starts next; the tap is reported to analytics either way.
                if (playerCompleteListener != null) {
                    hideCompleteLayout();
                    playerCompleteListener.playPrevious();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //播放下一节
        nextPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerCompleteListener != null) {
                    hideCompleteLayout();
                    playerCompleteListener.playNext();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the listener callback from the wrapper's current state: in fullscreen it
                // calls enterFullScreen, otherwise exitFullScreen; with no listener, only the
                // analytics event fires.
                if (controlWrapper.isFullScreen()) {
                    if (playerCompleteListener != null)
                        playerCompleteListener.enterFullScreen();
                } else {
                    if (playerCompleteListener != null)
                        playerCompleteListener.exitFullScreen();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        stopFullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen, the button requests portrait and stops fullscreen, skipped if no
                // Activity is found or it is finishing. Otherwise it finishes the page, or
                // releases the player directly when no Activity can be reached from the context.
                if (controlWrapper.isFullScreen()) { // 全屏播放
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controlWrapper.stopFullScreen();
                    }
                } else {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    } else {
                        releasePlayer();
                    }
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setClickable(true);//拦截事件的传递，不然下面的view可以拿到点击事件

        // This only sets the inner panel; the root stays GONE until playback completes, and at
        // that point showCompleteLayout runs whatever this flag says.
        if (PageExtra.isContinuousPlay()) {
            //连续播放开启的情况下 不再显示播完界面
            hideCompleteLayout();
        } else {
            showCompleteLayout();
        }
    }

    /**
     * Same setup as the two-argument constructor, with defAttr also passed to the superclass.
     */
    public RDVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);

        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rd_player_complete_view_layout, this, true);

        completeLayout = findViewById(R.id.video_player_complete_layout);
        stopFullscreenView = findViewById(R.id.video_player_complete_stop_fullscreen);
        settingView = findViewById(R.id.video_player_complete_setting_iv);
        TextView repeatPlayView = findViewById(R.id.video_player_complete_repeat_play_tv);
        titleView = findViewById(R.id.video_player_complete_title_tv);
        nextPlayView = findViewById(R.id.video_player_complete_next_play_tv);

        //重播
        repeatPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerCompleteListener != null) {
                    hideCompleteLayout();
                    playerCompleteListener.playPrevious();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //播放下一节
        nextPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerCompleteListener != null) {
                    hideCompleteLayout();
                    playerCompleteListener.playNext();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper.isFullScreen()) {
                    if (playerCompleteListener != null)
                        playerCompleteListener.enterFullScreen();
                } else {
                    if (playerCompleteListener != null)
                        playerCompleteListener.exitFullScreen();
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        stopFullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper.isFullScreen()) { //全屏播放
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controlWrapper.stopFullScreen();
                    }
                } else {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    } else {
                        releasePlayer();
                    }
                }
                //神策数据埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setClickable(true);//拦截事件的传递，不然下面的view可以拿到点击事件

        if (PageExtra.isContinuousPlay()) {
            //连续播放开启的情况下 不再显示播完界面
            hideCompleteLayout();
        } else {
            showCompleteLayout();
        }
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayer() {
        // Runs when the back button is tapped outside fullscreen and no Activity is found. It
        // re-inits VideoEncryptUtil with the current entity's local file path only if an entity
        // exists, then hides and releases the floating player and releases the progress saver.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null)
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
        FloatPlayerManager.getInstance().hideFloat();
        FloatPlayerManager.getInstance().releaseVideo();
        PlaybackProgressSaver.getInstance().release();
    }

    /**
     * 隐藏设置按钮
     */
    public void hideSettingView() {
        // Once hidden, nothing in this class makes the settings button visible again.
        if (settingView != null)
            settingView.setVisibility(GONE);
    }

    /**
     * 设置播放完成界面的监听
     *
     * @param listener
     */
    public void setOnVideoPlayerCompleteListener(FullScreenControl listener) {
        // Replaces any earlier listener; passing null makes the replay and next buttons only
        // report the tap.
        this.playerCompleteListener = listener;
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
        // STATE_PLAYBACK_COMPLETED shows the root and the panel, hides the next button when the
        // listener reports fullscreen, and raises this view. Any other state, such as playing
        // again after a replay, hides both the root and the panel.
        switch (playState) {
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(VISIBLE);
                showCompleteLayout();
                if (playerCompleteListener != null) {
                    nextPlayView.setVisibility(playerCompleteListener.isFullScreen() ? GONE : VISIBLE);
                }
                // Moves this overlay above the other components in the same container, so it draws
                // on top and receives the taps.
                bringToFront();
                break;
            default:
                setVisibility(GONE);
                hideCompleteLayout();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // The title shows only in fullscreen; player states other than these two leave it
        // unchanged.
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN: //全屏
                titleView.setVisibility(VISIBLE);
                break;
            case VideoView.PLAYER_NORMAL:
                titleView.setVisibility(GONE);
                break;
        }

        //兼容刘海
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Margins change only on devices with a display cutout, and the casts assume both buttons
        // sit in a RelativeLayout. Portrait gives the back button a 6dp start margin and settings
        // a 4dp end margin. Landscape widens both to 50dp to clear the cutout. Reverse landscape
        // zeroes only the back button's margins. Other requested orientations leave both
        // unchanged.
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            controlWrapper.getCutoutHeight();

            RelativeLayout.LayoutParams lpStop = (RelativeLayout.LayoutParams) stopFullscreenView.getLayoutParams();
            RelativeLayout.LayoutParams lpSetTing = (RelativeLayout.LayoutParams) settingView.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                lpStop.setMarginStart(CommonUtil.dp2px(getContext(), 6));
                lpSetTing.setMarginEnd(CommonUtil.dp2px(getContext(), 4));
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                lpStop.setMarginStart(CommonUtil.dp2px(getContext(), 50));
                lpSetTing.setMarginEnd(CommonUtil.dp2px(getContext(), 50));
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                lpStop.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * Touches only the inner panel; the root's visibility is managed by onPlayStateChanged, so
     * calling this while the root is GONE shows nothing.
     */
    public void showCompleteLayout() {
        if (completeLayout == null)
            return;
        completeLayout.setVisibility(VISIBLE);
    }

    public void hideCompleteLayout() {
        if (completeLayout == null)
            return;
        completeLayout.setVisibility(GONE);
    }

    /**
     * The title is visible only in fullscreen, as set by onPlayerStateChanged.
     */
    public void setCompleteTitle(String title) {
        titleView.setText(title);
    }
}
