/*
 * A settings row with one switch for whether the live stream keeps playing in the background. The
 * field isSupportBackgroundplay holds the state. setSupportBackgroundplay writes it and pushes it
 * to the switch through updateView, while a user toggle writes it and forwards the new value to
 * the listener. Because updateView checks the switch in code, the equality guard in the change
 * callback is what keeps those updates from reaching the listener as if the user had toggled.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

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
 * 直播 是否后台播放设置项
 */
public class LiveBackgroundPlaySetView extends BaseLinearLayout {


    private QXCSwitchButton qxcSwitchButton;

    /**
     * Defaults to on. The updateView call at the end of initData shows it on the switch. The
     * listener hears about it only when the user changes it.
     */
    private boolean isSupportBackgroundplay = true;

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
        qxcSwitchButton = (QXCSwitchButton) bindViewId(R.id.backgroundplay_switchButton);
        qxcSwitchButton.setBlueTrackTint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_backrgroundplay_set;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When setChecked in updateView flips the switch, this callback finds the flag
                // already equal to isChecked and returns. So only user toggles reach the listener,
                // while both paths still record the click for analytics.
                if(isSupportBackgroundplay==isChecked){
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                // The flag is updated before the listener runs, so a listener that reads state
                // back sees the new value.
                isSupportBackgroundplay = isChecked;
                if (onLiveBackgroundPlaySertListener != null)
                    onLiveBackgroundPlaySertListener.onClick(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        updateView();
    }


    private void updateView() {
        // The switch is null until initView binds it, so setSupportBackgroundplay can be called
        // earlier. The stored flag then appears on the switch through the updateView call in
        // initData.
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isSupportBackgroundplay);
        }
    }

    public void setSupportBackgroundplay(boolean supportBackgroundplay) {
        isSupportBackgroundplay = supportBackgroundplay;
        updateView();
    }
}
