/*
 * Wraps a switch for the exit-play setting, held in isSupportExitPlay, which starts true. The
 * listener hears only user changes: the handler ignores a checked state equal to the stored field,
 * and setSupportExitPlay writes the field before calling setChecked.
 */
package com.tortavo.xyandroidplayskd.view.playset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.tortavo.classcommonlib.ui.button.QXCSwitchButton;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLiveExitPlaySetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveExitPlaySetView extends BaseLinearLayout {
    private OnLiveExitPlaySetViewListener onLiveExitPlaySetViewListener;
    private boolean isSupportExitPlay = true;
    private QXCSwitchButton qxcSwitchButton;

    public LiveExitPlaySetView(Context context) {
        super(context);
    }

    public LiveExitPlaySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveExitPlaySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLiveExitPlaySetViewListener(OnLiveExitPlaySetViewListener onLiveExitPlaySetViewListener) {
        this.onLiveExitPlaySetViewListener = onLiveExitPlaySetViewListener;
    }

    @Override
    protected void initView() {
        qxcSwitchButton = (QXCSwitchButton) bindViewId(R.id.exitplay_switchButton);
    }

    @Override
    protected int getLayoutId() {
        // Gravity is set here, as a side effect of the layout id being requested, rather than in
        // initView.
        setGravity(Gravity.CENTER_VERTICAL);
        return R.layout.view_play_exitplay_set1;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A match means the switch already agrees with the field, as after updateView, so
                // nothing is reported.
                if (isSupportExitPlay == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isSupportExitPlay = isChecked;
                if (onLiveExitPlaySetViewListener != null) {
                    onLiveExitPlaySetViewListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Pushes the stored value onto the switch after the handler is in place; the handler then
        // sees equal values and stays silent.
        updateView();
    }

    private void updateView() {
        // Before initView binds the switch, a call only stores the value.
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isSupportExitPlay);
        }
    }

    public void setSupportExitPlay(boolean supportExitPlay) {
        isSupportExitPlay = supportExitPlay;
        updateView();
    }
}
