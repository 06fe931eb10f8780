/*
 * Drives the small-window video player's on-screen controls: it inflates one layout, keeps its
 * seek bar and time labels in step with playback, and turns taps into commands on the attached
 * ControlWrapper. attach must run before playback callbacks arrive, because several handlers use
 * mControlWrapper without a null check. Playback state callbacks show or hide the whole view and
 * start or stop progress updates, which then come back through setProgress. Orientation changes
 * rebuild the layout rules through applyPortraitLayout or applyLandscapeLayout. The chosen play
 * speed is saved in PageExtra and preselected on the next construction.
 */
package com.talvivel.ruidaschool.player.smallcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 小窗模式 控制器
 */
public class RDSmallPorTraitVodControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IControlComponent {
    /**
     * Set only by attach; null until then, which toggleControllerVisibility and the idle/completed
     * branch check for.
     */
    protected ControlWrapper mControlWrapper;

    private LinearLayout middleContainer;
    private RelativeLayout bottomContainer;
    private SeekBar seekBar;
    private ImageView playButton;

    private TextView totalTimeView;
    private TextView currTimeView;

    /**
     * Read only in the STATE_PLAYING branch of onPlayStateChanged; setting it later takes effect
     * at the next PLAYING state.
     */
    private boolean showBottomBar = true;
    private ImageView fullscreenButton;
    private LinearLayout timeLayout;

    /**
     * True while the user drags the seek bar, so setProgress skips updates instead of moving the
     * thumb under the finger.
     */
    private boolean seeking;
    private RadioGroup speedGroup;
    private View maskView;
    private ImageView doubleSpeedButton;

    public RDSmallPorTraitVodControlView(Context context) {
        this(context, null);
    }

    public RDSmallPorTraitVodControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RDSmallPorTraitVodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays hidden until onPlayStateChanged reports STATE_PLAYING.
        this.setVisibility(GONE);
        // getLayoutId is called here from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        fullscreenButton = findViewById(R.id.small_portrait_fullscreen_iv);
        fullscreenButton.setOnClickListener(this);

        middleContainer = findViewById(R.id.middle_container_layout);
        bottomContainer = findViewById(R.id.small_bottom_container_layout);
        speedGroup = findViewById(R.id.video_player_setting_play_speed_radiogroup);
        maskView = findViewById(R.id.small_player_mask);
        doubleSpeedButton = findViewById(R.id.small_player_double_speed);
        ImageView backButton = findViewById(R.id.small_player_back_iv);
        ImageView forwardButton = findViewById(R.id.small_player_forward_iv);
        speedGroup.setOnClickListener(this);
        doubleSpeedButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        seekBar = findViewById(R.id.small_portrait_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.small_portrait_total_time_tv);
        currTimeView = findViewById(R.id.small_portrait_curr_time_tv);
        playButton = findViewById(R.id.small_portrait_play_iv);
        playButton.setOnClickListener(this);
        timeLayout = findViewById(R.id.small_portrait_video_time_layout);
        // On API 22 and below the seek bar height is forced to WRAP_CONTENT.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        // The portrait rules are applied after 500 ms rather than at once; by then attach may have
        // run, so the toggleControllerVisibility call inside can reach the wrapper, and if it has
        // not, that call returns without effect.
        bottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyPortraitLayout();
            }
        }, 500);
        // Preselects the saved speed by matching String.valueOf(float) against each button tag,
        // e.g. 1.25f gives "1.25" and 1f gives "1.0", so a tag in any other format never matches.
        // This runs before the change listener is set, so the preselection does not trigger a
        // toast or a speed change.
        float playerSpeed = PageExtra.getPlayerSpeed();
        for (int i = 0; i < speedGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) speedGroup.getChildAt(i);
            String dataSpeed = (String) radioButton.getTag();
            if (String.valueOf(playerSpeed).equals(dataSpeed)) {
                radioButton.setChecked(true);
            }
        }
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id not in the switch, including the normal-speed button, falls back
                // to 1x.
                float currentSpeed = 1f;
                switch (checkedId) {
                    case R.id.video_player_setting_play_speed_radio1_25:
                        currentSpeed = 1.25f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_5:
                        currentSpeed = 1.5f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_75:
                        currentSpeed = 1.75f;
                        break;
                    case R.id.video_player_setting_play_speed_radio2_0:
                        currentSpeed = 2.0f;
                        break;
                    default:
                        break;
                }
                mControlWrapper.setSpeed(currentSpeed);
                // The toast reads the speed back from the wrapper after setting it, so it shows
                // what the player reports rather than the local value.
                String result = "已切换为" + mControlWrapper.getSpeed() + "倍速播放";
                ToastUtil.show(getContext(), result);
                PageExtra.setPlayerSpeed(currentSpeed);
                speedGroup.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so layout rules anchored to it, such as
     * the landscape seek bar's ALIGN_RIGHT, still resolve.
     */
    public void hideFullscreenButton() {
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * 适配竖屏
     */
    public void applyPortraitLayout() {
        // Portrait shows the separate time labels; setProgress checks this visibility to decide
        // how to write the times.
        timeLayout.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startParams.bottomMargin = CommonUtil.dp2px(getContext(), 16f);
        startParams.leftMargin = CommonUtil.dp2px(getContext(), 16f);
        playButton.setLayoutParams(startParams);

        RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullscreenParams.bottomMargin = CommonUtil.dp2px(getContext(), 16f);
        fullscreenParams.rightMargin = CommonUtil.dp2px(getContext(), 16f);
        fullscreenButton.setLayoutParams(fullscreenParams);
        // The selected state is false in portrait and true in landscape, so it can drive the
        // button's icon.
        fullscreenButton.setSelected(false);

        RelativeLayout.LayoutParams doubleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doubleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        doubleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        doubleParams.topMargin = CommonUtil.dp2px(getContext(), 6f);
        doubleParams.rightMargin = CommonUtil.dp2px(getContext(), 10f);
        doubleSpeedButton.setLayoutParams(doubleParams);

        // The seek bar sits in one row between the current-time label and the time layout, aligned
        // with the play button's top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = CommonUtil.dp2px(getContext(), 2f);
        params.leftMargin = CommonUtil.dp2px(getContext(), 10f);
        params.rightMargin = CommonUtil.dp2px(getContext(), 10f);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.small_portrait_curr_time_tv);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.small_portrait_play_iv);
        params.addRule(RelativeLayout.LEFT_OF, R.id.small_portrait_video_time_layout);
        seekBar.setLayoutParams(params);
        // Each layout switch flips the controller's shown state through the wrapper.
        toggleControllerVisibility();
    }

    /**
     * 适配横屏
     */
    public void applyLandscapeLayout() {
        // Hiding the time layout makes setProgress write a combined "current/total" string into
        // currTimeView instead.
        timeLayout.setVisibility(GONE);
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startParams.bottomMargin = CommonUtil.dp2px(getContext(), 22f);
        startParams.leftMargin = CommonUtil.dp2px(getContext(), 50f);
        playButton.setLayoutParams(startParams);

        RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullscreenParams.bottomMargin = CommonUtil.dp2px(getContext(), 22f);
        fullscreenParams.rightMargin = CommonUtil.dp2px(getContext(), 50f);
        fullscreenButton.setLayoutParams(fullscreenParams);
        fullscreenButton.setSelected(true);

        // In landscape the seek bar sits on its own row above the play button and spans from it to
        // the fullscreen button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = CommonUtil.dp2px(getContext(), 20f);
        params.addRule(RelativeLayout.ABOVE, R.id.small_portrait_play_iv);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.small_portrait_play_iv);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.small_portrait_fullscreen_iv);
        seekBar.setLayoutParams(params);

        RelativeLayout.LayoutParams doubleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doubleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        doubleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        doubleParams.topMargin = CommonUtil.dp2px(getContext(), 6f);
        doubleParams.rightMargin = CommonUtil.dp2px(getContext(), 50f);
        doubleSpeedButton.setLayoutParams(doubleParams);
        toggleControllerVisibility();
    }


    /**
     * Does nothing before attach has been called.
     */
    public void toggleControllerVisibility() {
        if (mControlWrapper == null) {
            return;
        }
        mControlWrapper.toggleShowState();
    }


    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }


    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The same Animation instance is started on all four parts, so they move together; a null anim
     * just toggles visibility.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            //显示
            bottomContainer.setVisibility(VISIBLE);
            middleContainer.setVisibility(VISIBLE);
            doubleSpeedButton.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
                middleContainer.startAnimation(anim);
                doubleSpeedButton.startAnimation(anim);
                maskView.startAnimation(anim);
            }
        } else {
            //隐藏
            bottomContainer.setVisibility(GONE);
            middleContainer.setVisibility(GONE);
            doubleSpeedButton.setVisibility(GONE);
            maskView.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
                middleContainer.startAnimation(anim);
                doubleSpeedButton.startAnimation(anim);
                maskView.startAnimation(anim);
            }
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the layout as it was.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeLayout();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitLayout();
                break;
            default:
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                // These states hide the controls but keep the seek bar position.
                this.setVisibility(View.GONE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                this.setVisibility(View.GONE);
                // Idle and completed also reset both bar progresses and stop the periodic progress
                // updates.
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                if (mControlWrapper != null) {
                    mControlWrapper.stopProgress();
                }
                break;
            case VideoView.STATE_PLAYING:
                playButton.setSelected(true);
                // The bottom bar appears only when it is enabled and the wrapper reports the
                // controller as showing.
                if (showBottomBar) {
                    if (mControlWrapper.isShowing()) {
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                }
                this.setVisibility(View.VISIBLE);
                // Starts the progress updates that arrive through setProgress.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                playButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // During buffering the play icon follows the wrapper's actual playing flag.
                playButton.setSelected(mControlWrapper.isPlaying());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Activity activity = PlayerUtils.scanForActivity(getContext());

        // Only on cutout screens: in landscape the bottom bar is padded on the left by the cutout
        // height, in reverse landscape on the right, and in portrait the padding is cleared. Any
        // other requested orientation leaves the padding untouched.
        if (activity != null && mControlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the controls and unlocking shows them, both without animation.
        onVisibilityChanged(!isLocked, null);
    }


    @Override
    public void setProgress(int duration, int position) {
        // Skips updates during a drag so the thumb does not jump back to the playing position.
        if (seeking) return;
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Scales the position into the bar's range; e.g. position 30000 ms of 120000 ms
                // with a max of 1000 gives 250. The double arithmetic avoids int overflow in
                // position times max.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
            } else {
                // A zero or negative duration disables seeking, and the progress is left
                // unchanged.
                seekBar.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // At 95 percent or more the buffer bar is filled to max. Below that the percent is
            // multiplied by 10, e.g. 40 gives 400, which is 40 percent only when the max is 1000.
            if (percent >= 95) {
                seekBar.setSecondaryProgress(seekBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
            }
        }
        // formatTime takes whole seconds, so milliseconds are divided by 1000 first; e.g. 65500 ms
        // becomes 65 s.
        if (timeLayout.getVisibility() == VISIBLE) {
            if (currTimeView != null)
                currTimeView.setText(PlayerUtils2.formatTime(position / 1000));
            if (totalTimeView != null)
                totalTimeView.setText(PlayerUtils2.formatTime(duration / 1000));
        } else {
            currTimeView.setText(StringBuilderUtil.getBuilder().appendStr(PlayerUtils2.formatTime(position / 1000)).appendStr("/")
                    .appendStr(PlayerUtils2.formatTime(duration / 1000)).build());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.small_portrait_fullscreen_iv) {
            toggleFullScreen();
        } else if (id == R.id.small_portrait_play_iv) {
            mControlWrapper.togglePlay();
        } else if (id == R.id.small_player_back_iv) {
            // true means rewind, false means fast-forward.
            seekByStep(true);
        } else if (id == R.id.small_player_forward_iv) {
            seekByStep(false);
        } else if (id == R.id.small_player_double_speed) {
            speedGroup.setVisibility(VISIBLE);
            // The speed list hides itself after 3 s if it is still visible; each tap posts another
            // delayed hide.
            speedGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (speedGroup != null
                            && speedGroup.getVisibility() == VISIBLE) {
                        speedGroup.setVisibility(GONE);
                    }
                }
            }, 3000);
        } else if (id == R.id.video_player_setting_play_speed_radiogroup) {
            speedGroup.setVisibility(GONE);
        }
        // Every click, whichever branch it takes, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 横竖屏切换
     */
    private void toggleFullScreen() {
        // The wrapper needs the host Activity, found from the view's context, to change the screen
        // orientation.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses progress updates and the auto-hide timer for as long as the finger is on the bar.
        seeking = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        // Converts the bar value back to milliseconds using long arithmetic, so duration times
        // progress cannot overflow int; e.g. progress 250 of 1000 on 120000 ms gives 30000.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        mControlWrapper.seekTo((int) newPosition);
        seeking = false;
        // Progress updates and auto-hide resume only after the seek has been issued and seeking is
        // cleared.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates from setProgress are ignored; only user drags update the label.
        if (!fromUser) {
            return;
        }
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * progress) / this.seekBar.getMax();
        // During a drag, the target time is written into totalTimeView using the same conversion
        // as onStopTrackingTouch.
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils2.formatTime((int) newPosition / 1000));
    }

    //后退或快进15秒
    private void seekByStep(boolean isRewind) {
        // Despite its name, this variable holds the current playback position in milliseconds.
        long duration = mControlWrapper.getCurrentPosition();
        long totalDuration = mControlWrapper.getDuration();
        if (isRewind) {
            //后退15秒，最小为0
            duration = duration - 1000 * 15L;
            // e.g. a position of 10000 ms gives -5000 ms, which is clamped to 0.
            if (duration <= 0) {
                duration = 0;
            }
        } else {
            long newPosition = duration + 1000 * 15L;
            // e.g. a position of 110000 ms with a total of 120000 ms gives 125000 ms, which is
            // clamped to 120000 ms.
            if (newPosition >= totalDuration) {
                newPosition = totalDuration;
            }
            duration = newPosition;
        }
        // The long position is cast to int for seekTo, as in onStopTrackingTouch.
        mControlWrapper.seekTo((int) duration);
        seeking = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    /**
     * Subclasses can override this to inflate a different layout, but it must contain every view
     * id the constructor looks up.
     */
    protected int getLayoutId() {
        return R.layout.rdplayer_small_portrait_vod_control_layout;
    }

}
