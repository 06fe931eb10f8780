/*
 * Implements a top bar for the live class that slides in on show(), slides out on hiden(), and
 * hides itself when a TimeDelay fires, provided isNeedDelayTime allows it. show() always restarts
 * the countdown, but it animates and notifies onShowAndHidenListener only when the bar is not
 * already VISIBLE. hiden() animates unconditionally and sets INVISIBLE once the slide ends. Clicks
 * on the back, tip, manager, more, danmu, line-switch, screen-switch and audio-only buttons are
 * routed to OnTopBarListener, OnSwitchScreenListener or OnOnlyAudioListener. The audio-only icon
 * follows playMode, and the user-count view follows isNeedShowUserNum.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.utils.AnimatorUtils;
import com.tortavo.classcommonlib.utils.timer.TimeDelay;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TopBarView extends BaseRelativeLayout {

    private TextView titleTextView;
    private ImageButton backBtn;
    private AppCompatImageView managerBtn;
    private AppCompatTextView onlineNumTv;
    private AppCompatImageView lineSwitchBtn;
    private AppCompatButton topTipButton;

    private TimeDelay timeDelay;

    private OnTopBarListener onTopBarListener;
    private OnOnlyAudioListener onOnlyAudioListener;

    private AppCompatImageView onlyAudioBtn;
    /**
     * Codes held in playMode; updateOnlyAudio changes the icon only for these two values.
     */
    public static int PLAY_MODE_VIDEO = 0;
    public static int PLAY_MODE_AUDIO = 1;
    private AppCompatImageView switchScreenBtn;
    private OnSwitchScreenListener onSwitchScreenListener;
    private UserNumTextView userNumView;
    /**
     * Clicking the audio-only button does not change this. Only switchOnlyAudio, setOnlyAudio,
     * setPlayMode and closeOnlyAudio do.
     */
    private int playMode = PLAY_MODE_VIDEO;
    private boolean isNeedShowUserNum = false;
    private OnShowAndHidenListener onShowAndHidenListener;
    /**
     * When false, startTimeDelay only cancels a running countdown, so the bar stays until hiden()
     * or directHiden(). The setter takes effect at the next startTimeDelay call and does not touch
     * a countdown already running.
     */
    private boolean isNeedDelayTime = true;
    private AppCompatImageView moreBtn;
    private ImageView danmuBtn;

    public TopBarView(Context context) {
        super(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedDelayTime(boolean isNeedDelayTime) {
        this.isNeedDelayTime = isNeedDelayTime;
    }

    public void setOnShowAndHidenListener(OnShowAndHidenListener onShowAndHidenListener) {
        this.onShowAndHidenListener = onShowAndHidenListener;
    }

    public void setOnOnlyAudioListener(OnOnlyAudioListener onOnlyAudioListener) {
        this.onOnlyAudioListener = onOnlyAudioListener;
    }

    public void setOnSwitchScreenListener(OnSwitchScreenListener onSwitchScreenListener) {
        this.onSwitchScreenListener = onSwitchScreenListener;
    }

    @Override
    protected void initView() {
        danmuBtn = findViewById(R.id.danmu_btn);
        // The selected state starts true. The click handler reads it to pick the value for
        // onDanmuClick.
        danmuBtn.setSelected(true);
        titleTextView = findViewById(R.id.title);
        managerBtn = findViewById(R.id.manager_btn);
        // managerBtn starts GONE. showManagerBtn, isShowManagerBtn or closeManageAndDanmu switch
        // it later.
        managerBtn.setVisibility(GONE);
        backBtn = findViewById(R.id.back_btn);
        onlineNumTv = findViewById(R.id.onlinenum_tv);
        lineSwitchBtn = findViewById(R.id.lineswitch_iv);
        topTipButton = findViewById(R.id.toptip_btn);
        switchScreenBtn = findViewById(R.id.switch_screen_iv);
        onlyAudioBtn = findViewById(R.id.onlyaudio_iv);
        userNumView = findViewById(R.id.user_num_view);
        moreBtn = findViewById(R.id.more_btn);

        initEvent();

        // Starts the countdown if isNeedDelayTime allows it. Then syncs the audio-only icon and
        // the user-count view with the initial field values.
        startTimeDelay();
        updateOnlyAudio(playMode);
        updateShowUserNum();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar;
    }


    public void showDanmuBtn(boolean isShow) {
        danmuBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showManagerBtn(boolean isShow) {
        managerBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void isShowManagerBtn() {
        // Swaps the danmu button for the manager button.
        danmuBtn.setVisibility(GONE);
        managerBtn.setVisibility(VISIBLE);
    }

    public void closeManageAndDanmu() {
        danmuBtn.setVisibility(GONE);
        managerBtn.setVisibility(GONE);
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

    public void showLineSwitch() {
        // Showing the line switch also removes both the danmu and manager buttons from the layout.
        lineSwitchBtn.setVisibility(VISIBLE);
        danmuBtn.setVisibility(GONE);
        managerBtn.setVisibility(GONE);
    }

    /**
     * TopBar显示
     */
    public void show() {
        // The countdown restarts before the visibility check, so calling show() on a bar that is
        // already up just extends its auto-hide time.
        startTimeDelay();

        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        // No end callback is passed, since visibility is already set before the slide from y =
        // -getHeight() to 0.
        startAnimation(AnimatorUtils.creatMoveAnimation(getX(), -getHeight(), getX(), 0, null));

        // Notified only when the bar was not visible, right after the animation has started.
        if (onShowAndHidenListener != null) {
            onShowAndHidenListener.showAndHiden(true);
        }
    }

    /**
     * TopBar隐藏
     */
    public void hiden() {
        // Unlike show(), there is no visibility check: each call restarts the slide-up animation
        // and notifies the listener with false.
        stopTimeDelay();

        startAnimation(AnimatorUtils.creatMoveAnimation(getX(), 0, getX(), -getHeight(), new AnimatorUtils.OnAnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                TopBarView.this.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat() {

            }
        }));

        // The listener hears false right away, while the view turns INVISIBLE only when the
        // animation's end callback runs.
        if (onShowAndHidenListener != null) {
            onShowAndHidenListener.showAndHiden(false);
        }
    }

    /**
     * 直接影藏
     */
    public void directHiden() {
        // Bypasses the animation, the countdown and onShowAndHidenListener.
        setVisibility(INVISIBLE);
    }

    private void startTimeDelay() {
        // The old countdown is cleared even when isNeedDelayTime is false. So turning the flag off
        // and then calling show() removes any pending auto-hide.
        stopTimeDelay();

        if (!isNeedDelayTime) return;

        timeDelay = new TimeDelay();
        // After the 5 * 1000 delay, hiden() runs, which also clears timeDelay.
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
        // Applies the mode and icon without calling onOnlyAudioListener.
        playMode = isOnlyAudio ? PLAY_MODE_AUDIO : PLAY_MODE_VIDEO;
        updateOnlyAudio(playMode);
    }

    private void initEvent() {
        onlyAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the opposite mode is reported. Example: playMode VIDEO (0) gives
                // onClick(true), and playMode stays 0 until a setter applies the change.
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
                if (onTopBarListener != null) {
                    onTopBarListener.topTipClick();
                    // hiden() is skipped when no listener is registered.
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
        danmuBtn.setOnClickListener(view -> {
            // The value sent is the state after the click: selected sends false and unselected
            // sends true. The selection flips whether or not a listener exists.
            if (danmuBtn.isSelected()) {
                if (onTopBarListener != null) {
                    onTopBarListener.onDanmuClick(false);
                }
            } else {
                if (onTopBarListener != null) {
                    onTopBarListener.onDanmuClick(true);
                }
            }
            danmuBtn.setSelected(!danmuBtn.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        lineSwitchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTopBarListener != null) {
                    onTopBarListener.lineSwitchClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //屏幕模式
        switchScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwitchScreenListener != null) {
                    onSwitchScreenListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTopBarListener != null) {
                    // The more button reports through the same onManagerClick callback as
                    // managerBtn.
                    onTopBarListener.onManagerClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setUserNum(int userNum) {
        String txt = userNum + "";
        // For userNum 5 the text becomes 在线5人.
        onlineNumTv.setText("在线" + txt + "人");
    }

    public void isShowTopTip(boolean isShow) {
        topTipButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showSwitchScreen() {
        switchScreenBtn.setVisibility(VISIBLE);
    }

    public void updateSwitchScreen(boolean isHorScreen) {
        // true selects tohor_icon, false selects tover_icon.
        if (isHorScreen) {
            switchScreenBtn.setImageResource(R.drawable.tohor_icon);
        } else {
            switchScreenBtn.setImageResource(R.drawable.tover_icon);
        }
    }

    public void updateOnlyAudio(int playMode) {
        // Values other than PLAY_MODE_AUDIO or PLAY_MODE_VIDEO leave the current image in place.
        if (playMode == PLAY_MODE_AUDIO) {
            onlyAudioBtn.setImageResource(R.drawable.icon_videoaudio_1);
        } else if (playMode == PLAY_MODE_VIDEO) {
            onlyAudioBtn.setImageResource(R.drawable.icon_onlyaudio_1);
        }
    }

    /**
     * @return true=纯音頻
     */
    public boolean isOnlyAudio() {
        return playMode == PLAY_MODE_AUDIO;
    }

    public void setOnlyAudio() {
        playMode = PLAY_MODE_AUDIO;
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
     * @param isOnlyAudio //肯定不会调用回调方法
     */
    public void setOnlyAudio(boolean isOnlyAudio) {
        playMode = isOnlyAudio ? PLAY_MODE_AUDIO : PLAY_MODE_VIDEO;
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
        // The number is set first, so the hasUserNum() check in updateShowUserNum runs against the
        // new value.
        if (userNumView != null) {
            userNumView.setUserNum(userNum);
        }
        updateShowUserNum();
    }

    private void updateShowUserNum() {
        // Visibility changes only once hasUserNum() is true. Until then,
        // isShowBisClassUserNum(true) has no visible effect and the view keeps whatever state it
        // had.
        if (userNumView != null && userNumView.hasUserNum()) {
            userNumView.setVisibility(isNeedShowUserNum ? VISIBLE : GONE);
        }
    }

    public interface OnTopBarListener {
        void onBackClick();

        void topTipClick();

        void onManagerClick();

        void lineSwitchClick();

        /**
         * isShow is the danmu state after the click, not the state before it.
         */
        void onDanmuClick(boolean isShow);

    }

    public interface OnShowAndHidenListener {
        /**
         * Called from show() and hiden() once their animation has been started, with true for
         * show.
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
