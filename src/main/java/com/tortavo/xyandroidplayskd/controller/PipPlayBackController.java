/*
 * Provides a picture-in-picture playback overlay. It inflates its own layout and turns taps on its
 * fullscreen, close, play, kuaitui and kuaijin buttons into calls on one registered
 * OnPipPlayBackControllerListener. It also lets its owner toggle the button panel and swap the
 * play icon. Each click handler first forwards to the listener when one is set, then reports the
 * click to the Sensors Data auto-track helper. The constructor must inflate and look up the views
 * before it wires the click handlers, and the player hooks inherited from AbsVideoPlayerController
 * are overridden to do nothing.
 */
package com.tortavo.xyandroidplayskd.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortavo.xyandroidplayskd.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PipPlayBackController extends AbsVideoPlayerController {

    private Context mContext;
    private AppCompatImageView fullscreenBtn;
    private ViewGroup bgView;
    private AppCompatImageView closeBtn;
    private AppCompatImageView playBtn;
    private AppCompatImageView kuaijinBtn;
    private AppCompatImageView kuaituiBtn;


    /**
     * Single receiver for all button callbacks. It is null until
     * setOnPipPlayBackControllerListener is called, and a later call replaces the earlier
     * listener.
     */
    private OnPipPlayBackControllerListener onPipPlayBackControllerListener;

    public void setOnPipPlayBackControllerListener(OnPipPlayBackControllerListener onPipPlayBackControllerListener) {
        this.onPipPlayBackControllerListener = onPipPlayBackControllerListener;
    }


    public PipPlayBackController(Context context) {
        super(context);
        this.mContext = context;
        // init must run before initEvent, because the button fields are only assigned by
        // findViewById inside init; wiring listeners first would dereference null.
        init();
        initEvent();
    }


    private void init() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // controller and the findViewById calls in initView can find them.
        LayoutInflater.from(mContext).inflate(R.layout.custom_pip_controller_backplayer, this, true);
        initView();
    }


    private void initView() {
        fullscreenBtn = findViewById(R.id.fullscreen_btn);
        bgView = findViewById(R.id.controller_bg);
        closeBtn = findViewById(R.id.close_btn);
        playBtn = findViewById(R.id.play_btn);
        kuaijinBtn = findViewById(R.id.kuaijin_btn);
        kuaituiBtn = findViewById(R.id.kuaitui_btn);
    }

    private void initEvent() {

        fullscreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is registered are not forwarded, but they are
                // still tracked below.
                if (onPipPlayBackControllerListener != null) {
                    onPipPlayBackControllerListener.onFullScreenClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPipPlayBackControllerListener != null) {
                    onPipPlayBackControllerListener.onCloseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPipPlayBackControllerListener != null) {
                    onPipPlayBackControllerListener.onPlayClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        kuaituiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPipPlayBackControllerListener != null) {
                    // Passes a fixed 15 to onKuaiTui, and the kuaijin handler below passes the
                    // same 15 to onKuaiJin.
                    onPipPlayBackControllerListener.onKuaiTui(15);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        kuaijinBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPipPlayBackControllerListener != null) {
                    onPipPlayBackControllerListener.onKuaiJin(15);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    public void toucClick() {
        // Toggles the panel: VISIBLE becomes GONE, and any other state, including INVISIBLE,
        // becomes VISIBLE.
        bgView.setVisibility(bgView.getVisibility() == VISIBLE ? GONE : VISIBLE);

    }


    /**
     * Shows the pause icon while playing and the start icon otherwise. It only changes the image;
     * acting on a play click is left to the listener.
     */
    public void updatePlayBtn(boolean isPlaying) {
        if (isPlaying) {
            playBtn.setImageResource(R.drawable.ic_player_pause);
        } else {
            playBtn.setImageResource(R.drawable.ic_player_start);
        }
    }

    /**
     * From here to getLock every inherited hook is a no-op: the void ones have empty bodies,
     * getDuration returns 0, imageView returns null and getLock returns false. As a result, this
     * overlay ignores progress, gesture and state updates from the player.
     */
    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void updateProgress() {

    }

    @Override
    protected void updateNetSpeedProgress() {

    }

    @Override
    public void showComplete() {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setLoadingType(int loadingType) {

    }

    @Override
    public void setTopPadding(float topPadding) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void setTvAndAudioVisibility(boolean b, boolean b1) {

    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void setCenterPlayer(boolean isCustom, int maxSeek) {

    }

    @Override
    public void setTopVisibility(boolean b) {

    }

    @Override
    public void setLength(long length) {

    }

    @Override
    public void setLength(String timeText) {

    }

    @Override
    public void reset() {

    }

    @Override
    public ImageView imageView() {
        return null;
    }

    @Override
    public void setImage(int id) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setHideTime(long duration) {

    }

    @Override
    public boolean getLock() {
        return false;
    }


    /**
     * Callbacks fired by the buttons. onKuaiTui and onKuaiJin receive the amount passed by the
     * click handlers, which is always 15 in this controller.
     */
    public interface OnPipPlayBackControllerListener {
        void onFullScreenClick();

        void onCloseClick();

        void onPlayClick();

        void onKuaiTui(int time);

        void onKuaiJin(int time);


    }
}
