/*
 * Supplies a guide overlay step with constant placement: anchor 4, fit position 16, x offset 50
 * and y offset -10. getView returns the inflated layout without casting it to a specific container
 * type.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class GuideSubComponent implements Component {

    private GuideCallback host;
    public GuideSubComponent(GuideCallback host){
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
        // The null parent leaves the root's layout attributes unresolved at inflation time.
        View layout = inflater.inflate(R.layout.guide_ques_sub_rl, null);

        return layout;
    }
}
