/*
 * Pairs a title text with an on/off switch and passes user toggles to an optional listener. The
 * title and the isOpen flag live in fields, so they can be set before the views are bound and
 * applied once they are: initView writes the title and initData writes the switch state. The
 * switch callback updates isOpen and calls the listener only when the value changes. Every
 * callback is reported to the Sensors Data tracker.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.rightpop;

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
 * 带标题的开关设置项
 */
public class SwitchButtonSetView extends BaseLinearLayout {

    private QXCSwitchButton qxcSwitchButton;
    /**
     * Defaults to on; isOpen() returns this, so it reflects both user toggles and setSwitchButton.
     */
    private boolean isOpen=true;
    private AppCompatTextView switchTitle;
    private OnSwitchButtonSetListener onSwitchButtonSetListener;
    private String title="";

    public SwitchButtonSetView(Context context) {
        super(context);
    }

    public SwitchButtonSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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
        switchTitle = (AppCompatTextView) bindViewId(R.id.switch_title);
        // Shows any title stored by setTitle before the text view was bound.
        switchTitle.setText(title);
    }

    /**
     * Updates the text at once when the view is bound and keeps the value either way, for initView
     * to use.
     */
    public void setTitle(String title) {
        if (switchTitle!=null){
            switchTitle.setText(title);
        }
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_switch_button_set1;
    }

    @Override
    protected void initData() {
        qxcSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setSwitchButton stores the value before setChecked, so a callback for that
                // change finds the values equal and does not reach the listener.
                if (isOpen == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                isOpen = isChecked;
                if (onSwitchButtonSetListener != null) {
                    onSwitchButtonSetListener.onClick(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }
        });
        updateView();
    }

    private void updateView() {
        if (qxcSwitchButton != null) {
            qxcSwitchButton.setChecked(isOpen);
        }
    }


    /**
     * Changes the state without calling the listener, because the field already matches when the
     * switch callback checks it.
     */
    public void setSwitchButton(boolean isOpen) {
        this.isOpen = isOpen;
        updateView();
    }

}
