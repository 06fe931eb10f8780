/*
 * Touch listener that installs itself on the view. A press records the raw finger position and the
 * view's current translation; a move past the touch slop starts dragging, and the translation
 * becomes the start plus the finger offset, kept inside the parent. A release without dragging
 * calls the click listener. Layout position never changes, only translation.
 */
package com.tortavo.classcommonlib.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a view around inside its parent; a touch that does not move counts as a
 * click.
 */
public class DragUtils implements View.OnTouchListener {

    private final View view;
    private final int touchSlop;
    private View.OnClickListener onClickListener;
    private float downX;
    private float downY;
    private float startTx;
    private float startTy;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    public DragUtils(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    public DragUtils setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = v.getTranslationX();
                startTy = v.getTranslationY();
                dragging = false;
                // Returning true for the press is needed to receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Bounds keep the view's edges inside the parent: a view with left 100 and
                    // right 200 in a 500-wide parent takes translationX from -100 to 300.
                    v.setTranslationX(clamp(startTx + dx, -v.getLeft(), parentWidth(v) - v.getRight()));
                    v.setTranslationY(clamp(startTy + dy, -v.getTop(), parentHeight(v) - v.getBottom()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && onClickListener != null) {
                    onClickListener.onClick(v);
                }
                return true;
            default:
                return false;
        }
    }

    private static int parentWidth(View v) {
        return v.getParent() instanceof View ? ((View) v.getParent()).getWidth() : v.getRight();
    }

    private static int parentHeight(View v) {
        return v.getParent() instanceof View ? ((View) v.getParent()).getHeight() : v.getBottom();
    }

    private static float clamp(float value, float min, float max) {
        // If the view is larger than the parent, max is below min and the value is left as it is.
        return max < min ? value : Math.max(min, Math.min(max, value));
    }
}
