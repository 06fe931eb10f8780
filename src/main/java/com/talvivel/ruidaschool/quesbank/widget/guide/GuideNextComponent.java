/*
 * Describes one step of a guide overlay. The Component getters return fixed anchor, fit position
 * and offset values (1, 16, 20, 10) for placing the view. getView inflates a layout whose next
 * button forwards the tap to the host's onNext.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GuideNextComponent implements Component {

    private GuideCallback host;
    public GuideNextComponent(GuideCallback host){
        this.host = host;
    }
    @Override
    public int getAnchor() {
        return 1;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 20;
    }

    @Override
    public int getYOffset() {
        return 10;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ques_rl2, null);
        // The tap reaches the host only when one was supplied; with a null host the click is still
        // recorded for analytics.
        layout.findViewById(R.id.study_guide_next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null)
                    host.onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return layout;
    }
}
