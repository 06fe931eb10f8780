/*
 * Animation listener that sets the given view to GONE when the animation it watches ends.
 */
package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its hide animation has run.
 */
public class HideAnimationListener implements Animation.AnimationListener {

    private final View view;

    public HideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the view visible while it animates; GONE also frees its
        // layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
