/*
 * Lists the choices shown in the apply-for-after-sales popup, one title per row, and reports taps
 * to an optional OnItemClickListener. setItems swaps the list and rebinds everything. Binding sets
 * the title and a click handler that forwards the row index to the listener.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.ApplyAfterPopInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 说明:申请售后的弹框中的内容列表
 */
public class ApplyAfterSalesRecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<ApplyAfterPopInfo> items;

    /**
     * Read at click time, so it may be set before or after binding; when it is null, taps are only
     * tracked by analytics.
     */
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ApplyViewHolder applyViewHolder = (ApplyViewHolder) holder;
        bindItem(applyViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ApplyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_apply_after_sales_popwindow_recycler_item_layout, parent, false);
        return new ApplyViewHolder(view);
    }

    public void bindItem(ApplyViewHolder holder, int position) {
        // Relies on items being non-null, which holds because bindItem only runs when getItemCount
        // is above zero.
        holder.titleTv.setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured at bind time rather than the holder's current
                    // position. The two match as long as the list changes only through setItems,
                    // which rebinds every row.
                    listener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<ApplyAfterPopInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ApplyViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTv;

        public ApplyViewHolder(@NonNull View rootView) {
            super(rootView);
            titleTv = rootView.findViewById(R.id.apply_after_sales_item_tv);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
