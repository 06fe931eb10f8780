/*
 * Panel with two buttons, one for document management and one for switching to the whiteboard.
 * Each constructor inflates view_wbmanager into the view, binds both buttons and wires their taps.
 * Each tap calls the matching OnManagerViewListener method, then logs the click with the Sensors
 * Data helper. The listener is called without a null check, so it must be set before either button
 * can be tapped.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.tortavo.classcommonlib.ui.AnimationView;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class WBManagerView extends AnimationView {
    private boolean chatEnable = true;

    public interface OnManagerViewListener{
        void onDocManagerButtonClick();
        void onSwitchToWbButtonClick();
    }

    private OnManagerViewListener onManagerViewListener;
    public void setOnManagerViewListener(OnManagerViewListener onManagerViewListener) {
        this.onManagerViewListener = onManagerViewListener;
    }

    public WBManagerView(Context context) {
        super(context);
        init(context);
    }

    public WBManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WBManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor after the superclass constructor, so both buttons are bound and
     * wired before the view can be shown.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_wbmanager,this);
        docManagerButton = findViewById(R.id.doc_manager_btn);
        switchToWbButton = findViewById(R.id.switch_to_wb_btn);
        initEvent();
    }

    private void initEvent(){
        docManagerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagerViewListener.onDocManagerButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        switchToWbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagerViewListener.onSwitchToWbButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Declared below their use, but as fields they are assigned in init before initEvent reads
     * them.
     */
    private AppCompatButton docManagerButton,switchToWbButton;
}
