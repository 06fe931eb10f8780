/*
 * Keeps horizontal drags inside this RecyclerView while handing mostly vertical ones to its
 * parent. The parent is barred from intercepting on touch down. Each move compares distances from
 * the down point, and up or cancel lifts the bar and clears the latch.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager2 extends RecyclerView {

    public RecyclerViewAtViewPager2(Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int downX = 0;
    private int downY = 0;
    /**
     * Latches once any move is at least as horizontal as vertical. Until up or cancel, vertical
     * moves then keep the parent blocked instead of releasing it.
     */
    private boolean isHorizontalMoving = false;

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
                // Example: down at (100, 100) and a move to (105, 140) gives 40 > 5, so the parent
                // may take the gesture unless the latch is set. Equal distances, including a zero
                // move, go to the else branch and set it.
                if (disY > disX) {
                    if (!isHorizontalMoving) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    isHorizontalMoving = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                isHorizontalMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isHorizontalMoving = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
