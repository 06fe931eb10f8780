/*
 * Shows the buttons and loading state over the floating player and acts on them through the
 * ControlWrapper the controller attaches. Close hides the overlay and releases the player, the
 * play button toggles playback, and skip reopens the activity stored in FloatPlayerManager.
 * onPlayStateChanged switches the spinner, play button and control layer per state. Each
 * constructor subscribes the view to EventBus so a logout closes the overlay; unregisterEventBus,
 * reached through FloatController.releaseControlView, ends that.
 */
package com.talvivel.ruidaschool.player.pipmanager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 悬浮窗的控制器
 */

public class PipControlView extends FrameLayout implements View.OnClickListener, IControlComponent {

    /**
     * Set by attach when the controller adds this component; onClick and the BUFFERED case use it.
     */
    private ControlWrapper controlWrapper;
    /**
     * Overlay control layer hidden while playing and toggled by onVisibilityChanged.
     */
    private RelativeLayout rootLayout;
    private ImageView startPlayButton;
    private ProgressBar loadingBar;
    private ImageView closeButton;

    public PipControlView(Context context) {
        super(context);
        // All three constructors repeat the same inflate, lookup, listener and EventBus steps.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pip_float_controller, this, true);
        rootLayout=(RelativeLayout)findViewById(R.id.pip_controller_root_rl);
        startPlayButton = (ImageView) findViewById(R.id.pip_controller_start_play);
        loadingBar = (ProgressBar) findViewById(R.id.pip_controller_loading);
        closeButton = (ImageView) findViewById(R.id.pip_controller_btn_close);
        closeButton.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);
        findViewById(R.id.pip_controller_btn_skip).setOnClickListener(this);

        registerEventBus(context);
    }

    public PipControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pip_float_controller, this, true);
        rootLayout=(RelativeLayout)findViewById(R.id.pip_controller_root_rl);
        startPlayButton = (ImageView) findViewById(R.id.pip_controller_start_play);
        loadingBar = (ProgressBar) findViewById(R.id.pip_controller_loading);
        closeButton = (ImageView) findViewById(R.id.pip_controller_btn_close);
        closeButton.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);
        findViewById(R.id.pip_controller_btn_skip).setOnClickListener(this);

        registerEventBus(context);
    }

    public PipControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pip_float_controller, this, true);
        rootLayout=(RelativeLayout)findViewById(R.id.pip_controller_root_rl);
        startPlayButton = (ImageView) findViewById(R.id.pip_controller_start_play);
        loadingBar = (ProgressBar) findViewById(R.id.pip_controller_loading);
        closeButton = (ImageView) findViewById(R.id.pip_controller_btn_close);
        closeButton.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);
        findViewById(R.id.pip_controller_btn_skip).setOnClickListener(this);

        registerEventBus(context);
    }

    public void registerEventBus(Context context) {
        // The context argument is not used; this instance is what gets registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pip_controller_btn_close) {//手动关闭悬浮窗
            closePipAndRelease();
            StudyTracker.trackWatchOperation(false,"");
        } else if (id == R.id.pip_controller_start_play) {//开始和暂停
            controlWrapper.togglePlay();
            if (controlWrapper.isPlaying()){
                StudyTracker.trackWatchOperation(false,"");
            }else {
                StudyTracker.trackWatchOperation(false,"");
            }
        } else if (id == R.id.pip_controller_btn_skip) {//跳转播放页面
            // Taps within 2000 ms of the last are dropped, but the click is still recorded with
            // the Sensors helper before returning.
            if (!ClickThrottle.isIntervalElapsed(2000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (FloatPlayerManager.getInstance().getTargetActivity() != null) {
                Intent intent = new Intent(getContext(), FloatPlayerManager.getInstance().getTargetActivity());
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                StudyTracker.trackWatchOperation(false,"");
            }
        }
        // Every click path ends by reporting the view to the Sensors autotrack helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * 手动关闭悬浮窗并释放播放器
     */
    public void closePipAndRelease() {
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            // Runs VideoEncryptUtil.init on the current entity's local path before closing, the
            // same step FloatController.playNext takes.
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());

        }
        // Hide must precede release, because releaseVideo does nothing while the overlay is
        // showing.
        FloatPlayerManager.getInstance().hideFloat();
        FloatPlayerManager.getInstance().releaseVideo();
        PlaybackProgressSaver.getInstance().release();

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
        if (isVisible) {
            // Returning early when already in the target state keeps the animation from replaying.
            if (rootLayout.getVisibility()== View.VISIBLE){
                return;
            }
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.startAnimation(anim);
        } else {
            if (rootLayout.getVisibility()==GONE){
                return;
            }
            rootLayout.setVisibility(GONE);
            rootLayout.startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
                loadingBar.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                this.bringToFront();
                break;
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                // The selected state of the play button tracks playing, selected meaning playing.
                startPlayButton.setSelected(false);
                rootLayout.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                startPlayButton.setSelected(true);
                startPlayButton.setVisibility(VISIBLE);
                // Controls hide once playback runs; onVisibilityChanged shows them again.
                rootLayout.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                loadingBar.setVisibility(GONE);
                startPlayButton.setSelected(false);
                startPlayButton.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                this.bringToFront();
                // The whole view is hidden at completion, leaving the completion view added by
                // FloatController visible.
                setVisibility(GONE);
                break;
            case VideoView.STATE_BUFFERING:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERED:
                loadingBar.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                // After buffering the button is re-synced from the wrapper, since playback may
                // have paused meanwhile.
                startPlayButton.setSelected(controlWrapper.isPlaying());
                break;
        }

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {

    }
    /**
     * 当登出账号 关闭浮窗
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        // Only a logout event (isLogin false) closes the overlay; a login leaves it alone.
        if (event != null && !event.isLogin()) {
            FloatPlayerManager.getInstance().hideFloat();
            FloatPlayerManager.getInstance().releaseVideo();
        }
    }
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


}
