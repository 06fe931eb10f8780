/*
 * Turns a nested-scrolling scroll view into the judge, gesture by gesture, of whether its parent
 * may intercept touches. On press it blocks interception. On mostly horizontal moves it lets the
 * parent intercept again, until the gesture has once been judged vertical. After that it keeps
 * interception blocked. The start point and a latch flag are shared between events, and up and
 * cancel release the parent and clear the latch.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    private static final String TAG = "NestedScrollView";
    private int startX = 0;
    private int startY = 0;
    /**
     * Latched true by the first move judged vertical; after that, horizontal drift no longer hands
     * the gesture back to the parent.
     */
    private boolean beginScrolll = false;

    public NestedScrollView(Context context) {
        super(context);
        init();
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int gapX = moveX - startX;
                int gapY = moveY - startY;
                // Example: a move 30 px right and 5 px down gives 30 > 5, so the parent may
                // intercept; equal distances, including no movement at all, take the vertical
                // branch.
                if (Math.abs(gapX) > Math.abs(gapY)) {//为x轴滑动，交给子view处理
                    if (!beginScrolll)
                        getParent().requestDisallowInterceptTouchEvent(false);
                } else {//为y轴滑动，使用此处的滑动逻辑，请求父view会自身处理事件分发
                    beginScrolll = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                beginScrolll = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                beginScrolll = false;
                break;
        }
        // Every event still reaches the normal scroll view handling; the requests above only
        // change whether the parent may take later events.
        return super.dispatchTouchEvent(ev);
    }
}
