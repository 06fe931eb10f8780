package com.tortavo.classcommonlib.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimatorUtils {

    public interface OnAnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    /**
     * Slide from (fromX, fromY) to (toX, toY) in the parent's coordinates, over 300 ms. The x
     * positions are taken relative to each other, the y positions as offsets from the view's place.
     */
    public static Animation creatMoveAnimation(float fromX, float fromY, float toX, float toY,
                                               final OnAnimatorListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, toX - fromX, fromY, toY);
        animation.setDuration(300);
        if (listener != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat();
                }
            });
        }
        return animation;
    }
}
