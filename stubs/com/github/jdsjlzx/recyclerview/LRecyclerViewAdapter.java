/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * wraps the list's own adapter and adds, in this order, LRecyclerView's refresh header, the
 * header views, the wrapped items, the footer views and LRecyclerView's load-more footer.
 */
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final int TYPE_FOOTER_BASE = 20002;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private LRecyclerView recyclerView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.updateFooter();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
            }
        });
    }

    void setRecyclerView(LRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removes the footer views.
     */
    public void removeFooterView() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    private View refreshHeaderView() {
        return recyclerView == null ? null : recyclerView.getRefreshHeaderView();
    }

    private View loadMoreFooterView() {
        return recyclerView == null ? null : recyclerView.getLoadMoreFooterView();
    }

    /**
     * Rows before the wrapped items: the refresh header (when shown) and the header views.
     */
    private int getHeadersCount() {
        return (refreshHeaderView() != null ? 1 : 0) + headerViews.size();
    }

    /**
     * Adapter position of the last wrapped item.
     */
    int getLastItemPosition() {
        return getHeadersCount() + innerAdapter.getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount() + footerViews.size()
                + (loadMoreFooterView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        if (position < headers) {
            if (refreshHeaderView() != null) {
                return position == 0 ? TYPE_REFRESH_HEADER : TYPE_HEADER_BASE + position - 1;
            }
            return TYPE_HEADER_BASE + position;
        }
        int inner = position - headers;
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        int footer = inner - innerAdapter.getItemCount();
        if (footer < footerViews.size()) {
            return TYPE_FOOTER_BASE + footer;
        }
        return TYPE_LOAD_MORE_FOOTER;
    }

    private View fixedView(int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return refreshHeaderView();
        }
        if (viewType == TYPE_LOAD_MORE_FOOTER) {
            return loadMoreFooterView();
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType - TYPE_FOOTER_BASE < footerViews.size()) {
            return footerViews.get(viewType - TYPE_FOOTER_BASE);
        }
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_FOOTER_BASE
                && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            return headerViews.get(viewType - TYPE_HEADER_BASE);
        }
        return null;
    }

    private boolean isInnerPosition(int position) {
        int inner = position - getHeadersCount();
        return inner >= 0 && inner < innerAdapter.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = fixedView(viewType);
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new FixedViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isInnerPosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isInnerPosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }
    }

    private boolean isInnerHolder(RecyclerView.ViewHolder holder) {
        return !(holder instanceof FixedViewHolder);
    }

    /**
     * In the library, header and footer rows span the full width under a
     * StaggeredGridLayoutManager, and a span size lookup does the same under a GridLayoutManager.
     * This stub only hands item rows to the wrapped adapter, so header and footer rows take one
     * column in a grid.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Holds a header or footer view; never handed to the wrapped adapter.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
