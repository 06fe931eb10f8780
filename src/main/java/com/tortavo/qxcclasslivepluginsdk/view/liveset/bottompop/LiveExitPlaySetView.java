/*
 * A settings row with one switch for whether playback continues after leaving the live room.
 * isSupportExitPlay holds the state. setSupportExitPlay writes it and shows it through updateView,
 * and a user toggle writes it and reports it to the listener. The equality check in the change
 * callback keeps setChecked calls made in code from being reported as user choices.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.tortavo.classcommonlib.ui.button.QXCSwitchButton;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLiveExitPlaySetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 直播 退出后是否继续播放设置项
 */
public class LiveExitPlaySetView extends BaseLinearLayout {

    private QXCSwitchButton qxcSwitchButton;

    /**
     * Starts on. It is shown on the switch by updateView at the end of initData and reported only
     * when the user flips the switch.
     */
    private boolean isSupportExitPlay = true;

    private OnLiveExitPlaySetViewListener onLiveExitPlaySetViewListener;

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
        qxcSwitchButton.setBlueTrackTint();
    }

    @Override
    protected int getLayoutId() {
        setGravity(Gravity.CENTER_VERTICAL);
        return R.layout.view_exitplay_set;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by updateView arrives here with the flag already matching, so it
                // returns without calling the listener. Either way the click is recorded for
                // analytics.
                if(isSupportExitPlay==isChecked){
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                // Stored before notifying, so the listener and any later updateView agree with the
                // switch.
                isSupportExitPlay = isChecked;
                if (onLiveExitPlaySetViewListener != null)
                    onLiveExitPlaySetViewListener.onClick(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        updateView();
    }


    private void updateView() {
        // The switch stays null until initView binds it. A value given earlier through
        // setSupportExitPlay is kept in the field and applied when initData calls updateView.
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isSupportExitPlay);
        }
    }

    public void setSupportExitPlay(boolean supportExitPlay) {
        isSupportExitPlay = supportExitPlay;
        updateView();
    }
}
