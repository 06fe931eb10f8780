/*
 * Adjusts the Material AppBarLayout behaviour so that a finger touching down can halt the app bar
 * in the middle of a fling. On each ACTION_DOWN seen by onInterceptTouchEvent, it reads the base
 * behaviour's private scroller by reflection and aborts its animation, then hands off to the
 * normal intercept logic. Separately, onNestedPreScroll ends a child's non-touch nested scroll
 * once the bar's offset is back at zero.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout behavior that stops a running fling when the user touches down.
 */
public class WhlBehavior extends AppBarLayout.Behavior {
    private static final int SCROLL_MODE = 3;
    private boolean touchHandled;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return stopFlingOnTouchDown(parent, child, ev);
    }

    public WhlBehavior() {
        super();
    }

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, the fling phase of a nested scroll. An offset of 0
        // is the fully expanded position, so the child's fling is stopped there before the usual
        // pre-scroll handling runs.
        if (type == 1 && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }


    public boolean stopFlingOnTouchDown(CoordinatorLayout coordinatorLayout, AppBarLayout child, MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getFieldValue returns null when the reflective lookup fails, and in that case
                // the fling keeps running.
                Object scroller = getFieldValue(this, "scroller");
                if (scroller != null) {
                    Class scrollerClass = scroller.getClass();
                    if (OverScroller.class.isAssignableFrom(scrollerClass)) {
                        OverScroller overScroller = (OverScroller) scroller;
                        overScroller.abortAnimation();
                    }
                }

        }
        // Runs for every action, including DOWN, so the base behaviour still tracks the gesture
        // and decides whether to intercept.
        result = super.onInterceptTouchEvent(coordinatorLayout, child, ev);
        return result;
    }


    // Reads a private field declared three levels up the class hierarchy
    private Object getFieldValue(Object source, String fieldName) {
        Object value = null;
        try {
            // If the hierarchy is shallower or no field has this name, the exception is caught
            // below and the method returns null.
            Class tempClass = source.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field field = tempClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
