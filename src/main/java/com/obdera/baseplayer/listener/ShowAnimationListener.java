/*
 * Animation listener that makes the given view VISIBLE when the animation it watches starts.
 */
package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view visible as its show animation starts.
 */
public class ShowAnimationListener implements Animation.AnimationListener {

    private final View view;

    public ShowAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the view visible at the start rather than the end lets the whole show animation
        // be seen.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
