/*
 * Supplies a guide overlay step returning constant placement values: anchor 4, fit position 16, x
 * offset 10 and y offset -10. Its view comes from its own layout and has no listeners.
 */
package com.talvivel.ruidaschool.quesbank.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class GuideQuesComponent implements Component {

    private GuideCallback host;
    public GuideQuesComponent(GuideCallback host){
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
        return 10;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout attributes are not applied as
        // LayoutParams here.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_ques_rl, null);

        return layout;
    }
}
