/*
 * Renders a customer's activity entries as a vertical timeline. Each row shows the entry's name
 * and creation time, and the connector lines above and below a row are hidden at the ends of the
 * list, so the line starts at the first entry and stops at the last. setOrderList swaps in the
 * data and triggers a full rebind, which recomputes every row's lines.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;

import java.util.List;

public class MyCustomerDynamicDetailFragmentAdapter extends RecyclerView.Adapter {

    /**
     * This field stays null until setOrderList is called; getItemCount then treats the list as
     * empty.
     */
    private List<MyCustomerDetailData.Result.OrderList> orderList;

    public void setOrderList(List<MyCustomerDetailData.Result.OrderList> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((DynamicDetailViewHolder) holder, position);
    }

    public DynamicDetailViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_my_customer_dynamic_detail_fragment_layout, null);
        return new DynamicDetailViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull DynamicDetailViewHolder holder, int position) {
        if (orderList != null) {
            MyCustomerDetailData.Result.OrderList list = orderList.get(position);
            if (list != null) {
                // Name and time are set without checks, so a null value leaves the text view
                // empty.
                holder.title.setText(list.getName());
                holder.time.setText(list.getCreated());
            }
        }

        // Line visibility is set on every bind and in every branch, so a recycled holder never
        // keeps another position's lines. With three rows, row 0 hides its top line, row 2 hides
        // its bottom line, and row 1 shows both.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A single row is both first and last. The first branch left its bottom line visible, so
        // this later check overrides it and hides both lines.
        if (getItemCount() == 1) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    static class DynamicDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final View topLine;
        private final View bottomLine;
        private final TextView time;

        public DynamicDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.my_customer_dynamic_detail_fragment_title_tv);

            topLine = itemView.findViewById(R.id.my_customer_dynamic_detail_fragment_top_line);
            bottomLine = itemView.findViewById(R.id.my_customer_dynamic_detail_fragment_bottom_line);
            time = itemView.findViewById(R.id.my_customer_dynamic_detail_fragment_time_tv);
        }
    }
}
