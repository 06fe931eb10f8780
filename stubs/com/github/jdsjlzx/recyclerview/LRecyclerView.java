/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * a RecyclerView that wraps its adapter in an LRecyclerViewAdapter, drives a pull-to-refresh
 * header while the list is dragged down at its top, shows a load-more footer and calls the
 * load-more listener when the list is scrolled to its end.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /**
     * The header follows the finger at half its speed.
     */
    private static final float DRAG_RATE = 2.0f;

    private LRecyclerViewAdapter wrapAdapter;
    /**
     * Unlike the library, which creates a default refresh header when pull-to-refresh is on, this
     * stub has none until setRefreshHeader is called. Until then, canPull stays false, so dragging
     * the list never starts a refresh.
     */
    private IRefreshHeader refreshHeader;
    private View emptyRefreshHeader;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;
    private float sumOffset;

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private String loadingHint = "加载中…";
    private String noMoreHint = "没有更多了";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        int size = dp(20);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        footerView.addView(footerText, textParams);
        updateFooter();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.setRecyclerView(null);
        }
        if (adapter == null || adapter instanceof LRecyclerViewAdapter) {
            wrapAdapter = (LRecyclerViewAdapter) adapter;
        } else {
            wrapAdapter = new LRecyclerViewAdapter(adapter);
        }
        if (wrapAdapter != null) {
            wrapAdapter.setRecyclerView(this);
        }
        super.setAdapter(wrapAdapter);
        updateFooter();
    }

    /**
     * The refresh header row is always the list's first row, as in the library (callers count it in
     * their positions); without pull-to-refresh it is an empty row.
     */
    View getRefreshHeaderView() {
        if (pullRefreshEnabled && refreshHeader != null) {
            return refreshHeader.getHeaderView();
        }
        if (emptyRefreshHeader == null) {
            emptyRefreshHeader = new View(getContext());
        }
        return emptyRefreshHeader;
    }

    View getLoadMoreFooterView() {
        return loadMoreEnabled ? footerView : null;
    }

    private void rowsChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
        rowsChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        rowsChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        rowsChanged();
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * true shows the no-more hint under the items and stops further load-more calls.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /**
     * Ends a running refresh or load-more after a page of pageSize items has arrived.
     */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            if (refreshHeader != null) {
                refreshHeader.refreshComplete();
            }
        }
        loadingMore = false;
        updateFooter();
    }

    /**
     * Ends a running refresh or load-more; once shownCount items of total are shown, no more
     * are loaded.
     */
    public void refreshComplete(int shownCount, int total) {
        refreshComplete(shownCount);
        setNoMore(shownCount >= total);
    }

    /**
     * Colour resources of the footer's progress indicator, its hint text and its background.
     */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerProgress.setIndeterminateTintList(
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        footerText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /**
     * Footer texts while loading and once there is no more. This stand-in has no network-error
     * state, so noNetworkHint is not shown.
     */
    public void setFooterViewHint(String loading, String noMore, String noNetworkHint) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /**
     * Shows the loading or no-more state; otherwise the footer takes no space.
     */
    void updateFooter() {
        boolean hasItems = wrapAdapter != null && wrapAdapter.getInnerAdapter().getItemCount() > 0;
        boolean showNoMore = noMore && hasItems;
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setVisibility(loadingMore || showNoMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? loadingHint : noMoreHint);
        int padding = loadingMore || showNoMore ? dp(14) : 0;
        footerView.setPadding(0, padding, 0, padding);
    }

    private boolean canPull() {
        return pullRefreshEnabled && refreshHeader != null && !refreshing && !loadingMore
                && refreshHeader.getHeaderView().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                sumOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - lastY) / DRAG_RATE;
                lastY = e.getRawY();
                sumOffset += deltaY;
                if (canPull()) {
                    refreshHeader.onMove(deltaY, sumOffset);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPull() && refreshHeader.onRelease()) {
                    refreshing = true;
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled
                || refreshing || loadingMore || noMore || wrapAdapter == null
                || wrapAdapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        if (layoutManager != null && layoutManager.getChildCount() > 0
                && lastVisible >= wrapAdapter.getLastItemPosition()) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
