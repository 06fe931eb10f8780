/*
 * Two buttons switch between video and a data view, with the choice stored as isVideo, which
 * starts true. Clicks go through setModeType, which redraws the pair, and then report isVideo to
 * any set listener, even when the mode did not change. Calling setModeType directly updates the
 * buttons without notifying.
 */
package com.tortavo.xyandroidplayskd.view.playset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLivePlayTypeSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LivePlayTypeSetView extends BaseLinearLayout {
    /**
     * True selects the video button; false selects the data button.
     */
    private boolean isVideo=true;
    private View playModelVideoBtn;
    private View playModelDataBtn;
    private OnLivePlayTypeSetListener onLivePlayTypeSetListener;

    public LivePlayTypeSetView(Context context) {
        super(context);
    }

    public LivePlayTypeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayTypeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLivePlayTypeSetListener(OnLivePlayTypeSetListener onLivePlayTypeSetListener) {
        this.onLivePlayTypeSetListener = onLivePlayTypeSetListener;
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        playModelDataBtn=bindViewId(R.id.playmode_data_btn);
        playModelVideoBtn=bindViewId(R.id.playmode_vido_btn);
        // Shows the starting mode, or a mode set before binding, once both buttons exist.
        updateView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_playtype_set1;
    }

    @Override
    protected void initData() {
        playModelDataBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setModeType(false);
                if (onLivePlayTypeSetListener != null) {
                    // The data button reports false, because the listener receives isVideo.
                    onLivePlayTypeSetListener.onPlayModeClick(isVideo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playModelVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setModeType(true);
                if (onLivePlayTypeSetListener != null) {
                    // The video button reports true, even when video was already selected.
                    onLivePlayTypeSetListener.onPlayModeClick(isVideo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setModeType(boolean isVideo) {
        this.isVideo = isVideo;
        updateView();
    }

    private void updateView() {
        // Before initView both buttons are null, so setModeType only stores the flag.
        if (playModelVideoBtn == null || playModelDataBtn == null) {
            return;
        }
        // Only the button matching isVideo ends up selected, because the other one is cleared
        // first.
        if (!isVideo) {
            playModelVideoBtn.setSelected(false);
            playModelDataBtn.setSelected(true);
        } else {
            playModelDataBtn.setSelected(false);
            playModelVideoBtn.setSelected(true);
        }
    }
}
