/*
 * Gesture controller for the small player that adds a lock button and a loading spinner to the
 * layout named by getLayoutId. initView finds both views and registers this class as the click
 * listener. A lock click toggles the lock through the control wrapper, and the wrapper then calls
 * onLockStateChanged to update the button and show a toast. The state callbacks keep the lock
 * button visible only in full screen while the controls show, and keep the spinner visible only
 * while preparing or buffering. Back presses are consumed while locked or in full screen.
 */
package com.talvivel.ruidaschool.player.smallcontroller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 播放控制器：锁屏按钮与加载进度
 */

public class RDSmallPlayController extends GestureVideoController implements View.OnClickListener{

    /**
     * Its selected flag follows the lock state. Its visibility follows full screen and control
     * visibility.
     */
    protected ImageView lockIv;
    protected ProgressBar loadingBar;

    public RDSmallPlayController(Context context) {
        super(context);
    }

    public RDSmallPlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RDSmallPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talvivel_video_palyer_controller_layout;
    }

    /**
     * 返回键处理：锁定时提示，全屏时退出全屏
     */
    @Override
    public boolean onBackPressed() {
        // While locked, back shows the controls and the lock tip and returns true, so the press
        // goes no further.
        if (isLocked()) {
            show();
            ToastUtil.showToast(getContext(),getContext().getString(R.string.dkplayer_lock_tip));
            return true;
        }else if(mControlWrapper != null && mControlWrapper.isFullScreen()){
            // In full screen, back toggles the controls and returns the result of stopFullScreen.
            toggleShow();
            return stopFullScreen();
        }
        return super.onBackPressed();
    }

    public void toggleShow() {
        // Does nothing before a wrapper is attached.
        if (mControlWrapper == null) return;
        mControlWrapper.toggleShowState();
    }

    @Override
    protected void initView() {
        super.initView();
        lockIv = (ImageView) findViewById(R.id.rd_player_controller_lock_iv);
        loadingBar = (ProgressBar) findViewById(R.id.rd_player_controller_loading_progressBar);

        lockIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rd_player_controller_lock_iv){
            //锁住屏幕
            if(mControlWrapper == null){
                // The early return still records the click, so every path through onClick tracks
                // it exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mControlWrapper.toggleLockState();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 锁定状态发生变化
     * @param isLocked 是否被锁定
     */
    @Override
    protected void onLockStateChanged(boolean isLocked) {
        // Only the selected flag and a toast change here. The wrapper has already switched the
        // lock.
        if(isLocked){
            lockIv.setSelected(true);
            ToastUtil.showToast(getContext(),getContext().getString(R.string.dkplayer_locked));
        }else{
            lockIv.setSelected(false);
            ToastUtil.showToast(getContext(),getContext().getString(R.string.dkplayer_unlocked));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen this returns without changes, leaving the lock button hidden by
        // onPlayerStateChanged.
        if(mControlWrapper == null || !mControlWrapper.isFullScreen()) return;
        if(isVisible){
            //全屏状态下显示锁屏按钮
            if(lockIv.getVisibility() == GONE){
                lockIv.setVisibility(VISIBLE);
                if(anim != null){
                    lockIv.startAnimation(anim);
                }
            }
        }else{
            //全屏状态下隐藏锁屏按钮
            lockIv.setVisibility(GONE);
            if(anim != null){
                lockIv.startAnimation(anim);
            }
        }
    }

    /**
     * 播放器状态发生变化
     */
    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            //竖屏
            case VideoView.PLAYER_NORMAL:
                // In normal mode the controller fills its parent and the lock button is hidden.
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                lockIv.setVisibility(GONE);
                break;
            //全屏
            case VideoView.PLAYER_FULL_SCREEN:
                //全屏状态下根据控制器显示状态显示锁屏按钮
                if(isShowing()){
                    lockIv.setVisibility(VISIBLE);
                }else{
                    lockIv.setVisibility(GONE);
                }
                break;
        }
        // With a cutout, both side margins are 24 dp, plus the cutout height in normal landscape.
        // For example, at 3x density with a 30 px cutout, landscape gives 72 + 30 = 102 px on each
        // side. The cast requires the lock button's parent to be a FrameLayout.
        if (mActivity != null && hasCutout()) {
            //获取凹口的高度
            int orientation = mActivity.getRequestedOrientation();
            int padding = PlayerUtils.dp2px(getContext(), 24);
            int cutoutHeight = getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((FrameLayout.LayoutParams) lockIv.getLayoutParams()).setMargins(padding, 0, padding, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((FrameLayout.LayoutParams) lockIv.getLayoutParams()).setMargins(cutoutHeight + padding, 0, cutoutHeight + padding, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                ((FrameLayout.LayoutParams) lockIv.getLayoutParams()).setMargins(padding, 0, padding, 0);
            }
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            /**
             * 播放器的各种状态
             * {@link VideoView#STATE_ERROR}  -1
             * {@link VideoView#STATE_IDLE}  0
             * {@link VideoView#STATE_PREPARING}  1
             * {@link VideoView#STATE_PLAYING}  3
             * {@link VideoView#STATE_PAUSED}  4
             * {@link VideoView#STATE_PREPARED}  2
             * {@link VideoView#STATE_BUFFERING}  6
             * {@link VideoView#STATE_BUFFERED}  7
             * {@link VideoView#STATE_PLAYBACK_COMPLETED}  5
             */
            case VideoView.STATE_IDLE:
                // IDLE has no break: it clears the selected flag, then falls through to hide the
                // spinner like the states below.
                lockIv.setSelected(false);
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_BUFFERED:
                loadingBar.setVisibility(GONE);
                break;
            // Completion also hides the lock button and clears its selected flag, whatever the
            // lock state was.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                loadingBar.setVisibility(GONE);
                lockIv.setVisibility(GONE);
                lockIv.setSelected(false);
                break;
            // These are the only states that show the spinner.
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                loadingBar.setVisibility(VISIBLE);
                break;
        }
    }
}
