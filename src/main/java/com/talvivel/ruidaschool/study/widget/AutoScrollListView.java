/*
 * ListView that scrolls itself one row at a time. A single Runnable posted on the view's own
 * message queue moves a shared position counter forward every three seconds and reschedules
 * itself. setAdapter and attaching to a window restart the loop, and detaching stops it. When the
 * adapter implements AutoScrollCallback, setAdapter also resizes the view to show exactly
 * getVisibleCount() rows.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自动轮播的列表：按适配器给出的可见行数和行高定高，每隔一段时间滚到下一行，到末尾后回到第一行
 */
public class AutoScrollListView extends ListView {

    /**
     * Milliseconds between steps, and also the delay before the first step after a restart.
     */
    private static final long SCROLL_INTERVAL = 3000;

    /**
     * Optional interface for the adapter, not the view; setAdapter only uses it when the adapter
     * passed in implements it.
     */
    public interface AutoScrollCallback {
        int getVisibleCount();

        int getListItemHeight(Context context);
    }

    /**
     * Index of the row last scrolled to. It is changed only by scrollTask and reset only by
     * setAdapter, so a manual scroll by the user doesn't move it.
     */
    private int currentPosition;

    /**
     * Wraps with modulo, so with 3 rows the position steps 0→1→2→0. With no adapter or at most one
     * row it doesn't scroll but still reposts itself, so the loop keeps running and picks up rows
     * once the adapter has more.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                currentPosition = (currentPosition + 1) % adapter.getCount();
                smoothScrollToPositionFromTop(currentPosition, 0);
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        currentPosition = 0;
        if (adapter instanceof AutoScrollCallback) {
            AutoScrollCallback callback = (AutoScrollCallback) adapter;
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // Height = visible rows × row height, e.g. 3 rows of 60 px give 180 px. When there
                // are no layout params yet (the view hasn't been added to a parent), the height is
                // left unchanged.
                params.height = callback.getVisibleCount() * callback.getListItemHeight(getContext());
                setLayoutParams(params);
            }
        }
        // Removing first keeps only one chain of scrollTask alive; without it each setAdapter or
        // attach would add a further chain, and rows would advance several times per interval.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting Runnable so it doesn't keep running after the view leaves the
        // window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
