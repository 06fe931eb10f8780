/*
 * Shows one on/off switch for the background-play setting and passes user toggles to an optional
 * listener. The field isSupportBackgroundplay holds the state: setSupportBackgroundplay writes it
 * and pushes it into the switch through updateView. The switch's change callback writes it back
 * and calls the listener only when the value actually differs. Every callback, including the
 * no-change case, is reported to the Sensors Data click tracker.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.tortavo.classcommonlib.ui.button.QXCSwitchButton;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLiveBackgroundPlaySertListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设置后台播放
 */
public class LiveBackgroundPlaySetView extends BaseLinearLayout {

    private QXCSwitchButton qxcSwitchButton;
    /**
     * Defaults to on, so the switch shows checked until a caller supplies another value.
     */
    private boolean isSupportBackgroundplay=true;
    private OnLiveBackgroundPlaySertListener onLiveBackgroundPlaySertListener;

    public void setOnLiveBackgroundPlaySertListener(OnLiveBackgroundPlaySertListener onLiveBackgroundPlaySertListener) {
        this.onLiveBackgroundPlaySertListener = onLiveBackgroundPlaySertListener;
    }

    public LiveBackgroundPlaySetView(Context context) {
        super(context);
    }

    public LiveBackgroundPlaySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBackgroundPlaySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        qxcSwitchButton=(QXCSwitchButton) bindViewId(R.id.backgroundplay_switchButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_backrgroundplay_set1;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateView sets this field before calling setChecked, so if the switch reports
                // that change here the values already match and the listener is skipped; only a
                // toggle that differs from the stored value is forwarded.
                if (isSupportBackgroundplay==isChecked){
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isSupportBackgroundplay=isChecked;
                if (onLiveBackgroundPlaySertListener!=null){
                    onLiveBackgroundPlaySertListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });
        // Applies a value that may have been stored before the switch was bound, since updateView
        // skips a null switch.
        updateView();
    }
    private void updateView(){
        // The switch is null until initView binds it; the field still keeps the value so initData
        // can apply it later.
        if (qxcSwitchButton!=null){
            qxcSwitchButton.setChecked(isSupportBackgroundplay);
        }
    }


    public void setSupportBackgroundplay(boolean supportBackgroundplay) {
        isSupportBackgroundplay = supportBackgroundplay;
        updateView();
    }
}
