/*
 * A settings row with one switch backed by a boolean that defaults to on. It mirrors that value
 * onto the switch and tells a listener only about changes that differ from the stored value.
 * setSupportExitPlay changes the value silently. initData uses the switch bound in initView, so
 * initView must run first.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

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
    private QXCSwitchButton qxcSwitchButton;
    private OnLiveExitPlaySetViewListener onLiveExitPlaySetViewListener;
    /**
     * Defaults to true, so the switch shows checked until setSupportExitPlay is called.
     */
    private boolean isSupportExitPlay = true;//默认需要便退出暂停
    public void setOnLiveExitPlaySetViewListener(OnLiveExitPlaySetViewListener onLiveExitPlaySetViewListener) {
        this.onLiveExitPlaySetViewListener = onLiveExitPlaySetViewListener;
    }

    public LiveExitPlaySetView(Context context) {
        super(context);
    }

    public LiveExitPlaySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveExitPlaySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        qxcSwitchButton = (QXCSwitchButton) bindViewId(R.id.exitplay_switchButton);
    }

    @Override
    protected int getLayoutId() {
        // Gravity is set here as a side effect of the layout lookup, not in initView.
        setGravity(Gravity.CENTER_VERTICAL);
        return R.layout.view_play_exitplay_set;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic setChecked calls from updateView land here with a matching value
                // and return, so they never echo to the listener.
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
        qxcSwitchButton.setBlueTrackTint();
        // Pushes the stored value onto the switch after the listener is attached; the equality
        // guard keeps this silent.
        updateView();
    }

    private void updateView() {
        // Null before initView; a value set earlier waits in the field until initData calls this
        // again.
        if (qxcSwitchButton == null) return;
        qxcSwitchButton.setChecked(isSupportExitPlay);
    }

    /**
     * Silent setter: the listener is not called.
     */
    public void setSupportExitPlay(boolean supportExitPlay) {
        this.isSupportExitPlay = supportExitPlay;
        updateView();
    }
}
