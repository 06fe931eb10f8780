/*
 * Makes a RecyclerView keep its vertical drags from its parent while letting the parent intercept
 * gestures that are mostly horizontal. The down point is stored and the parent is blocked from
 * intercepting. Every move measures distance from that point, and up or cancel restores
 * interception and resets the flag.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerView2 extends RecyclerView {

    public RecyclerView2(Context context) {
        super(context);
    }

    public RecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int downX = 0;
    private int downY = 0;
    /**
     * Set by the first move whose vertical distance is at least the horizontal one, and kept until
     * up or cancel. After that, horizontal moves in the same gesture stop handing control back to
     * the parent.
     */
    private boolean isVerticalMoving = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int disX = Math.abs(x - downX);
                int disY = Math.abs(y - downY);
                // With down at (50, 200) and a move to (120, 230), 70 > 30 frees the parent if no
                // vertical move came first. A tie such as (60, 210) is treated as vertical and
                // sets the flag.
                if (disX > disY) {
                    if (!isVerticalMoving) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    isVerticalMoving = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                isVerticalMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isVerticalMoving = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
