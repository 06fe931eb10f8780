/*
 * Presents a single switch for whether playback goes on at exit and forwards user changes to an
 * optional listener. isSupportExitPlay holds the state and starts true. setSupportExitPlay writes
 * it and mirrors it onto the switch, while the switch callback writes it back and calls the
 * listener only when the new value differs. Both paths of the callback report the click to the
 * Sensors Data tracker.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.rightpop;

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
 * 设置退出是否播放
 */
public class LiveExitPlaySetView extends BaseLinearLayout {
    private QXCSwitchButton qxcSwitchButton;
    private boolean isSupportExitPlay=true;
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

        qxcSwitchButton=(QXCSwitchButton) bindViewId(R.id.exitplay_switchButton);

    }

    @Override
    protected int getLayoutId() {
        // Vertical centering of the children is applied here, as a side effect of supplying the
        // layout id.
        setGravity(Gravity.CENTER_VERTICAL);
        return R.layout.view_exitplay_set1;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Matching values mean the field already holds this state, as after
                // setSupportExitPlay changes it before setChecked, so nothing is forwarded.
                if (isSupportExitPlay==isChecked){
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isSupportExitPlay=isChecked;

                if (onLiveExitPlaySetViewListener!=null){
                    onLiveExitPlaySetViewListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Syncs the switch with any value stored before binding; this method uses qxcSwitchButton
        // without a null check, so initView must already have bound it.
        updateView();
    }

    private void updateView(){
        if (qxcSwitchButton!=null){
            qxcSwitchButton.setChecked(isSupportExitPlay);
        }
    }

    /**
     * Does not reach the listener, because the field is changed first and the switch callback then
     * sees no difference.
     */
    public void setSupportExitPlay(boolean supportExitPlay) {
        isSupportExitPlay = supportExitPlay;
        updateView();
    }
}
