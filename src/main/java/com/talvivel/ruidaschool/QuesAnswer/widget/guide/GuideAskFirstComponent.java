/*
 * Supplies a guide Component whose view is the guide_ask_rl layout, inflated fresh on each getView
 * call, and whose anchor, fit position and x and y offsets are fixed constants.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

/**
 * GuideAskFirstComponent
 */
public class GuideAskFirstComponent implements Component {

    private GuideCallback callback;

    public GuideAskFirstComponent(GuideCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Passing null as root returns the inflated layout unattached, so whoever calls getView
        // must add it to a parent.
        return inflater.inflate(R.layout.guide_ask_rl, null);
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
        return 30;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
