/*
 * Title bar for a video player that plugs into the player's controller: it starts hidden, and the
 * controller shows or hides it through onVisibilityChanged, onPlayStateChanged and
 * onLockStateChanged. Button clicks go to a PlayerButtonListener, except the back button, which
 * leaves fullscreen, finishes the Activity and may record the end of watching. Orientation decides
 * the layout: landscape shows the title and uses wider margins, portrait hides the title and uses
 * 16dp margins, and a cutout adds side padding. attach must run before any click or configuration
 * change, because those paths use controlWrapper without a null check.
 */
package com.talvivel.ruidaschool.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.PlayerButtonListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class RDVideoPlayerTitleView extends FrameLayout implements View.OnClickListener, IControlComponent {

    /**
     * Null until attach is called; the back button, onClick and onConfigurationChanged dereference
     * it directly, while the delayed runnable in init checks for null.
     */
    private ControlWrapper controlWrapper;//控制控件,用于设置控制器和刷新播放状态

    private TextView titleText;
    private ImageView backButton;
    private ImageView switchAudioButton;
    private ImageView cutPlayTypeButton;
    private ImageView playSettingButton;
    private TextView cutPlaySpeedText;
    private FrameLayout rootView;
    private RelativeLayout containerLayout;

    /**
     * May stay null; every callback below checks it first, so a click with no listener only
     * reaches the click tracking.
     */
    private PlayerButtonListener buttonClickListener;//按钮点击回调

    //设置按钮点击回调
    public void setOnVideoPlayerButtonClickListener(PlayerButtonListener listener) {
        buttonClickListener = listener;
    }

    /**
     * 设置title 竖屏不显示
     */
    public void setTitle(String title) {

        // titleText is inflated in init, so this works right after construction, but it does not
        // change visibility; portrait keeps the text GONE whatever it holds.
        titleText.setText(title);

    }

    public RDVideoPlayerTitleView(Context context) {
        super(context);
        init();
    }

    public RDVideoPlayerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RDVideoPlayerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts GONE so the bar appears only once the controller, a lock change or a landscape
        // configuration change makes it visible.
        setVisibility(GONE);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_layout_video_title_view, this, true);
        rootView = (FrameLayout) findViewById(R.id.video_player_title_rootView);//默认不显示，title 只横屏才显示
        containerLayout = (RelativeLayout) findViewById(R.id.video_player_title_container_layout);
        backButton = (ImageView) findViewById(R.id.video_player_back_iv);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // If no Activity is found in the context chain, nothing is finished or tracked and
                // only the click is reported.
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    // Fullscreen is left before the Activity finishes.
                    if (controlWrapper.isFullScreen()) {
                        controlWrapper.stopFullScreen();
                    }
                    activity.finish();

                    // On tablets the exit-play flag is cleared and playback is paused, both before
                    // the end-of-watch check below reads them.
                    if (CommonUtil.isTablet(getContext())) {
                        PageExtra.setPlayWhenExitPage(false);
                        if (controlWrapper.isPlaying()) {
                            controlWrapper.pause();
                        }
                    }
                    // End of watching is tracked unless playback is meant to continue after exit
                    // and is still running; for example, a phone with the flag true while playing
                    // records nothing here.
                    if (!PageExtra.isPlayWhenExitPage() || !controlWrapper.isPlaying()) {
                        StudyTracker.trackEndWatch();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        titleText = (TextView) findViewById(R.id.video_player_title_tv);
        switchAudioButton = (ImageView) findViewById(R.id.video_player_switch_audio_iv);
        cutPlayTypeButton = (ImageView) findViewById(R.id.video_player_cut_play_type_iv);
        playSettingButton = (ImageView) findViewById(R.id.video_player_play_setting_iv);
        cutPlaySpeedText = (TextView) findViewById(R.id.video_player_cut_play_speed_tv);

        switchAudioButton.setOnClickListener(this);
        cutPlaySpeedText.setOnClickListener(this);
        playSettingButton.setOnClickListener(this);
        cutPlayTypeButton.setOnClickListener(this);

        // The starting orientation picks the layout: portrait only hides the title and leaves the
        // layout margins as inflated, while landscape applies the landscape margins.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            titleText.setSelected(false);
            titleText.setVisibility(GONE);
        } else {
            getOrientationLandscape();
        }

        // After 500 ms the orientation is checked again and the whole controller is hidden or
        // shown to match; if attach has not run by then, nothing happens and the check is not
        // retried.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (controlWrapper != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                        controlWrapper.hide();
                        titleText.setSelected(false);
                        titleText.setVisibility(GONE);
                    } else {
                        controlWrapper.show();
                        titleText.setSelected(true);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 500);

    }


    @Override
    public void attach(ControlWrapper controlWrapper) {

        // The wrapper is kept for the lifetime of the view and read by every click and
        // configuration path.
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 显示-隐藏
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

        // Visibility and animation change only on a real GONE/VISIBLE transition, so repeated show
        // calls do not replay the animation; a view in the INVISIBLE state is ignored by both
        // branches.
        if (isVisible) {
            if (this.getVisibility() == GONE) {
                this.setVisibility(VISIBLE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        } else {
            if (this.getVisibility() == VISIBLE) {
                this.setVisibility(GONE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        }
    }

    /**
     * Returns the inner container; onConfigurationChanged uses it to force the container visible.
     */
    public RelativeLayout getmTitleContainer() {
        return containerLayout;
    }

    @Override
    public void onPlayStateChanged(int playState) {

        // The bar is hidden whenever playback is not in a playable state; states not listed leave
        // visibility as it is.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_START_ABORT:
                this.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Unlocking shows the bar without checking orientation or whether the controller is
        // showing.
        if (isLocked) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four buttons maps to one listener callback; any click, including one on an
        // unmatched id, is then reported to the analytics helper.
        switch (view.getId()) {
            case R.id.video_player_cut_play_type_iv:
                //如果处于全屏就退出全屏
                if (controlWrapper.isFullScreen()) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    controlWrapper.toggleFullScreen(activity);
                }
                if (buttonClickListener != null) buttonClickListener.onCutPlayTypeClick();
                break;
            case R.id.video_player_cut_play_speed_tv:
                if (buttonClickListener != null) buttonClickListener.onPlaySpeedClick();
                break;
            case R.id.video_player_play_setting_iv:
                // The settings button calls a different callback in fullscreen than in the normal
                // layout.
                if (controlWrapper.isFullScreen()) {

                    if (buttonClickListener != null) buttonClickListener.onFullScreenSettingClick();
                } else {
                    if (buttonClickListener != null) buttonClickListener.onSettingClick();
                }
                break;
            //切换音频
            case R.id.video_player_switch_audio_iv:
                if (buttonClickListener != null) buttonClickListener.onSwitchAudioClick();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The container is made visible on every configuration change, whatever the orientation.
        getmTitleContainer().setVisibility(VISIBLE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the bar returns only when the controller is showing and not locked, so
            // a locked screen stays clear.
            if (controlWrapper.isShowing() && !controlWrapper.isLocked()) {
                this.setVisibility(View.VISIBLE);
            }
            //横屏
            getOrientationLandscape();
        } else {
            //竖屏
            this.setVisibility(View.GONE);
            switchAudioButton.setVisibility(VISIBLE);
            titleText.setSelected(false);//TextView 设置为不选中。使其不显示
            titleText.setVisibility(View.GONE);

            // Portrait margins are 16dp on both sides, compared with 60dp right and 50dp left in
            // landscape; new LayoutParams replace any rules set before.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = CommonUtil.dp2px(getContext(), 16.0F);
            //设置右边距属性
            playSettingButton.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsBack.leftMargin = CommonUtil.dp2px(getContext(), 16.0F);
            paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
            //设置返回边距属性
            backButton.setLayoutParams(paramsBack);

        }


        /*刘海屏全面屏适配*/
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Padding follows the requested orientation, not newConfig; values other than the three
        // fixed orientations, such as sensor modes, leave the padding unchanged.
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                containerLayout.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // In landscape the cutout sits on the left, so the cutout height becomes left
                // padding; reverse landscape moves it to the right.
                containerLayout.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                containerLayout.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    /**
     * Applies the landscape layout: the title is shown and selected, the settings button sits 60dp
     * from the right and the back button 50dp from the left; it is called from init and from
     * onConfigurationChanged.
     */
    public void getOrientationLandscape() {
        titleText.setVisibility(View.VISIBLE);
        titleText.setSelected(true);
        switchAudioButton.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = CommonUtil.dp2px(getContext(), 60.0F);
        //设置右边距属性
        playSettingButton.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back button gets only a vertical-centre rule, so RelativeLayout places it at the
        // left edge, offset by this margin.
        paramsBack.leftMargin = CommonUtil.dp2px(getContext(), 50.0F);
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
        //设置返回边距属性
        backButton.setLayoutParams(paramsBack);

    }


}
