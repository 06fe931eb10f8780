/*
 * Builds ObjectAnimators for a View's rotation and horizontal translation. The rotate variants
 * only configure an endless spin and return it, so the caller must call start(). The translation
 * variants that take an explicit target, or shift to the right, start before returning. The
 * getTranslationX(Context, View) variant does not start. cancelObjectAnimator ends any of them.
 */
package com.talvivel.ruidaschool.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvivel.ruidaschool.common.util.CommonUtil;

public class CommonAnimationFactory {

    /**
     * Spins from 0 to 360 degrees once per second. The linear interpolator and RESTART repeat mode
     * avoid any easing or pause at the wrap point, so the spin looks continuous.
     */
    public static ObjectAnimator rotate(View target) {
        LinearInterpolator lin = new LinearInterpolator();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(lin);
        return animator;
    }

    /**
     * Same endless linear spin as above, but one full turn takes duration milliseconds.
     */
    public static ObjectAnimator rotate(View target, long duration) {
        LinearInterpolator lin = new LinearInterpolator();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0, 360);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(lin);
        return animator;
    }

    public static ObjectAnimator getTranslationX(Context mContext, View target) {
        // Animates from wherever the view sits now to 106 dp left of its layout position, so the
        // end point is absolute. Calling it twice does not move the view further.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", target.getTranslationX(), -CommonUtil.dp2px(mContext, 106));
        animator.setDuration(250);
        return animator;
    }

    public static ObjectAnimator setTranslationX2Right(Context mContext, View target) {
        float translation = target.getTranslationX();
        // Relative shift: at a current translation of -212 px with 106 dp converting to 212 px,
        // the target is 0. Each call moves the view another 106 dp to the right.
        float translationX = translation + CommonUtil.dp2px(mContext, 106);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", translation, translationX);
        animator.setDuration(250);
        animator.start();
        return animator;
    }

    public static ObjectAnimator getTranslationX(View target, float translationX, long duration) {
        // Starts at once from the current offset to the absolute translationX given.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", target.getTranslationX(), translationX);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static void cancelObjectAnimator(ObjectAnimator objectAnimator) {
        if (objectAnimator != null) {
            // end() rather than cancel() jumps the property to the animation's final value. A null
            // animator is ignored.
            objectAnimator.end();
        }
    }

}
