/*
 * Describes a guide overlay step placed by fixed values: anchor 2, fit position 16, x offset -150
 * and y offset 0. getView inflates a layout whose next button advances the guide through the host
 * passed to the constructor.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GuideSubNextComponent implements Component {

    private GuideCallback host;
    public GuideSubNextComponent(GuideCallback host){
        this.host = host;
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
        return -150;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ques_sub_rl2, null);
        layout.findViewById(R.id.study_guide_next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-null host: a tap calls onNext on it directly and only then
                // records the click for analytics.
                host.onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return layout;
    }
}
