/*
 * Guide overlay piece that inflates guide_mine_rl2 and gives fixed anchor, fit-position and offset
 * values to the Component contract.
 */
package com.talvivel.ruidaschool.mine.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class MineGuide2Component implements Component {
    private GuideCallback listener;

    public MineGuide2Component(GuideCallback pListener) {
        listener=pListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the inflater does not apply the root's layout params.
        return inflater.inflate(R.layout.guide_mine_rl2, null);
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
        // The only negative horizontal offset among the three mine guide components.
        return -120;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
