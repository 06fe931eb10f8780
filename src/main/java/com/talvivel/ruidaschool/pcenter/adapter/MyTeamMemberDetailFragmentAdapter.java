/*
 * Renders a team member's orders in a RecyclerView, one row per order. Callers hand over the list
 * through setOrders, which triggers a full rebind. RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder, which pass the work to createItemViewHolder and bindItem. bindItem fills the
 * holder's cached views from one order and switches the row between a grey refunded look and a
 * normal look based on the order state. It also wires a row click that opens the order details
 * screen for that customer. Until setOrders is called, getItemCount reports 0, so no row is bound.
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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyTeamMemberDetailFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and replaced wholesale by setOrders; null is treated as an empty list.
     */
    private List<SaleMemberDetailData.Result.OrderList> orders;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces MyTeamMemberDetailViewHolder
        // instances.
        bindItem((MyTeamMemberDetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOrders(List<SaleMemberDetailData.Result.OrderList> orders) {
        this.orders = orders;
        // Full-refresh notification, so every visible row is rebound from the new list.
        notifyDataSetChanged();
    }

    public MyTeamMemberDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_my_member_detail_fragment_layout, null);
        return new MyTeamMemberDetailViewHolder(itemView);
    }

    public void bindItem(MyTeamMemberDetailViewHolder holder, int position){
        if (this.orders != null) {
            // RecyclerView keeps position below getItemCount, which is this list's size, so the
            // index stays in range.
            SaleMemberDetailData.Result.OrderList order = this.orders.get(position);
            if (order != null) {
                if (!TextUtils.isEmpty(order.getProductName())) {
                    holder.titleView.setText(order.getProductName());
                }
                // The commission, time, channel, pay type and colour updates all sit behind this
                // check. They run only when brokerage type, brokerage value and order state are
                // all non-empty; if any is missing, none of those views is touched for this row.
                if (!TextUtils.isEmpty(order.getBrokerageType())
                        && !TextUtils.isEmpty(order.getBrokerageValue())
                        && !TextUtils.isEmpty(order.getOrderState())) {
                    String orderState = order.getOrderState();
                    if (!TextUtils.isEmpty(order.getBrokerage())) {
                        holder.percentageView.setText(StringBuilderUtil.getBuilder().appendStr(order.getBrokerage()).build());
                    }
                    if (!TextUtils.isEmpty(order.getOrderTime())){
                        holder.dateTimeView.setText(StringBuilderUtil.getBuilder().appendStr(order.getOrderTime()).build());
                    }
                    if (order.getChannel() != null){
                        holder.payChannelView.setText(order.getChannel());
                    }
                    if (order.getPayType() != null){
                        holder.payWayView.setText(order.getPayType());
                    }
                    // state "2": show the refund mark and grey out the item
                    if (orderState.equals("2")) {
                        holder.refundIcon.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.payChannelView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.payWayView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.dateTimeView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.titleBar.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.percentageView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                    } else {
                        // Any state other than "2", including unknown values, gets the normal
                        // palette. INVISIBLE rather than GONE hides the refund icon while keeping
                        // its space in the layout.
                        holder.percentageView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_FF933D));
                        holder.refundIcon.setVisibility(View.INVISIBLE);
                        holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                        holder.payChannelView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                        holder.payWayView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                        holder.dateTimeView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                        holder.titleBar.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF));
                    }
                }

                // The click handler is attached only when both the user ID and the order ID are
                // present. It captures this order, so a tap opens details for the order bound at
                // this time.
                if (!TextUtils.isEmpty(order.getUserID())
                && !TextUtils.isEmpty(order.getOrderID())) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the order ID and then the user ID to the order details
                            // screen, then reports the click to the Sensors analytics
                            // auto-tracker.
                            OrderDetailsActivity.startWithCustomer(holder.itemView.getContext(), order.getOrderID(), order.getUserID());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so RecyclerView asks for no rows and bindItem is not called before
        // setOrders.
        return this.orders == null ? 0 : this.orders.size();
    }

    /**
     * Looks up the row's views once when the row is created, so later rebinds of a recycled row
     * reuse them without calling findViewById again.
     */
    static class MyTeamMemberDetailViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final TextView percentageView;
        private final TextView payChannelView;
        private final TextView payWayView;
        private final TextView dateTimeView;
        private final ImageView refundIcon;
        private final View titleBar;

        public MyTeamMemberDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.adapter_item_my_team_member_detail_title_tv);
            this.titleBar = itemView.findViewById(R.id.adapter_item_my_team_member_detail_title_view);
            this.percentageView = itemView.findViewById(R.id.adapter_item_my_team_member_detail_percentages_tv);
            this.payChannelView = itemView.findViewById(R.id.adapter_item_my_team_member_detail_pay_channel_tv);
            this.payWayView = itemView.findViewById(R.id.adapter_item_my_team_member_detail_pay_way_tv);
            this.dateTimeView = itemView.findViewById(R.id.adapter_item_my_team_member_detail_date_time_tv);
            this.refundIcon = itemView.findViewById(R.id.adapter_item_my_team_member_detail_refund_iv);
        }
    }
}
