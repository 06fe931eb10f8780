/*
 * Offers two buttons, audio-only and video, and marks one as selected from two flags: isOnlyAudio,
 * the chosen mode, and isUpMedia, set through updateTeaUpMedia. updateView is where the selected
 * states are set, and it shows video whenever isUpMedia is false, whatever the mode flag says. The
 * button clicks set the mode through setOnlyAudio and then report it to the optional listener.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLivePlayModelSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设置播放方式
 */
public class LivePlayModelSetView extends BaseLinearLayout {
    /**
     * The chosen mode; false means video. It affects which button is shown as selected only while
     * isUpMedia is true.
     */
    private boolean isOnlyAudio=false;
    /**
     * Changed only by updateTeaUpMedia; while it is false the video button is shown as selected.
     */
    private boolean isUpMedia=false;
    private View playModelAudioBtn;
    private View playModelVideoBtn;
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
        playModelAudioBtn=bindViewId(R.id.playmode_audio_btn);
        playModelVideoBtn=bindViewId(R.id.playmode_vido_btn);
        // Applies both flags once the buttons exist; values set earlier were stored, but not
        // shown, because updateView skips null buttons.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_playmodel_set1;
    }

    @Override
    protected void initData() {
        playModelAudioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is stored and the listener is told true even while isUpMedia is false,
                // and in that case the video button stays selected.
                setOnlyAudio(true);
                if (onLivePlayModelSetViewListener!=null){
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playModelVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnlyAudio(false);
                if (onLivePlayModelSetViewListener!=null){
                    onLivePlayModelSetViewListener.onPlayModeClick(isOnlyAudio);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public void setOnlyAudio(boolean onlyAudio) {
        isOnlyAudio = onlyAudio;
        updateView();
    }
    private void updateView(){
        if (playModelVideoBtn!=null&&playModelAudioBtn!=null){
            // Example: isUpMedia false with isOnlyAudio true shows video selected; isUpMedia true
            // with the same mode shows audio selected.
            if (!isUpMedia){//没有上麦
                playModelAudioBtn.setSelected(false);
                playModelVideoBtn.setSelected(true);
            }else {
                if (isOnlyAudio){
                    playModelVideoBtn.setSelected(false);
                    playModelAudioBtn.setSelected(true);
                }else {
                    playModelAudioBtn.setSelected(false);
                    playModelVideoBtn.setSelected(true);
                }
            }
        }
    }

    /**
     * Changing this flag can switch the shown button without touching the stored mode; turning it
     * on brings back an audio choice made earlier.
     */
    public void updateTeaUpMedia(boolean upMedia) {
        isUpMedia = upMedia;
        updateView();
    }
}
