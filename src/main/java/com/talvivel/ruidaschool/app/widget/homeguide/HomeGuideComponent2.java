/*
 * Supplies a second guide overlay step with the same fit position and zero offsets as
 * HomeGuideComponent, but inflates guide_home_rl2 instead.
 */
package com.talvivel.ruidaschool.app.widget.homeguide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class HomeGuideComponent2 implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_home_rl2, null);
        return layout;
    }

    @Override
    public int getAnchor() {
        // The anchor is the only returned value besides the layout that differs from
        // HomeGuideComponent, which returns 4.
        return 5;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
