/*
 * Supplies the second guide Component. getView inflates guide_ask_rl2 and wires its
 * study_guide_next_tv view so that a click advances the guide through the GuideCallback given to
 * the constructor. The anchor, fit position and offsets are fixed constants, here with a negative
 * x offset.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * GuideAskSecondComponent
 */
public class GuideAskSecondComponent implements Component {

    private GuideCallback callback;

    public GuideAskSecondComponent(GuideCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast needs the layout's root to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ask_rl2, null);
        View textView = layout.findViewById(R.id.study_guide_next_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be non-null by the time of a click, and onNext runs before the
                // click is tracked.
                callback.onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return layout;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return -220;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
