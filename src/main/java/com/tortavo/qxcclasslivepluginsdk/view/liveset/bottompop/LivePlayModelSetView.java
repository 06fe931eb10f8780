/*
 * A two-button row that chooses between audio-only and video playback. The chosen mode lives in
 * isOnlyAudio, but updateView shows it only while isUpMedia is true; otherwise the video button is
 * highlighted. Clicks change the mode through setOnlyAudio and call the listener only when the
 * mode actually changes. updateTeaUpMedia re-renders the buttons when the teacher goes on or off
 * the mic.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLivePlayModelSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 直播 音频模式视频模式设置项
 */
public class LivePlayModelSetView extends BaseLinearLayout {

    private boolean isOnlyAudio = false;//是否仅播放音频
    private boolean isUpMedia=false;//老师是否有音视频上麦

    private View playModelAudioBtn, playModelVideoBtn;

    private OnLivePlayModelSetListener onLivePlayModelSetViewListener;


    public void setOnLivePlayModelSetViewListener(OnLivePlayModelSetListener onLivePlayModelSetViewListener) {
        this.onLivePlayModelSetViewListener = onLivePlayModelSetViewListener;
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
        // Renders the default flags right after binding, so the video button starts out selected.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_playmodel_set;
    }

    @Override
    protected void initData() {
        playModelAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the mode already chosen just re-applies it and records the click. The
                // flag changes even while isUpMedia is false. For example, with isUpMedia false,
                // tapping audio sets isOnlyAudio to true and reports true, yet the video button
                // stays selected until updateTeaUpMedia(true).
                if(isOnlyAudio){
                    setOnlyAudio(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setOnlyAudio(true);
                // isOnlyAudio was just set by setOnlyAudio, so the listener receives the new mode.
                if (onLivePlayModelSetViewListener != null)
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playModelVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the audio button, mirrored. A change from audio to video is
                // reported with false.
                if(!isOnlyAudio){
                    setOnlyAudio(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setOnlyAudio(false);
                if (onLivePlayModelSetViewListener != null)
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Does not call the listener, so a caller can set the mode in code without it being reported
     * back.
     */
    public void setOnlyAudio(boolean supportAudioMode) {
        isOnlyAudio = supportAudioMode;
        updateView();
    }

    private void updateView() {
        // Both buttons are null until initView binds them. The flags set before that are rendered
        // by the updateView call there.
        if (playModelVideoBtn == null || playModelAudioBtn == null) return;
        // While isUpMedia is false, the stored mode is ignored for display and the video button is
        // shown selected.
        if(!isUpMedia){//未上麦
            playModelAudioBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
            return;
        }
        if (isOnlyAudio) {
            playModelVideoBtn.setSelected(false);
            playModelAudioBtn.setSelected(true);
        } else {
            playModelAudioBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
        }
    }

    /**
     * 老师上下麦
     * @param upMedia 老师是否上麦
     */
    public void updateTeaUpMedia(boolean upMedia) {
        isUpMedia = upMedia;
        updateView();
    }
}
