/*
 * Lists filter categories, each a title over a 4-column grid of choices run by its own
 * FilterPopChildItemAdapter. When a choice toggles, the child adapter redraws itself and then the
 * optional OnCourseSortItemClickListener set here is told, so the owner can react to the new
 * selection. setItems and refresh both rebind every category.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.ProductFilterBean;

import java.util.List;

public class FilterPopAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; while null the adapter reports zero categories.
     */
    private List<ProductFilterBean.ItemsDTO> items;
    /**
     * Taken from the parent when a holder is created and used to build each grid's layout manager.
     */
    private Context context;
    private OnCourseSortItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFilterPopHolder((FilterPopHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterPopHolder(parent, viewType);
    }

    public void setItems(List<ProductFilterBean.ItemsDTO> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public FilterPopHolder createFilterPopHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.filter_pop_item, null);
        return new FilterPopHolder(view);
    }

    /**
     * Every bind builds a new grid manager and child adapter, so setItems or refresh recreates all
     * grids; what shows as selected comes from each choice's own selected flag, not from this
     * adapter.
     */
    public void bindFilterPopHolder(@NonNull FilterPopHolder holder, int position) {
        if(items != null) {
            ProductFilterBean.ItemsDTO item = items.get(position);
            holder.titleView.setText(item.getName());
            holder.itemsView.setLayoutManager(new DLGridLayoutManager(context, 4));
            FilterPopChildItemAdapter childItemAdapter = new FilterPopChildItemAdapter();
            holder.itemsView.setAdapter(childItemAdapter);

            List<ProductFilterBean.ItemsDTO.ItemDTO> itemList = item.getItems();
            // Passing the category id lets the child adapter file selected ids under this category
            // in IntListCache.
            childItemAdapter.setData(item.getId(), itemList);
            childItemAdapter.setListener(new FilterPopChildItemAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged() {
                    // The child redraws first so its colors match the toggled flag before the
                    // outer listener runs; the outer listener is optional and skipped when null.
                    childItemAdapter.notifyDataSetChanged();
                    if(listener != null) {
                        listener.onCourseSortItemClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class FilterPopHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView itemsView;

        public FilterPopHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.course_sort_item_title_tv);
            itemsView = itemView.findViewById(R.id.course_sort_item_rv);
        }
    }

    /**
     * Rebinds all categories, rebuilding every child grid from the choices' current selected
     * flags.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public interface OnCourseSortItemClickListener{
        void onCourseSortItemClick();
    }

    public void setListener(OnCourseSortItemClickListener listener) {
        this.listener = listener;
    }
}
