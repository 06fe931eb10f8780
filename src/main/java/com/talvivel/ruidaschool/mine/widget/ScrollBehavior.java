/*
 * Scrolls the CoordinatorLayout itself ahead of a nested-scrolling child, and reports that scroll
 * back as consumed so the child moves only by what is left. On upward drags the coordinator
 * scrolls at most up to the top of the app bar's TabLayout child, minus its own scroll and the app
 * bar's current offset. On downward drags it scrolls back to zero, but only while the target
 * NestedScrollView is at its top. appbarScrollY stays 0 until setAppbar registers the offset
 * listener.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.talvivel.ruidaschool.app.widget.NestedScrollView;

@SuppressWarnings("all")
public class ScrollBehavior extends AppBarLayout.Behavior {
    private static final String TAG = "Behavior";
    private int mScrollviewTop;
    private int appbarScrollY = 0;

    public ScrollBehavior() {
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        Log.e(TAG, "onStartNestedScroll: nestedScrollAxes = " + nestedScrollAxes + "target = " + target);
        // Accepts every axis and every target, so each nested scroll reaches onNestedPreScroll.
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        Log.e(TAG, "onNestedPreScroll: target = " + target + "dy = " + dy);
        if (dy == 0) {
            return;
        }

        int scrollY = 0;
        if (target instanceof NestedScrollView) {
            scrollY = ((NestedScrollView) target).getScrollY();
            Log.e(TAG, "onNestedPreScroll: 此时nestedScrollview滑动了多少 = " + scrollY);
        }

        int count = child.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = child.getChildAt(i);
            if (view instanceof TabLayout) {
                // If several TabLayout children exist, the last one's top wins. With none, the
                // value from an earlier call, or 0, is used.
                mScrollviewTop = view.getTop();
                Log.e(TAG, "onNestedPreScroll: y =" + view.getY());
            }
        }
        int coordinatorScrollY = coordinatorLayout.getScrollY();
        Log.e(TAG, "onNestedPreScroll: coordinatorLayout = " + coordinatorScrollY);
        int calculateDy = 0;
        if (dy > 0) {//上滑

            // Upward remaining distance. For example, a tab top of 300, a coordinator scroll of
            // 100 and an app bar offset of -50 leave 150 to scroll.
            calculateDy = mScrollviewTop - coordinatorScrollY - Math.abs(appbarScrollY);
        } else {
            // A target other than NestedScrollView keeps scrollY at 0 and so always allows
            // scrolling back.
            if (scrollY == 0) {
                calculateDy = -coordinatorScrollY;
            }

        }


        if (calculateDy != 0) {
            // A drag smaller than the remaining distance is fully consumed. Otherwise it is cut to
            // the remaining distance; for example, dy 200 with 150 remaining scrolls 150 and
            // consumes 150.
            if (Math.abs(dy) < Math.abs(calculateDy)) {
                consumed[1] = dy;
            } else {
                dy = calculateDy;
                consumed[1] = dy;
            }
        } else {
            // Nothing is left to scroll, so nothing is consumed and the child gets the whole drag.
            dy = 0;
        }


        if (dy != 0) {
            coordinatorLayout.scrollBy(0, dy);
        }
    }

    /**
     * Must be called for the upward limit to account for the app bar's offset, which is 0 or
     * negative.
     */
    public void setAppbar(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e(TAG, "onOffsetChanged: appbar滑动的距离 = " + verticalOffset);
                appbarScrollY = verticalOffset;
            }
        });
    }
}
