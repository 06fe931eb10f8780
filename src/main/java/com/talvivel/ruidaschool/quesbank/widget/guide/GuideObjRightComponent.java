/*
 * Supplies one guide overlay step with fixed placement values: anchor 4, fit position 16, x offset
 * 50 and y offset -10. Its view is a plain inflated layout with no click listener attached.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class GuideObjRightComponent implements Component {

    private GuideCallback host;
    public GuideObjRightComponent(GuideCallback host){
        this.host = host;
    }
    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 50;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // A null parent means the layout's root params are not resolved at inflation time.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ques_obj_rl, null);

        return layout;
    }
}
