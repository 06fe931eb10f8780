/*
 * Describes the homework guide overlay: getView inflates guide_homework_rl without a parent, and
 * the getters return anchor 4, fit position 32 and zero offsets, which the guideview package uses
 * to place it.
 */
package com.talvivel.ruidaschool.study.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.guideview.Component;

/**
 * 作业引导
 */
public class HomeworkGuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_homework_rl, null);
        return view;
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
