package com.tortavo.qxcclasslivepluginsdk.view.smallmerge;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 1000;
    /**
     * This field is per instance, so the 1000 ms window is tracked separately for each listener.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(v);
        }
        lastClickTime = currentTimeMillis;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onDoubleClick(View view);

}
