/*
 * Supplies one guide overlay step that hands fixed placement values to the guide framework: anchor
 * 2, fit position 16, x offset -50 and y offset 0. Its view is inflated from its own layout and
 * has no click handling.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class GuideObjLeftComponent implements Component {

    private GuideCallback host;
    public GuideObjLeftComponent(GuideCallback host){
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
        return -50;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout attributes are not turned into
        // LayoutParams here.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ques_obj_rl2, null);

        return layout;
    }
}
