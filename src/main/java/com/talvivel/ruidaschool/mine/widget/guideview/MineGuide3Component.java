/*
 * Guide overlay piece that inflates guide_mine_rl3 and reports the same anchor and fit position as
 * MineGuide2Component but zero offsets, so only those two values place it.
 */
package com.talvivel.ruidaschool.mine.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class MineGuide3Component implements Component {
    private GuideCallback listener;

    public MineGuide3Component(GuideCallback pListener) {
        listener=pListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // No parent is passed, so the inflater leaves the root's layout params unapplied.
        return inflater.inflate(R.layout.guide_mine_rl3, null);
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
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
