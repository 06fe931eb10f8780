/*
 * A control overlay for the video player library: it inflates one layout and rearranges its play
 * button, seek bar, time labels and chapter button between a portrait and a landscape arrangement
 * by replacing their RelativeLayout parameters. The player's ControlWrapper drives it through the
 * IControlComponent callbacks (attach, play-state, visibility, lock and periodic setProgress). It
 * sends clicks and seek-bar drags back to the wrapper, or to the PlayerButtonListener for chapter
 * and screenshot actions, and records each watch operation with StudyTracker. The seeking flag is
 * shared state: it stops setProgress from overwriting the bar while the user drags. Orientation
 * handling calls into the hosting CourseVideoPlayerActivity, so playerActivity must be set before
 * attach or any layout switch runs.
 */
package com.talvivel.ruidaschool.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.PlayerButtonListener;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 点播视频控制条，负责竖屏与横屏布局切换
 */

public class RDPlayerPorTraitVodControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IControlComponent {

    /**
     * Stays null until attach; toggleControls and the idle/completed branch of onPlayStateChanged
     * check for null, but most other callbacks use it directly and expect attach to have run
     * first.
     */
    protected ControlWrapper controlWrapper;    //控制器总控制类，可将控制类中的方法分发给各个子控件

    /**
     * Shown in the portrait arrangement and hidden in landscape, where the chapter button takes
     * its corner.
     */
    private ImageView fullscreenIv;//全屏
    private ImageView playIv;
    /**
     * playedTimeTv is visible only in portrait, and setProgress reads its visibility to decide
     * whether to show the current time in currTimeTv (landscape) or in playedTimeTv (portrait).
     */
    private TextView playedTimeTv, currTimeTv, totalTimeTv;
    private LinearLayout middleContainer;
    private RelativeLayout bottomContainer;
    private SeekBar seekBar;
    private ProgressBar bottomProgressBar;
    /**
     * toastMsgTv starts hidden and is shown near the end of a video by setProgress.
     */
    private TextView screenShotTv, toastMsgTv;
    /**
     * 是否拖动seekBar
     */
    private boolean seeking;

    /**
     * Seek-bar progress when the drag began; onStopTrackingTouch compares it with the final
     * progress to tell a backward drag from a forward one.
     */
    private long seekStartProgress;

    /**
     * When false, the thin bottom bar is left untouched by onVisibilityChanged and
     * onPlayStateChanged hides the containers without showing the bar.
     */
    private boolean bottomProgressEnabled = true;

    /**
     * Holds the current/total time labels; its position is rebuilt by each layout method.
     */
    private LinearLayout videoTimeLayout;
    /**
     * Chapter button, visible only in the landscape arrangement; its clicks go to
     * PlayerButtonListener.onChapterClick.
     */
    private TextView landScreenPlayerTv;
    /**
     * Overlay shown and hidden together with the control containers in onVisibilityChanged.
     */
    private View coverView;
    /**
     * Assigned only when the view's context is a CourseVideoPlayerActivity; used for orientation
     * queries, orientation requests and the activity's full-screen layout calls.
     */
    private CourseVideoPlayerActivity playerActivity;

    /**
     * Optional callback target; chapter clicks and the end-of-video toast check it for null before
     * use.
     */
    private PlayerButtonListener buttonClickListener;

    public void setOnVideoPlayerButtonClickListener(PlayerButtonListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


    /**
     * All three constructors run the same steps: start hidden, inflate the layout, look up the
     * child views, wire this view as click and seek-bar listener, hide the toast and chapter
     * button, and schedule a portrait check.
     */
    public RDPlayerPorTraitVodControlView(@NonNull Context context) {
        super(context);
        // The whole overlay stays hidden until onPlayStateChanged receives STATE_PLAYING.
        setVisibility(View.GONE);//只显示其实界面
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.fullscreenIv = findViewById(R.id.portrait_fullscreen_iv);
        fullscreenIv.setOnClickListener(this);
        this.bottomContainer = findViewById(R.id.bottom_container_layout);
        this.middleContainer = findViewById(R.id.middle_container_layout);
        ImageView ivBack = findViewById(R.id.player_back_iv);
        ImageView ivForward = findViewById(R.id.player_forward_iv);
        screenShotTv = findViewById(R.id.player_screen_shot_tv);
        coverView = findViewById(R.id.video_player_cover_view);
        this.seekBar = findViewById(R.id.portrait_seekBar);
        toastMsgTv = findViewById(R.id.custom_toast_msg_tv);
        toastMsgTv.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeTv = findViewById(R.id.portrait_total_time_tv);
        currTimeTv = findViewById(R.id.portrait_curr_time_tv);
        playIv = findViewById(R.id.portrait_play_iv);
        playIv.setOnClickListener(this);
        screenShotTv.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        this.bottomProgressBar = findViewById(R.id.portrait_bottom_progress);
        videoTimeLayout = findViewById(R.id.portrait_video_time_layout);
        playedTimeTv = findViewById(R.id.portrait_played_time_tv);
        landScreenPlayerTv = findViewById(R.id.screen_chapter_tv);
        landScreenPlayerTv.setOnClickListener(this);
        landScreenPlayerTv.setVisibility(View.GONE);

        // On API 22 and below the seek bar's height is forced to wrap_content; newer versions keep
        // the height from the layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // After 500 ms, if the activity is in portrait, the portrait arrangement is applied. The
        // runnable reads playerActivity, which is assigned a few statements below; the delay lets
        // that assignment happen before the runnable runs.
        bottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int orientation = playerActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    applyPortraitLayout();
                }
            }
        }, 500);
        // getContext() is the context passed to super, so this cast works only when the view is
        // created directly with the player activity as its context.
        if (getContext() instanceof CourseVideoPlayerActivity) {
            playerActivity = (CourseVideoPlayerActivity) getContext();
        }
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public RDPlayerPorTraitVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);//只显示其实界面
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.fullscreenIv = findViewById(R.id.portrait_fullscreen_iv);
        fullscreenIv.setOnClickListener(this);
        this.bottomContainer = findViewById(R.id.bottom_container_layout);
        this.middleContainer = findViewById(R.id.middle_container_layout);
        ImageView ivBack = findViewById(R.id.player_back_iv);
        ImageView ivForward = findViewById(R.id.player_forward_iv);
        screenShotTv = findViewById(R.id.player_screen_shot_tv);
        coverView = findViewById(R.id.video_player_cover_view);
        this.seekBar = findViewById(R.id.portrait_seekBar);
        toastMsgTv = findViewById(R.id.custom_toast_msg_tv);
        toastMsgTv.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeTv = findViewById(R.id.portrait_total_time_tv);
        currTimeTv = findViewById(R.id.portrait_curr_time_tv);
        playIv = findViewById(R.id.portrait_play_iv);
        playIv.setOnClickListener(this);
        screenShotTv.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        this.bottomProgressBar = findViewById(R.id.portrait_bottom_progress);
        videoTimeLayout = findViewById(R.id.portrait_video_time_layout);
        playedTimeTv = findViewById(R.id.portrait_played_time_tv);
        landScreenPlayerTv = findViewById(R.id.screen_chapter_tv);
        landScreenPlayerTv.setOnClickListener(this);
        landScreenPlayerTv.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        bottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int orientation = playerActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    applyPortraitLayout();
                }
            }
        }, 500);
        if (getContext() instanceof CourseVideoPlayerActivity) {
            playerActivity = (CourseVideoPlayerActivity) getContext();
        }
    }

    /**
     * Same setup as the other constructors, with a default style attribute.
     */
    public RDPlayerPorTraitVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);//只显示其实界面
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.fullscreenIv = findViewById(R.id.portrait_fullscreen_iv);
        fullscreenIv.setOnClickListener(this);
        this.bottomContainer = findViewById(R.id.bottom_container_layout);
        this.middleContainer = findViewById(R.id.middle_container_layout);
        ImageView ivBack = findViewById(R.id.player_back_iv);
        ImageView ivForward = findViewById(R.id.player_forward_iv);
        screenShotTv = findViewById(R.id.player_screen_shot_tv);
        coverView = findViewById(R.id.video_player_cover_view);
        this.seekBar = findViewById(R.id.portrait_seekBar);
        toastMsgTv = findViewById(R.id.custom_toast_msg_tv);
        toastMsgTv.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeTv = findViewById(R.id.portrait_total_time_tv);
        currTimeTv = findViewById(R.id.portrait_curr_time_tv);
        playIv = findViewById(R.id.portrait_play_iv);
        playIv.setOnClickListener(this);
        screenShotTv.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        this.bottomProgressBar = findViewById(R.id.portrait_bottom_progress);
        videoTimeLayout = findViewById(R.id.portrait_video_time_layout);
        playedTimeTv = findViewById(R.id.portrait_played_time_tv);
        landScreenPlayerTv = findViewById(R.id.screen_chapter_tv);
        landScreenPlayerTv.setOnClickListener(this);
        landScreenPlayerTv.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        bottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int orientation = playerActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    applyPortraitLayout();
                }
            }
        }, 500);
        if (getContext() instanceof CourseVideoPlayerActivity) {
            playerActivity = (CourseVideoPlayerActivity) getContext();
        }
    }

    /**
     * Subclasses may return a different layout, but it must still contain every id looked up in
     * the constructors or those lookups return null.
     */
    protected int getLayoutId() {
        return R.layout.rdplayer_portrait_vod_control_layout;
    }

    /**
     * Puts the play button at bottom-left and the full-screen button at bottom-right (16 dp
     * margins), places the time block left of the full-screen button, and stretches the seek bar
     * between the played-time label and the time block. It then flips the control visibility
     * through toggleControls.
     */
    public void applyPortraitLayout() {
        landScreenPlayerTv.setVisibility(View.GONE);
        playedTimeTv.setVisibility(View.VISIBLE);
        fullscreenIv.setVisibility(View.VISIBLE);

        // Fresh LayoutParams objects replace the old ones, so rules added by the landscape
        // arrangement (ABOVE, ALIGN_LEFT, ALIGN_RIGHT) do not linger.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = CommonUtil.dp2px(getContext(), 16);
        layoutParams.leftMargin = CommonUtil.dp2px(getContext(), 16);
        playIv.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams fullscreenParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fullscreenParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullscreenParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullscreenParam.bottomMargin = CommonUtil.dp2px(getContext(), 16);
        fullscreenParam.rightMargin = CommonUtil.dp2px(getContext(), 16);
        fullscreenIv.setLayoutParams(fullscreenParam);
        // Clears the selected state so the full-screen icon shows its non-full-screen state.
        fullscreenIv.setSelected(false);

        RelativeLayout.LayoutParams videoTimeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoTimeParam.addRule(RelativeLayout.LEFT_OF, R.id.portrait_fullscreen_iv);
        videoTimeParam.addRule(RelativeLayout.ALIGN_TOP, R.id.portrait_fullscreen_iv);
        videoTimeParam.topMargin = CommonUtil.dp2px(getContext(), 2);
        videoTimeParam.rightMargin = CommonUtil.dp2px(getContext(), 10);
        videoTimeLayout.setLayoutParams(videoTimeParam);

        RelativeLayout.LayoutParams seekBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBarParam.topMargin = CommonUtil.dp2px(getContext(), 1);
        seekBarParam.leftMargin = CommonUtil.dp2px(getContext(), 10);
        seekBarParam.rightMargin = CommonUtil.dp2px(getContext(), 10);
        // These rules refer to sibling ids, so the seek bar, played-time label and time block must
        // sit in the same RelativeLayout for the anchors to resolve.
        seekBarParam.addRule(RelativeLayout.RIGHT_OF, R.id.portrait_played_time_tv);
        seekBarParam.addRule(RelativeLayout.ALIGN_TOP, R.id.portrait_played_time_tv);
        seekBarParam.addRule(RelativeLayout.LEFT_OF, R.id.portrait_video_time_layout);
        seekBar.setLayoutParams(seekBarParam);

        // Removes the 50 dp right padding that the landscape arrangement gives the middle
        // container.
        middleContainer.setPadding(0, 0, 0, 0);
        // This toggles the current show state rather than forcing it, so the result depends on
        // whether the controls were visible before the call.
        toggleControls();
    }

    /**
     * Hides the played-time label and full-screen button, shows the chapter button at
     * bottom-right, pins the play button at bottom-left (34 dp up, 60 dp in), and lays the seek
     * bar above the play button, spanning from its left edge to the chapter button's right edge.
     * It then switches the activity and the wrapper to full screen.
     */
    public void applyLandscapeLayout() {
        playedTimeTv.setVisibility(View.GONE);
        fullscreenIv.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = CommonUtil.dp2px(getContext(), 34);
        layoutParams.leftMargin = CommonUtil.dp2px(getContext(), 60);
        playIv.setLayoutParams(layoutParams);

        landScreenPlayerTv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams landScreenParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        landScreenParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landScreenParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        landScreenParam.bottomMargin = CommonUtil.dp2px(getContext(), 34);
        landScreenParam.rightMargin = CommonUtil.dp2px(getContext(), 60);
        landScreenPlayerTv.setLayoutParams(landScreenParam);

        RelativeLayout.LayoutParams seekBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBarParam.bottomMargin = CommonUtil.dp2px(getContext(), 22);
        seekBarParam.addRule(RelativeLayout.ABOVE, R.id.portrait_play_iv);
        seekBarParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.portrait_play_iv);
        seekBarParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.screen_chapter_tv);
        seekBar.setLayoutParams(seekBarParam);

        RelativeLayout.LayoutParams videoTimeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoTimeParam.addRule(RelativeLayout.RIGHT_OF, R.id.portrait_play_iv);
        videoTimeParam.addRule(RelativeLayout.ALIGN_TOP, R.id.portrait_play_iv);
        videoTimeParam.topMargin = CommonUtil.dp2px(getContext(), 2);
        videoTimeParam.leftMargin = CommonUtil.dp2px(getContext(), 16);
        videoTimeLayout.setLayoutParams(videoTimeParam);

        // The 50 dp right padding keeps the middle container's content off the right edge in
        // landscape.
        middleContainer.setPadding(0, 0, CommonUtil.dp2px(getContext(), 50), 0);
        // Requires playerActivity and controlWrapper to be non-null; the controls are hidden
        // before entering the wrapper's full-screen mode.
        playerActivity.enterFullScreenLayout();
        this.controlWrapper.hide();
        this.controlWrapper.startFullScreen();
        // Three seconds later the requested orientation becomes SCREEN_ORIENTATION_SENSOR, so the
        // screen again follows the device's rotation. The no-argument Handler posts to the calling
        // thread's looper, which for these view callbacks is the main thread.
        new Handler().postDelayed(() -> requestSensorOrientationDelayed(), 3000);
        toggleControls();
    }

    /**
     * 屏幕方向改为跟随传感器
     */
    private void requestSensorOrientationDelayed() {
        playerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Does nothing before attach; afterwards it switches the wrapper between showing and hiding
     * the controls.
     */
    public void toggleControls() {
        if (this.controlWrapper == null) {
            return;
        }
        this.controlWrapper.toggleShowState();
    }

    /**
     * 设置底部进度条是否可用
     *
     * @param enabled 是否可用
     */
    public void setBottomProgressEnabled(boolean enabled) {
        this.bottomProgressEnabled = enabled;
    }

    /**
     * Stores the wrapper before any layout call, because both layout methods go through
     * controlWrapper. In landscape with an existing player, it first resets to portrait and leaves
     * wrapper full screen, then applies the landscape arrangement 300 ms later, which re-enters
     * full screen. In landscape without a player, it applies landscape directly. In portrait, it
     * applies portrait, exits the activity's full-screen layout and leaves the wrapper's
     * full-screen mode.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;

        boolean currentOrientation = playerActivity.isLandscape();
        if (currentOrientation) {
            if (playerActivity.videoPlayer != null) {
                applyPortraitLayout();
                playerActivity.enterFullScreenLayout();
                this.controlWrapper.hide();
                this.controlWrapper.stopFullScreen();
                new Handler().postDelayed(this::applyLandscapeLayout, 300);
            } else {
                applyLandscapeLayout();
            }
        } else {
            applyPortraitLayout();
            playerActivity.exitFullScreenLayout();
            this.controlWrapper.hide();
            this.controlWrapper.stopFullScreen();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            bottomContainer.setVisibility(View.VISIBLE);
            middleContainer.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            if (anim != null) {
                coverView.startAnimation(anim);
                bottomContainer.startAnimation(anim);
                middleContainer.startAnimation(anim);
            }

            // When bottomProgressEnabled is false, the thin bar keeps whatever visibility it had.
            if (bottomProgressEnabled) {
                bottomProgressBar.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
            middleContainer.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            if (anim != null) {
                coverView.startAnimation(anim);
                bottomContainer.startAnimation(anim);
                middleContainer.startAnimation(anim);
            }
            if (bottomProgressEnabled) {
                bottomProgressBar.setVisibility(VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgressBar.startAnimation(animation);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Unlike attach, the portrait branch ends with show(), so the controls are visible
            // after rotating back no matter what applyPortraitLayout's toggle did.
            applyPortraitLayout();
            playerActivity.exitFullScreenLayout();
            controlWrapper.show();
            this.controlWrapper.stopFullScreen();
        }
    }


    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(View.GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED: {
                setVisibility(View.GONE);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                if (controlWrapper != null)
                    controlWrapper.stopProgress();
                break;
            }
            case VideoView.STATE_PLAYING:
                // Marks the play button selected. The containers follow the wrapper's current show
                // state, with the thin bar standing in for them while the controls are hidden.
                // startProgress then begins the periodic setProgress calls.
                playIv.setSelected(true);
                if (bottomProgressEnabled) {
                    if (controlWrapper.isShowing()) {
                        bottomProgressBar.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);
                        middleContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomContainer.setVisibility(View.GONE);
                        middleContainer.setVisibility(View.GONE);
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(View.GONE);
                    middleContainer.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
                //开始刷新进度
                controlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                playIv.setSelected(false);
                break;
            // While buffering, the button's selected state follows whether the wrapper reports
            // that it is still playing.
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                playIv.setSelected(controlWrapper.isPlaying());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomProgressBar.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                bottomProgressBar.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
                bottomProgressBar.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.portrait_fullscreen_iv) {

            // Phones just toggle full screen. Tablets also feed a copy of the current
            // configuration, forced to landscape, into onConfigurationChanged so the landscape
            // arrangement is applied at once, and after 3 s hand the orientation back to the
            // sensor.
            if (!CommonUtil.isTablet(getContext())) {//判断平板
                toggleFullScreen();
            } else {
                toggleFullScreen();
                Configuration mConfiguration = new Configuration(getResources().getConfiguration()); //获取设置的配置信息
                mConfiguration.orientation = Configuration.ORIENTATION_LANDSCAPE;
                onConfigurationChanged(mConfiguration); //使配置发生变化
                new Handler().postDelayed(() -> requestSensorOrientation(), 3000);
            }
        } else if (id == R.id.portrait_play_iv) {
            // The play state is toggled first and then read back; both branches send the same
            // tracking call.
            controlWrapper.togglePlay();
            if (controlWrapper.isPlaying()) {
                StudyTracker.trackWatchOperation(false, "");
            } else {
                StudyTracker.trackWatchOperation(false, "");
            }
        } else if (id == R.id.screen_chapter_tv) {
            if (buttonClickListener != null) {
                buttonClickListener.onChapterClick();
            }
        } else if (id == R.id.player_back_iv) {
            // seekRelative(true) jumps back 15 s; the forward button below jumps ahead 15 s.
            seekRelative(true);
            StudyTracker.trackWatchOperation(false, "");
        } else if (id == R.id.player_forward_iv) {
            seekRelative(false);
            StudyTracker.trackWatchOperation(false, "");
        } else if (id == R.id.player_screen_shot_tv) {
            // takeScreenshot calls the listener without a null check, so a PlayerButtonListener
            // should be set before the screenshot button can be clicked.
            takeScreenshot();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestSensorOrientation() {
        playerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void toggleFullScreen() {
        // scanForActivity resolves the Activity from the view's context, which the wrapper needs
        // to switch full screen.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
        seekStartProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        seeking = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
        // A lower final progress than at drag start means a backward drag; both branches currently
        // send the same tracking call.
        if (seekStartProgress > seekBar.getProgress()) {
            StudyTracker.trackWatchOperation(false, "");
        } else {
            StudyTracker.trackWatchOperation(false, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            //如果不是用户拖动的话就忽略
            return;
        }

        long duration = controlWrapper.getDuration();
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (playedTimeTv != null) {
            // The cast binds before the division, so the millisecond position becomes an int and
            // then whole seconds, for example 150999 → 150.
            playedTimeTv.setText(PlayerUtils2.formatTime((int) newPosition / 1000));
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (seeking) return;//拖动
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            // A buffered percentage of 95 or more fills the secondary progress completely. Below
            // that, percent*10 maps 0–100 onto a 0–1000 scale, so 40 becomes 400.
            if (percent >= 95) { //解决缓冲进度不能100%的问题
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        // With playedTimeTv hidden (landscape), both current and total times are shown and the
        // total uses the dimmer color. In portrait only the total is shown, in white, and
        // playedTimeTv carries the current time.
        if (playedTimeTv != null && playedTimeTv.getVisibility() == GONE) {
            totalTimeTv.setVisibility(VISIBLE);
            currTimeTv.setVisibility(VISIBLE);
            currTimeTv.setText(PlayerUtils2.formatTime(position / 1000));
            totalTimeTv.setTextColor(getResources().getColor(R.color.color_60FFF));
            totalTimeTv.setText("" + PlayerUtils2.formatTime(duration / 1000));
        } else {
            totalTimeTv.setVisibility(VISIBLE);
            currTimeTv.setVisibility(GONE);
            totalTimeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            totalTimeTv.setText(PlayerUtils2.formatTime(duration / 1000));
        }
        if (playedTimeTv != null)
            playedTimeTv.setText(PlayerUtils2.formatTime(position / 1000));
        // Compares whole seconds: with duration 125400 ms (125 s), any position from 120000 to
        // 120999 ms gives 120 + 5 = 125. Every progress update that falls in that second enters
        // this block.
        if (position / 1000 + 5 == duration / 1000) {
            // The existing toast parameters are edited in place; full screen uses 78 dp left and
            // 101 dp bottom margins, otherwise 15 dp and 44 dp.
            if (controlWrapper.isFullScreen()) {
                RelativeLayout.LayoutParams seekBarParam = (RelativeLayout.LayoutParams) toastMsgTv.getLayoutParams();
                seekBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                seekBarParam.leftMargin = CommonUtil.dp2px(getContext(), 78);
                seekBarParam.bottomMargin = CommonUtil.dp2px(getContext(), 101);
                toastMsgTv.setLayoutParams(seekBarParam);
            } else {
                RelativeLayout.LayoutParams seekBarParam = (RelativeLayout.LayoutParams) toastMsgTv.getLayoutParams();
                seekBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                seekBarParam.leftMargin = CommonUtil.dp2px(getContext(), 15);
                seekBarParam.bottomMargin = CommonUtil.dp2px(getContext(), 44);
                toastMsgTv.setLayoutParams(seekBarParam);
            }
            if (buttonClickListener != null) {
                // The last video gets the course-completed message. Otherwise, with continuous
                // play on, it gets the next-video notice; otherwise no toast appears.
                if (buttonClickListener.isLastVideo()) {
                    toastMsgTv.setVisibility(VISIBLE);
                    // Alpha is reset to 1 each time because the previous fade leaves the view
                    // VISIBLE at alpha 0 rather than hiding it.
                    toastMsgTv.setAlpha(1f);
                    toastMsgTv.setText("恭喜学完本课程");
                    toastMsgTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 4 s on screen, the toast fades to transparent over 1.5 s with
                            // an accelerate-decelerate curve.
                            toastMsgTv.animate()
                                    .alpha(0f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration(1500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    })
                                    .start();
                        }
                    }, 4000);
                } else if (PageExtra.isContinuousPlay()) {
                    toastMsgTv.setVisibility(VISIBLE);
                    toastMsgTv.setAlpha(1f);
                    toastMsgTv.setText("即将播放下一个视频");
                    toastMsgTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastMsgTv.animate()
                                    .alpha(0f)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setDuration(1500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    }).start();
                        }
                    }, 4000);
                }
            }

        }
    }

    /**
     * 快进或者快退
     *
     * @param quickBackward true快退，false快进
     */
    private void seekRelative(boolean quickBackward) {
        long duration = controlWrapper.getDuration();
        long currentPosition = controlWrapper.getCurrentPosition();
        long newPosition = 0;
        if (quickBackward) {
            newPosition = currentPosition - 15 * 1000;
            if (newPosition <= 0) {
                newPosition = 0;
            }
        } else {
            newPosition = currentPosition + 15 * 1000;
            if (newPosition >= duration) {
                newPosition = duration;
            }
        }
        controlWrapper.seekTo((int) newPosition);
        seeking = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
    }

    /**
     * Exposes the bottom control container so callers can adjust it directly.
     */
    public RelativeLayout getBottomContainer() {
        return bottomContainer;
    }

    /**
     * Delegates the screenshot entirely to the listener's onScreenShotClick.
     */
    private void takeScreenshot() {
        buttonClickListener.onScreenShotClick();
    }
}
