/*
 * Row of mark chips that update rebuilds from scratch after every change. addLocalMark appends a
 * mark stamped with the current time, switchDotsType flips the range shown, and release clears
 * both the marks and the chips. Every chip gets the same handler, which passes all marks to the
 * listener whichever chip was tapped.
 */
package com.tortavo.classcommonlib.ui.dots.dotmark;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavo.classcommonlib.ui.dots.DotTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the marks set during the class, one chip each. The dots type switches between showing
 * every mark and only the latest; a tap on a chip reports all marks.
 */
public class DotMarkView extends LinearLayout {

    public interface OnDotMarkClickListener {
        void onDotMatkClick(List<DotTagBean> dotTags);
    }

    private final List<DotTagBean> dotTags = new ArrayList<>();
    private OnDotMarkClickListener onDotMarkClickListener;
    private boolean showAll = true;
    private String token;

    public DotMarkView(Context context) {
        super(context);
    }

    public DotMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDotMarkClickListener(OnDotMarkClickListener listener) {
        this.onDotMarkClickListener = listener;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void addLocalMark(String word) {
        dotTags.add(new DotTagBean(word, System.currentTimeMillis()));
        update();
    }

    public void switchDotsType() {
        showAll = !showAll;
        update();
    }

    public void release() {
        dotTags.clear();
        removeAllViews();
    }

    private void update() {
        removeAllViews();
        // With showAll false the loop starts at the last index: with 5 marks only index 4 is
        // shown; with none, from is 0 and nothing is shown.
        int from = showAll ? 0 : Math.max(0, dotTags.size() - 1);
        for (int i = from; i < dotTags.size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(dotTags.get(i).getName());
            chip.setTextColor(Color.WHITE);
            chip.setPadding(12, 4, 12, 4);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDotMarkClickListener != null) {
                        // A copy is passed so the listener cannot change the view's own list.
                        onDotMarkClickListener.onDotMatkClick(new ArrayList<>(dotTags));
                    }
                }
            });
            addView(chip);
        }
    }
}
