/*
 * Draws a draggable overlay window that holds the floating player. The constructor's x and y
 * become the window's first position; the same two fields are then reused to hold where the finger
 * touched inside the window. onInterceptTouchEvent takes over a gesture once it exceeds touch
 * slop, and onTouchEvent moves the window by updating its layout params. addToWindow and
 * removeFromWindow attach and detach it from the WindowManager and report whether they did so.
 */
package com.talvivel.ruidaschool.player.pipmanager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 浮窗
 */
public class FloatView extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Hold the initial window position until the first touch, then the finger's offset inside the
     * window.
     */
    private int touchOffsetX, touchOffsetY;//浮窗在触摸处的偏移量
    private int downRawX, downRawY;//触摸点在屏幕中的坐标

    public FloatView(Context context,int x,int y) {
        super(context);
        touchOffsetX=x;
        touchOffsetY=y;
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.pip_float_window_background_shape);
        setPadding(1, 1, 1, 1);
        initWindow();
    }

    /**
     * 初始化window和layoutParams
     */
    private void initWindow() {
        // Uses the application context so the overlay does not depend on any activity.
        windowManager = PlayerUtils.getWindowManager(getContext().getApplicationContext());
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input such as back still reaches the app behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.windowAnimations = R.style.FloatWindowAnimation;
        // Top-left gravity makes layoutParams.x and y plain offsets from the screen's top-left
        // corner.
        layoutParams.gravity =  Gravity.START|Gravity.TOP;

        // 70% of screen width at 16:9, e.g. a 1080 px screen gives 756 px wide and 756*9/16 = 425
        // px high after integer division.
        int mWidth = (int) (0.7 * WindowAlphaUtil.getScreenWidth(getContext()));
        int mHeight = mWidth*9/16;
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        layoutParams.x = touchOffsetX;
        layoutParams.y = touchOffsetY;
    }

    public boolean addToWindow() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Adding a view that is already attached would throw, so this checks first and
                // reports true only when it actually added.
                if (!isAttachedToWindow()) {
                    windowManager.addView(this, layoutParams);
                    return true;
                }
            } else {
                // Before KitKat there is no isAttachedToWindow, so the parent is checked and any
                // failure is swallowed, returning false.
                try {
                    if (getParent() == null) {
                        windowManager.addView(this, layoutParams);
                    }
                    return true;
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return false;
    }

    public boolean removeFromWindow() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isAttachedToWindow()) {
                    // Removes immediately rather than on a later frame, so the player can be
                    // re-parented right after.
                    windowManager.removeViewImmediate(this);
                    return true;
                }
            } else {
                try {
                    if (getParent() != null) {
                        windowManager.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                touchOffsetX = (int) ev.getX();
                // Status bar height is added so raw minus offset gives the window y; e.g. raw Y
                // 500, local Y 40, status bar 60 puts the window at 400.
                touchOffsetY = (int) (ev.getY() + PlayerUtils.getStatusBarHeight(getContext()));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float diffX = Math.abs(ev.getRawX() - downRawX);
                float diffY = Math.abs(ev.getRawY() - downRawY);
                // Intercepts only once the finger moves past touch slop in either axis, so taps
                // still reach the buttons and drags move the window.
                return diffX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || diffY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Keeps the touched point under the finger while dragging.
            layoutParams.x = x - touchOffsetX;
            layoutParams.y = y - touchOffsetY;
            windowManager.updateViewLayout(this, layoutParams);
        }
        // The move is handled above and the event still goes to FrameLayout's default handling.
        return super.onTouchEvent(event);
    }
}
