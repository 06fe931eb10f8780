/*
 * Lists customers as rows, each showing a display name, bind and last-order times, order count,
 * total spent, a round avatar and a status marker. Tapping a row opens MyCustomerDetailActivity
 * for that customer. setCustomers replaces the list and rebinds everything, createItemViewHolder
 * inflates rows, and bindItemViewHolder fills them from the customer at each position.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.activity.MyCustomerDetailActivity;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyCustomersFragmentAdapter extends RecyclerView.Adapter {

    /**
     * The field is package-private and stays null until setCustomers is called; getItemCount
     * treats null as an empty list.
     */
    List<MyCustomersData.Result.CustomerList> customers;

    public void setCustomers(List<MyCustomersData.Result.CustomerList> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CustomersViewHolder) holder, position);
    }

    public CustomersViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_my_customers_fragment_layout, null);
        return new CustomersViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull CustomersViewHolder holder, int position) {
        if (customers != null) {
            MyCustomersData.Result.CustomerList customer = customers.get(position);
            if (customer != null) {
                // The remark takes priority over the nickname, and with neither the name is
                // cleared. A null remark with nickname "abc" shows "abc". An empty-string remark
                // is not null, so it is shown even when a nickname exists.
                if (customer.getUserRemarks() == null) {
                    if (customer.getNickname() == null)
                        holder.name.setText("");
                    else
                        holder.name.setText(customer.getNickname());
                } else {
                    holder.name.setText(customer.getUserRemarks());
                }
                holder.firstBindTime.setText(customer.getBindTime());
                holder.lastOrderTime.setText(customer.getOrderTime());
                // The order count is turned into text through StringBuilderUtil before it is set.
                holder.orderCount.setText(StringBuilderUtil.getBuilder().appendInt(customer.getOrderCount()).build());
                // String concatenation puts the yuan sign in front of the string form of the price
                // sum.
                holder.orderMoney.setText("¥" + customer.getPriceSum());
                // GlideUtil loads the icon URL into the portrait as a circle and is given the
                // default avatar resource along with it.
                GlideUtil.loadCircleImage(holder.itemView.getContext(), holder.portrait,
                        customer.getIconUrl(), R.mipmap.mine_wd_morentouxiang);

                // Status "1" hides the marker and uses the dark name colour; any other non-empty
                // status shows the marker and greys the name. A null or empty status changes
                // neither.
                String status = customer.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("1")) {
                        holder.statusIcon.setVisibility(View.INVISIBLE);
                        holder.name.setTextColor(holder.name.getContext().getResources().getColor(R.color.color_282828));
                    } else {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.name.setTextColor(holder.name.getContext().getResources().getColor(R.color.color_a0a0a0));
                    }
                }
                // The listener captures this row's customer and passes its uId and saleMemId to
                // the detail screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCustomerDetailActivity.start(v.getContext(), customer.getuId(), customer.getSaleMemId());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return customers == null ? 0 : customers.size();
    }

    /**
     * Looks up each child view once per inflated row, so that binding only sets values.
     */
    static class CustomersViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView orderCount;
        private final TextView lastOrderTime;
        private final TextView orderMoney;
        private final TextView firstBindTime;
        private final ImageView portrait;
        private final ImageView statusIcon;

        public CustomersViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_item_my_customer_name_tv);
            orderCount = itemView.findViewById(R.id.adapter_item_my_customer_order_number_tv);
            lastOrderTime = itemView.findViewById(R.id.adapter_item_my_customer_lately_order_time_tv);
            orderMoney = itemView.findViewById(R.id.adapter_item_my_customer_order_money_number_tv);
            firstBindTime = itemView.findViewById(R.id.adapter_item_my_customer_first_bind_time_tv);
            statusIcon = itemView.findViewById(R.id.adapter_item_my_customer_status_iv);
            portrait = itemView.findViewById(R.id.adapter_item_my_customer_portrait_iv);
        }
    }
}
