/*
 * Describes the first study guide overlay: getView inflates guide_study_rl without a parent, and
 * the getters return anchor 4, fit position 16 and an offset of -10 on both axes, which the
 * guideview package uses to place it.
 */
package com.talvivel.ruidaschool.study.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

/**
 * 学习引导一
 */
public class StudyGuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_study_rl, null);
        return view;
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
        return -10;
    }

    @Override
    public int getYOffset() {
        return -10;
    }
}
