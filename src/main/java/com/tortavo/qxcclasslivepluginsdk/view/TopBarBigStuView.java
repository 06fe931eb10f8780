/*
 * Implements a top bar for the large-class student screen that slides in and out and hides itself
 * on a timer. show() and hiden() run a move animation guarded by isAnimEnd, so a call made while
 * one is still running is ignored; show() sets topMarkView VISIBLE and hiden() sets it INVISIBLE
 * once its animation ends. A TimeDelay started in initView and in show() calls hiden() when it
 * fires, and hiden() cancels it. Button clicks are forwarded to the registered listeners. The
 * audio-only icon and the user-count view are recomputed from playMode, isUpMedia,
 * isNeedShowUserNum and isVerScreen whenever one of them changes.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.utils.AnimatorUtils;
import com.tortavo.classcommonlib.utils.timer.TimeDelay;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 大班学生端TopView
 */

public class TopBarBigStuView extends BaseRelativeLayout {

    private TextView titleTextView;
    private ImageButton backBtn;
    private AppCompatImageView managerBtn;
    private AppCompatTextView onlineNumTv;
    private AppCompatImageView topTipButton;

    private TimeDelay timeDelay;

    private OnTopBarListener onTopBarListener;
    private OnOnlyAudioListener onOnlyAudioListener;

    private AppCompatImageView onlyAudioBtn;
    /**
     * Mode codes stored in playMode; any other int passed to setPlayMode matches neither branch of
     * the isUpMedia case in updateOnlyAudio.
     */
    public static int PLAY_MODE_VIDEO = 0;
    public static int PLAY_MODE_AUDIO = 1;
    private OnSwitchScreenListener onSwitchScreenListener;
    private UserNumTextView userNumView;
    private int playMode = PLAY_MODE_VIDEO;
    /**
     * userNumView is shown only when this flag is true and the screen is horizontal (isVerScreen
     * false). isVerScreen starts true, so the count stays hidden until setVerScreen(false) is
     * called.
     */
    private boolean isNeedShowUserNum = false;
    private boolean isVerScreen = true;
    /**
     * Set by updateTeaUpMedia. While false, the audio-only icon is fixed and isOnlyAudio() reports
     * false, whatever playMode holds.
     */
    private boolean isUpMedia = false;
    /**
     * False while a show or hide animation is running. show() and hiden() return at once until the
     * animation's end callback sets it back to true.
     */
    private boolean isAnimEnd = true;
    /**
     * Shown and hidden together with the bar. show() and the end of hiden() use it without a null
     * check, so it must be set through setTopMarkView before either runs. That includes the
     * hiden() fired by the countdown started in initView.
     */
    private ViewGroup topMarkView;


    public TopBarBigStuView(Context context) {
        super(context);
    }

    public TopBarBigStuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBarBigStuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopMarkView(ViewGroup topMarkView) {
        this.topMarkView = topMarkView;
    }

    public void setOnOnlyAudioListener(OnOnlyAudioListener onOnlyAudioListener) {
        this.onOnlyAudioListener = onOnlyAudioListener;
    }

    public void setOnSwitchScreenListener(OnSwitchScreenListener onSwitchScreenListener) {
        this.onSwitchScreenListener = onSwitchScreenListener;
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(R.id.title);
        managerBtn = findViewById(R.id.manager_btn);
        backBtn = findViewById(R.id.back_btn);
        onlineNumTv = findViewById(R.id.onlinenum_tv);
        topTipButton = findViewById(R.id.toptip_btn);
        onlyAudioBtn = findViewById(R.id.onlyaudio_iv);
        userNumView = findViewById(R.id.user_num_view);

        initEvent();

        // Starts the auto-hide countdown as soon as the views are bound. Then brings the icon and
        // the user count in line with the field defaults: video mode and count hidden.
        startTimeDelay();
        updateOnlyAudio(playMode);
        updateShowUserNum();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_bigstu;
    }


    public void showUserNum() {
        onlineNumTv.setVisibility(VISIBLE);
    }

    public void showOnlyAudio() {
        onlyAudioBtn.setVisibility(VISIBLE);
    }

    public void hidenOnlyAudio() {
        onlyAudioBtn.setVisibility(GONE);
    }

    /**
     * TopBar显示
     */
    public void show() {
        // The listener is told before the animation starts, and only when no other animation is in
        // progress.
        if (!isAnimEnd) return;
        if (onTopBarListener != null) {
            onTopBarListener.showAndHiden(true);
        }

        setVisibility(VISIBLE);
        topMarkView.setVisibility(VISIBLE);
        isAnimEnd = false;
        // Moves from y = -getHeight() to y = 0 at the current x, so the bar slides down from one
        // bar height above.
        startAnimation(AnimatorUtils.creatMoveAnimation(getX(), -getHeight(), getX(), 0, new AnimatorUtils.OnAnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                isAnimEnd = true;
            }

            @Override
            public void onAnimationRepeat() {

            }
        }));

        // Each show restarts the auto-hide countdown from the beginning.
        startTimeDelay();
    }

    /**
     * TopBar隐藏
     */
    public void hiden() {
        if (!isAnimEnd) return;
        if (onTopBarListener != null) {
            onTopBarListener.showAndHiden(false);
        }

        // Stops the countdown, since a bar that is going away needs no auto-hide. The bar and
        // topMarkView become INVISIBLE only at the end of the animation, so they stay visible
        // while sliding up.
        isAnimEnd = false;
        stopTimeDelay();
        startAnimation(AnimatorUtils.creatMoveAnimation(getX(), 0, getX(), -getHeight(), new AnimatorUtils.OnAnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                TopBarBigStuView.this.setVisibility(INVISIBLE);
                isAnimEnd = true;
                topMarkView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat() {

            }
        }));
    }

    /**
     * 直接影藏
     */
    public void directHiden() {
        // Skips the animation, the listener, the countdown and topMarkView, and leaves isAnimEnd
        // untouched.
        setVisibility(INVISIBLE);
    }

    private void startTimeDelay() {
        // Any earlier countdown is stopped first, so only the newest TimeDelay is kept and
        // repeated calls push the deadline back.
        stopTimeDelay();

        timeDelay = new TimeDelay();
        // When the 5 * 1000 delay fires, hiden() runs. That call is itself skipped if an animation
        // is still running.
        timeDelay.startTimeDelay(5 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                hiden();
            }
        });
    }


    /**
     * 计数器
     */
    private void stopTimeDelay() {
        if (timeDelay != null) {
            timeDelay.stopTimeDelay();
            timeDelay = null;
        }
    }

    public void setOnTopBarListener(OnTopBarListener onTopBarListener) {
        this.onTopBarListener = onTopBarListener;
    }

    //切换这个操作不会回调
    public void switchOnlyAudio(boolean isOnlyAudio) {
        // Updates state and icon without notifying onOnlyAudioListener, so callers can apply a
        // mode change the listener asked for.
        playMode = isOnlyAudio ? PLAY_MODE_AUDIO : PLAY_MODE_VIDEO;
        updateOnlyAudio(playMode);
    }

    private void initEvent() {
        onlyAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggled mode is only reported. playMode and the icon stay as they are until
                // a caller applies it. Example: playMode AUDIO (1) gives mode VIDEO (0) and
                // onClick(false).
                int mode = playMode == PLAY_MODE_AUDIO ? PLAY_MODE_VIDEO : PLAY_MODE_AUDIO;

                if (onOnlyAudioListener != null) {
                    onOnlyAudioListener.onClick(mode == PLAY_MODE_AUDIO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        topTipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // hiden() runs only when a listener is registered.
                if (onTopBarListener != null) {
                    onTopBarListener.topTipClick();
                    hiden();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTopBarListener != null) {
                    onTopBarListener.onBackClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        managerBtn.setOnClickListener(v -> {
            if (onTopBarListener != null) {
                onTopBarListener.onManagerClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setUserNum(int userNum) {
        // For userNum 12 the label reads 在线12人.
        String txt = userNum + "";
        onlineNumTv.setText("在线" + txt + "人");
    }

    public void isShowTopTip(boolean isShow) {
        topTipButton.setVisibility(isShow ? VISIBLE : GONE);
    }


    private void updateOnlyAudio(int playMode) {

        // Without isUpMedia the icon is always icon_onlyaudio_1. With it, AUDIO shows
        // icon_videoaudio_1, VIDEO shows icon_onlyaudio_1, and any other playMode leaves the image
        // unchanged.
        if (isUpMedia) {
            if (playMode == PLAY_MODE_AUDIO) { //纯音频
                onlyAudioBtn.setImageResource(R.drawable.icon_videoaudio_1);
            } else if (playMode == PLAY_MODE_VIDEO) {
                onlyAudioBtn.setImageResource(R.drawable.icon_onlyaudio_1);
            }
        } else {
            onlyAudioBtn.setImageResource(R.drawable.icon_onlyaudio_1);
        }
    }

    /**
     * @return true=纯音頻
     */
    public boolean isOnlyAudio() {
        if (!isUpMedia) return false;
        return playMode == PLAY_MODE_AUDIO;
    }

    public void setOnlyAudio() {
        playMode = PLAY_MODE_AUDIO;

        updateOnlyAudio(playMode);
    }

    /**
     * @param isOnlyAudio //肯定不会调用回调方法
     */
    public void setOnlyAudio(boolean isOnlyAudio) {

        playMode = isOnlyAudio ? PLAY_MODE_AUDIO : PLAY_MODE_VIDEO;

        updateOnlyAudio(playMode);
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        updateOnlyAudio(playMode);
    }

    public void closeOnlyAudio() {
        playMode = PLAY_MODE_VIDEO;
        updateOnlyAudio(playMode);
    }

    /**
     * 不自己管理UserNum.
     */
    public void isShowBisClassUserNum(boolean isNeed) {
        this.isNeedShowUserNum = isNeed;
        updateShowUserNum();
    }

    public void setBigClassUserNum(int userNum) {
        // The number is written before updateShowUserNum, which decides visibility from the flags
        // alone.
        if (userNumView != null) {
            userNumView.setUserNum(userNum);
        }
        updateShowUserNum();
    }

    private void updateShowUserNum() {
        if (userNumView != null) {
            // Example: isNeedShowUserNum true with isVerScreen true gives GONE; after
            // setVerScreen(false) it gives VISIBLE.
            userNumView.setVisibility(isNeedShowUserNum && !isVerScreen ? VISIBLE : GONE);
        }
    }

    public void setVerScreen(boolean isVerScreen) {
        this.isVerScreen = isVerScreen;
        updateShowUserNum();
    }

    public void updateTeaUpMedia(boolean isOpen) {
        // playMode is kept while isUpMedia is false, so reopening restores the icon that matches
        // the last mode.
        this.isUpMedia = isOpen;
        updateOnlyAudio(playMode);
    }

    public void isShowTitle(boolean isShow) {
        if (titleTextView != null) {
            titleTextView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    public interface OnTopBarListener {
        void onManagerClick();

        void onBackClick();

        void topTipClick();

        /**
         * Called at the start of show() and hiden(), before the animation, with true for show.
         */
        void showAndHiden(boolean showAndHiden);// true = 显示

    }

    public interface OnOnlyAudioListener {
        void onClick(boolean isOnlyAudio);
    }


    /**
     * 屏幕切换点击
     */
    public interface OnSwitchScreenListener {
        void onClick();
    }

}
