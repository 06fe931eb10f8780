/*
 * A two-button chooser between audio-only and video playback, backed by one boolean that defaults
 * to video. updateView marks exactly one button selected from that boolean. Each button's click
 * sets the boolean through setOnlyAudio, then reports the new value to the listener. The listener
 * is called even when the clicked mode was already active. setOnlyAudio alone changes state
 * without notifying.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLivePlayModelSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LivePlayModelSetView extends BaseLinearLayout {
    private View playModelAudioBtn;
    private View playModelVideoBtn;
    private OnLivePlayModelSetListener onLivePlayModelSetViewListener;
    /**
     * false means video; the video button shows as selected until setOnlyAudio(true).
     */
    private boolean isOnlyAudio = false;//默认视频

    public void setOnLivePlayModelSetViewListener(OnLivePlayModelSetListener onPlayModelSetViewListener) {
        this.onLivePlayModelSetViewListener = onPlayModelSetViewListener;
    }

    public LivePlayModelSetView(Context context) {
        super(context);
    }

    public LivePlayModelSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayModelSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        playModelAudioBtn = bindViewId(R.id.playmode_audio_btn);
        playModelVideoBtn = bindViewId(R.id.playmode_vido_btn);
        // Applies the current mode as soon as both buttons exist, including a value set before
        // binding.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_playmodel_set;
    }

    @Override
    protected void initData() {
        playModelAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is updated first, so the listener receives the value just set, true here.
                setOnlyAudio(true);
                if (onLivePlayModelSetViewListener != null) {
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playModelVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnlyAudio(false);
                if (onLivePlayModelSetViewListener != null) {
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Silent setter: it updates the buttons but never calls the listener.
     */
    public void setOnlyAudio(boolean onlyAudio) {
        this.isOnlyAudio = onlyAudio;
        updateView();
    }

    private void updateView() {
        // Before initView the buttons are null; the value is kept and shown once initView runs.
        if (playModelVideoBtn == null || playModelAudioBtn == null) return;
        // Exactly one button is ever selected: audio when isOnlyAudio is true, otherwise video.
        if (isOnlyAudio) {
            playModelVideoBtn.setSelected(false);
            playModelAudioBtn.setSelected(true);
        } else {
            playModelAudioBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
        }
    }
}
