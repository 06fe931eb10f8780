/*
 * Slide-in panel. initAnimationData turns direction into the hidden start offset, show makes the
 * view visible and slides it from that offset to its place, and hiden slides it back out and sets
 * GONE only when the slide ends. Offsets are fractions of the view's own size, so the panel moves
 * exactly its own width or height.
 */
package com.tortavo.classcommonlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Panel that slides in from, and out to, the side named by direction (RIGHT unless a subclass sets
 * another and calls initAnimationData()).
 */
public class AnimationView extends RelativeLayout {

    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private static final long DURATION = 300;

    /**
     * Read only by initAnimationData; changing it alone does not change the offsets.
     */
    protected int direction = RIGHT;

    private float fromX;
    private float fromY;

    public AnimationView(Context context) {
        super(context);
        initAnimationData();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimationData();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimationData();
    }

    /**
     * Takes the hidden position, as a fraction of the view's own size, from direction.
     */
    protected void initAnimationData() {
        // RIGHT gives fromX 1 and fromY 0, so the panel starts one full width to the right; TOP
        // and BOTTOM leave x at 0 and set y to -1 or 1.
        fromX = direction == LEFT ? -1f : direction == RIGHT ? 1f : 0f;
        fromY = direction == TOP ? -1f : direction == BOTTOM ? 1f : 0f;
    }

    public void show() {
        // A visible panel counts as shown, so a second show does not restart the slide.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        startAnimation(translate(fromX, 0f, fromY, 0f, null));
    }

    public void hiden() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // The view stays VISIBLE during the slide out; GONE is set in onAnimationEnd, so the panel
        // is seen moving away.
        startAnimation(translate(0f, fromX, 0f, fromY, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }));
    }

    public void switchShowAndHiden() {
        if (getVisibility() == VISIBLE) {
            hiden();
        } else {
            show();
        }
    }

    private Animation translate(float x0, float x1, float y0, float y1, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, x0, Animation.RELATIVE_TO_SELF, x1,
                Animation.RELATIVE_TO_SELF, y0, Animation.RELATIVE_TO_SELF, y1);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }
}
