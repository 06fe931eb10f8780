/*
 * Drags a window that was added through a WindowManager. On touch down it records the finger's
 * screen position. On each move it shifts the window's layout params by the distance the finger
 * travelled since the last event, then applies them with updateViewLayout. The view and params
 * must be the ones the window was added with.
 */
package com.tortavo.xyandroidplayskd.service;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves a floating window with the finger.
 */
public class FloatingOnTouchListener implements View.OnTouchListener {

    private final View view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private float lastX;
    private float lastY;

    public FloatingOnTouchListener(View view, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen rather than the view, so they stay
                // consistent while the window moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returning false lets the view's own touch handling also see the down event.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Example: lastX 100.0 and raw x 112.7 move the window 12 px. The cast drops the
                // 0.7, and lastX then takes 112.7, so the dropped fraction is lost rather than
                // carried into the next move.
                layoutParams.x += (int) (event.getRawX() - lastX);
                layoutParams.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                windowManager.updateViewLayout(view, layoutParams);
                return true;
            default:
                return false;
        }
    }
}
