/*
 * Guide overlay piece that inflates guide_mine_rl and, unlike the other two mine guide components,
 * uses anchor 1 and positive offsets of 30 and 10.
 */
package com.talvivel.ruidaschool.mine.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

public class MineGuideComponent implements Component {
    private GuideCallback listener;

    public MineGuideComponent(GuideCallback pListener) {
        listener=pListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the inflater ignores its root layout params.
        return inflater.inflate(R.layout.guide_mine_rl, null);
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
