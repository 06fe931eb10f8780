/*
 * Supplies one step of a guide overlay: it inflates the guide_home_rl layout with no parent and
 * returns a fixed anchor of 4, a fit position of 32 and zero offsets.
 */
package com.talvivel.ruidaschool.app.widget.homeguide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class HomeGuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // With a null root the layout's own root layout params are not applied here, so the code
        // showing this guide attaches the view itself.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_home_rl, null);
        return layout;
    }

    @Override
    public int getAnchor() {
        return 4;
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
