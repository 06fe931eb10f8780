/*
 * Two buttons choose between audio-only and video playback, with isOnlyAudio as the only state; it
 * starts false, so video is selected. updateView selects one button from that flag, and both
 * clicks go through setOnlyAudio before telling the listener. Unlike the switch views, a click
 * notifies any set listener even when the mode is unchanged.
 */
package com.tortavo.xyandroidplayskd.view.playset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLivePlayModelSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LivePlayModelSetView extends BaseLinearLayout {
    private OnLivePlayModelSetListener onLivePlayModelSetViewListener;
    private boolean isOnlyAudio = false;

    private View playModelVideoBtn;
    private View playModelAudioBtn;

    public LivePlayModelSetView(Context context) {
        super(context);
    }

    public LivePlayModelSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayModelSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLivePlayModelSetViewListener(OnLivePlayModelSetListener onLivePlayModelSetViewListener) {
        this.onLivePlayModelSetViewListener = onLivePlayModelSetViewListener;
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        playModelAudioBtn=bindViewId(R.id.playmode_audio_btn);
        playModelVideoBtn=bindViewId(R.id.playmode_vido_btn);
        // Shows the default, or any earlier setOnlyAudio value, as soon as the buttons are bound.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_playmodel_set1;
    }

    @Override
    protected void initData() {
        playModelAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnlyAudio(true);
                if (onLivePlayModelSetViewListener != null) {
                    // The audio button passes true, because the listener receives "only audio"
                    // rather than "is video".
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
     * Callers use this to set the mode without notifying; the listener is called only from the
     * click handlers.
     */
    public void setOnlyAudio(boolean onlyAudio) {
        isOnlyAudio = onlyAudio;
        updateView();
    }

    private void updateView() {
        // Before initView the buttons are null, so the flag is stored and applied later.
        if (playModelVideoBtn == null || playModelAudioBtn == null) {
            return;
        }
        // Clears the other button first, so the pair ends with only the button that matches the
        // flag selected.
        if (isOnlyAudio) {
            playModelVideoBtn.setSelected(false);
            playModelAudioBtn.setSelected(true);
        } else {
            playModelAudioBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
        }
    }
}
