/*
 * A settings row holding one on/off switch that keeps a boolean locally, shows it on the switch,
 * and reports only changes that differ from the stored value to a listener.
 * setSupportBackgroundplay stores the value and syncs the switch without notifying anyone.
 * initData dereferences the switch bound in initView, so it relies on initView having run first.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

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
    private QXCSwitchButton qxcSwitchButton;
    private OnLiveBackgroundPlaySertListener onLiveBackgroundPlaySertListener;
    /**
     * Starts true, so the switch shows on until setSupportBackgroundplay says otherwise.
     */
    private boolean isSupportBackgroundplay = true;//默认是开启的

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
        return R.layout.view_play_backrgroundplay_set;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from updateView also fires this callback, but the field already holds
                // the new value, so it returns here. Only a toggle that differs from the stored
                // state reaches the listener.
                if (isSupportBackgroundplay == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                // Stored before notifying, so a later updateView, and the guard above, agree with
                // what the listener was told.
                isSupportBackgroundplay = isChecked;
                if (onLiveBackgroundPlaySertListener != null) {
                    onLiveBackgroundPlaySertListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Applies the stored state, including any value set before the views were bound; the guard
        // at the top of the callback keeps this from notifying the listener.
        updateView();
    }

    private void updateView() {
        // The switch is null until initView binds it; the value set meanwhile is kept in the field
        // and applied by initData.
        if (qxcSwitchButton == null) return;
        qxcSwitchButton.setChecked(isSupportBackgroundplay);
    }

    /**
     * Programmatic setter: it updates state and switch only and never calls the listener.
     */
    public void setSupportBackgroundplay(boolean supportBackgroundplay) {
        this.isSupportBackgroundplay = supportBackgroundplay;
        updateView();
    }
}
