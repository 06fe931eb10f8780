/*
 * A general settings row with a title and a switch, used where only the label and listener differ.
 * isOpen holds the state. setSwitchButton writes it and pushes it to the switch, a user toggle
 * writes it and reports it to the listener, and isOpen() reads it back. The title is kept in a
 * field so it can be given before the text view exists.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.ui.button.QXCSwitchButton;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnSwitchButtonSetListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 直播 带标题的开关设置项
 */
public class SwitchButtonSetView extends BaseLinearLayout {

    private QXCSwitchButton qxcSwitchButton;

    /**
     * Defaults to open. The updateView call at the end of initData shows it on the switch.
     */
    private boolean isOpen = true;

    private OnSwitchButtonSetListener onSwitchButtonSetListener;

    private AppCompatTextView switchTitle;

    /**
     * Kept so that a title set before initView is shown when initView binds the text view. Starts
     * empty.
     */
    private String title = "";

    public SwitchButtonSetView(Context context) {
        super(context);
    }

    public SwitchButtonSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the last value set by the user or by setSwitchButton.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOnSwitchButtonSetListener(OnSwitchButtonSetListener onSwitchButtonSetListener) {
        this.onSwitchButtonSetListener = onSwitchButtonSetListener;
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        qxcSwitchButton = (QXCSwitchButton) bindViewId(R.id.qxc_switchButton);
        qxcSwitchButton.setBlueTrackTint();
        switchTitle = (AppCompatTextView) bindViewId(R.id.switch_title);
        switchTitle.setText(title);
    }

    public void setTitle(String title) {
        // Before binding, only the field is stored. After binding, the text view is updated at
        // once, and the field is kept in step either way.
        if (switchTitle != null)
            switchTitle.setText(title);
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_switch_button_set;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from updateView lands here with isOpen already matching, so those
                // changes are not reported. A user toggle updates isOpen first, so isOpen() shows
                // the new value when the listener runs.
                if (isOpen == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isOpen = isChecked;
                if (onSwitchButtonSetListener != null)
                    onSwitchButtonSetListener.onClick(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        updateView();
    }

    private void updateView() {
        // The switch is null until initView binds it, so a value set earlier waits in isOpen until
        // initData calls updateView.
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isOpen);
        }
    }

    /**
     * Does not notify the listener. It can be called before binding, since updateView skips a null
     * switch.
     */
    public void setSwitchButton(boolean open) {
        isOpen = open;
        updateView();
    }
}
