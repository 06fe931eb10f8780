/*
 * Describes the second study guide overlay, inflated from guide_study_rl2 with anchor 1 and fit
 * position 16; unlike the first study guide, it shifts by a positive 20 on x and 10 on y.
 */
package com.talvivel.ruidaschool.study.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

/**
 * 学习引导二
 */
public class StudyGuideTwoComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_study_rl2, null);
        return view;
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
        return 20;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
