/*
 * A two-button chooser between a video view and a data view, backed by one boolean, isVideo, that
 * defaults to true. updateView keeps exactly one button selected from that boolean. Clicks set the
 * boolean through setModeType and then pass it to the listener. The listener is called even if the
 * mode was already active. setModeType by itself does not notify.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLivePlayTypeSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LivePlayTypeSetView extends BaseLinearLayout {
    private View playModelDataBtn;
    private View playModelVideoBtn;
    private OnLivePlayTypeSetListener onLivePlayTypeSetListener;
    /**
     * true selects the video button; false selects the data button.
     */
    private boolean isVideo = true;//默认视频

    public void setOnLivePlayTypeSetListener(OnLivePlayTypeSetListener onLivePlayTypeSetListener) {
        this.onLivePlayTypeSetListener = onLivePlayTypeSetListener;
    }

    public LivePlayTypeSetView(Context context) {
        super(context);
    }

    public LivePlayTypeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayTypeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        playModelDataBtn = bindViewId(R.id.playmode_data_btn);
        playModelVideoBtn = bindViewId(R.id.playmode_vido_btn);
        // Shows the current type as soon as both buttons are bound, so a value set before binding
        // is not lost.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_playtype_set;
    }

    @Override
    protected void initData() {
        playModelDataBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data button maps to false, so the listener receives isVideo == false for it.
                setModeType(false);
                if (onLivePlayTypeSetListener != null) {
                    onLivePlayTypeSetListener.onPlayModeClick(isVideo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playModelVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video button maps to true; the listener receives isVideo == true.
                setModeType(true);
                if (onLivePlayTypeSetListener != null) {
                    onLivePlayTypeSetListener.onPlayModeClick(isVideo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Silent setter used by callers to reflect an external state; the listener is not called.
     */
    public void setModeType(boolean isVideo) {
        this.isVideo = isVideo;
        updateView();
    }

    private void updateView() {
        if (playModelVideoBtn == null || playModelDataBtn == null) return;
        // The buttons are never both selected: data when isVideo is false, otherwise video.
        if (!isVideo) {
            playModelVideoBtn.setSelected(false);
            playModelDataBtn.setSelected(true);
        } else {
            playModelDataBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
        }
    }
}
