/*
 * Shows a list of text labels as RecyclerView rows, one label per row. setLabels stores the list
 * and refreshes all rows, and each row shows a toast when long-pressed.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;

import java.util.List;

public class ProductSortAdapter extends RecyclerView.Adapter {
    /**
     * Null until setLabels is called. getItemCount then reports no rows, so the unguarded get in
     * bindItem is not reached.
     */
    private List<String> labels;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SortViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public SortViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, and viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_product_slip_sort_layout, null);
        return new SortViewHolder(itemView);
    }

    public void bindItem(final SortViewHolder holder, int position) {
        holder.sortTv.setText(labels.get(position));
        // A new long-click listener is attached on each bind and replaces the one from the row's
        // earlier use.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.showToast(v.getContext(), "长按删除了哦");
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Holds the single label view, looked up once per holder.
     */
    static class SortViewHolder extends RecyclerView.ViewHolder {
        private final TextView sortTv;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            sortTv = itemView.findViewById(R.id.sort_tv);
        }
    }


}
