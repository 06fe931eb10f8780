/*
 * Wraps a switch that turns background play on or off, with the choice held in
 * isSupportBackgroundplay, which starts true. The checked-change handler reports to the listener
 * only when the switch differs from the stored value. setSupportBackgroundplay writes the field
 * before moving the switch, so a change made in code never reaches the listener.
 */
package com.tortavo.xyandroidplayskd.view.playset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.tortavo.classcommonlib.ui.button.QXCSwitchButton;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.view.playset.OnLiveBackgroundPlaySertListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveBackgroundPlaySetView extends BaseLinearLayout {
    private OnLiveBackgroundPlaySertListener onLiveBackgroundPlaySertListener;
    private boolean isSupportBackgroundplay = true;
    private QXCSwitchButton qxcSwitchButton;

    public LiveBackgroundPlaySetView(Context context) {
        super(context);
    }

    public LiveBackgroundPlaySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBackgroundPlaySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setOnLiveBackgroundPlaySertListener(OnLiveBackgroundPlaySertListener onLiveBackgroundPlaySertListener) {
        this.onLiveBackgroundPlaySertListener = onLiveBackgroundPlaySertListener;
    }
    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        qxcSwitchButton = (QXCSwitchButton) bindViewId(R.id.backgroundplay_switchButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_backrgroundplay_set1;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Equal values mean the change came from updateView or repeats the stored state,
                // so only the click is tracked.
                if (isSupportBackgroundplay == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isSupportBackgroundplay = isChecked;
                if (onLiveBackgroundPlaySertListener != null) {
                    onLiveBackgroundPlaySertListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Applies the stored value once the handler is attached, including any value set before
        // the switch was bound.
        updateView();
    }

    private void updateView() {
        // The switch is null until initView binds it, so an earlier call only stores the value for
        // initData to apply.
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isSupportBackgroundplay);
        }
    }

    public void setSupportBackgroundplay(boolean supportBackgroundplay) {
        isSupportBackgroundplay = supportBackgroundplay;
        updateView();
    }
}
