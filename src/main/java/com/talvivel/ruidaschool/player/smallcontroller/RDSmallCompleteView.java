/*
 * Overlay component shown when playback completes, offering replay and, in full screen, a button
 * to leave full screen. The controller must call attach before any click or state callback,
 * because all of them use the stored ControlWrapper. All three constructors inflate the same
 * layout and repeat the same setup. onPlayStateChanged shows or hides the overlay.
 * onPlayerStateChanged sets the exit button's visibility and its margin on devices with a cutout.
 */
package com.talvivel.ruidaschool.player.smallcontroller;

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

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 视频播放完成视图
 */

public class RDSmallCompleteView extends FrameLayout implements IControlComponent {
    /**
     * Null until attach. The click listeners and state callbacks use it without a null check.
     */
    private ControlWrapper controlWrapper;
    private LinearLayout completeLayout;
    /**
     * Hidden at construction and not shown again by this class; nextPlayTv is handled the same
     * way.
     */
    private ImageView settingIv;
    private TextView repeatPlayTv;
    private TextView nextPlayTv;

    private ImageView stopFullscreenIv;

    public RDSmallCompleteView(Context context) {
        super(context);
        // Starts hidden. Only the playback-completed state makes it visible.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rd_player_complete_view_layout, this, true);
        completeLayout = (LinearLayout) findViewById(R.id.video_player_complete_layout);
        settingIv = (ImageView) findViewById(R.id.video_player_complete_setting_iv);
        settingIv.setVisibility(GONE);
        repeatPlayTv = (TextView) findViewById(R.id.video_player_complete_repeat_play_tv);
        nextPlayTv = (TextView) findViewById(R.id.video_player_complete_next_play_tv);
        nextPlayTv.setVisibility(GONE);

        stopFullscreenIv = (ImageView) findViewById(R.id.video_player_complete_stop_fullscreen);

        repeatPlayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay hides itself right away. Any later play state other than completion
                // would also hide it.
                controlWrapper.replay(true);
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        stopFullscreenIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only in full screen with a live host activity: it forces portrait first,
                // then calls stopFullScreen.
                if (controlWrapper.isFullScreen()) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controlWrapper.stopFullScreen();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Being clickable, the overlay consumes touches instead of letting them reach the views
        // beneath it.
        setClickable(true);
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public RDSmallCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rd_player_complete_view_layout, this, true);
        completeLayout = (LinearLayout) findViewById(R.id.video_player_complete_layout);
        settingIv = (ImageView) findViewById(R.id.video_player_complete_setting_iv);
        settingIv.setVisibility(GONE);
        repeatPlayTv = (TextView) findViewById(R.id.video_player_complete_repeat_play_tv);
        nextPlayTv = (TextView) findViewById(R.id.video_player_complete_next_play_tv);
        nextPlayTv.setVisibility(GONE);

        stopFullscreenIv = (ImageView) findViewById(R.id.video_player_complete_stop_fullscreen);

        repeatPlayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlWrapper.replay(true);
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        stopFullscreenIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlWrapper.isFullScreen()) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controlWrapper.stopFullScreen();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setClickable(true);
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public RDSmallCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.rd_player_complete_view_layout, this, true);
        completeLayout = (LinearLayout) findViewById(R.id.video_player_complete_layout);
        settingIv = (ImageView) findViewById(R.id.video_player_complete_setting_iv);
        settingIv.setVisibility(GONE);
        repeatPlayTv = (TextView) findViewById(R.id.video_player_complete_repeat_play_tv);
        nextPlayTv = (TextView) findViewById(R.id.video_player_complete_next_play_tv);
        nextPlayTv.setVisibility(GONE);

        stopFullscreenIv = (ImageView) findViewById(R.id.video_player_complete_stop_fullscreen);

        repeatPlayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlWrapper.replay(true);
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        stopFullscreenIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlWrapper.isFullScreen()) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controlWrapper.stopFullScreen();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        setClickable(true);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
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
        // On completion, the overlay shows, the exit button is visible only in full screen, and
        // the overlay is brought in front of the other components. Every other play state hides
        // it.
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {

            setVisibility(VISIBLE);
            stopFullscreenIv.setVisibility(controlWrapper.isFullScreen() ? VISIBLE : GONE);
            // The cast requires the exit button's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stopFullscreenIv.getLayoutParams();
            // This replaces any left margin that onPlayerStateChanged set for a cutout.
            params.leftMargin = CommonUtil.dp2px(getContext(), 60.0F);
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Other player states leave the exit button's visibility unchanged.
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                stopFullscreenIv.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                stopFullscreenIv.setVisibility(VISIBLE);
                break;
        }
        // With a cutout, normal landscape sets the left margin to the cutout height. For example,
        // a cutout of 80 px gives margins (80, 0, 0, 0). Portrait and reverse landscape reset the
        // margins to zero, and any other orientation leaves them as they are.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stopFullscreenIv.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                params.setMargins(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                params.setMargins(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                params.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
