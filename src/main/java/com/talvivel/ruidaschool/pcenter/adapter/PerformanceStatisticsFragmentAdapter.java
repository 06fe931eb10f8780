/*
 * Binds a list of performance-statistics orders into RecyclerView rows, all using one row layout.
 * The owner hands the list to setOrderList, which stores it and triggers a full rebind.
 * getItemCount reports the list size, and onBindViewHolder routes each row to bindItem. bindItem
 * reads one order's fields and fills the texts. It picks captions and colors from orderState and
 * brokerageType. It also attaches click handlers that copy the order numbers, open the order
 * details, or pass the customer name to the MessageCallback set by setUserNameListener. That
 * callback is read when a click happens, not at bind time, so it can be set before or after the
 * list.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.PerformanceStatisticsData;
import com.talvivel.ruidaschool.pcenter.view.MessageCallback;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 业绩统计订单列表的适配器
 */
public class PerformanceStatisticsFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on every bind. It is null until setOrderList is called, and
     * getItemCount then reports zero rows, so bindItem is not reached without data.
     */
    private List<PerformanceStatisticsData.Result.OrderList> orderList;
    /**
     * Receives the customer name when the call-phone view is clicked. It may stay null, in which
     * case such clicks are only tracked.
     */
    private MessageCallback userNameListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed along but not used, because every row uses the same layout and holder
        // class.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place this adapter creates
        // holders.
        bindItem((PerformanceStatisticsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    public void setOrderList(List<PerformanceStatisticsData.Result.OrderList> orderList) {
        this.orderList = orderList;
        // Replacing the whole list gives no finer change information, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    public void setUserNameListener(MessageCallback userNameListener) {
        this.userNameListener = userNameListener;
    }

    public PerformanceStatisticsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_performance_statistics_fragment_layout, null);
        // The holder looks up all child views once in its constructor, so each later bind only
        // sets values.
        return new PerformanceStatisticsViewHolder(itemView);
    }

    /**
     * Fills one row. Each text is set only when its source field is non-empty, except the customer
     * name, which is cleared when empty.
     */
    public void bindItem(final PerformanceStatisticsViewHolder holder, final int position) {
        // With a null list the adapter reports no rows, so this guard only matters when bindItem
        // is called directly.
        if (null == orderList) return;
        final PerformanceStatisticsData.Result.OrderList order = orderList.get(position);
        // A null entry returns before any view is touched, leaving the row as it was last bound.
        if (null == order) return;
        if (!TextUtils.isEmpty(order.getUserName())) {
            holder.customerNameTv.setText(StringBuilderUtil.getBuilder().appendStr(order.getUserName()).build());
            // The listener captures the order bound now. A recycled row gets a new listener on its
            // next bind, which replaces this one.
            holder.callPhoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != userNameListener) {
                        userNameListener.onMessage(order.getUserName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.customerNameTv.setText("");
            // Clearing the listener keeps a recycled row from reporting the name of the order it
            // showed before.
            holder.callPhoneTv.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(order.getProductName())) {
            holder.titleTv.setText(order.getProductName());
        }
        // The money section needs all three fields. If any one is empty, none of the views in this
        // block, including colors and the refund icon, are set on this bind.
        if (!TextUtils.isEmpty(order.getBrokerageType()) && !TextUtils.isEmpty(order.getBrokerageValue()) && !TextUtils.isEmpty(order.getOrderState())) {
            String orderState = order.getOrderState();
            // orderState "2" switches the amount caption to the refund wording (退款金额). Any other
            // state uses the paid wording (实付金额).
            holder.descTv.setText(StringBuilderUtil.getBuilder().appendStr(orderState.equals("2") ? "退款金额" : "实付金额").build());
            // brokerageType "1" labels the value as a rate (佣金比例). Any other type labels it as an
            // amount (佣金金额).
            holder.minePercentageTv.setText((order.getBrokerageType().equals("1") ? "佣金比例" : "佣金金额"));
            holder.payedMoneyTv.setText(order.getPrice());
            // The same type check adds a percent sign. Type "1" with value "10" shows "10%", while
            // type "2" with value "10" shows "10".
            holder.mineMoneyTv.setText(StringBuilderUtil.getBuilder().appendStr(order.getBrokerageValue()).appendStr(order.getBrokerageType().equals("1") ? "%" : "").build());
            if (!TextUtils.isEmpty(order.getBrokerage())) {
                // Only orderState "1" gets a plus sign. Brokerage "5.00" shows "+5.00" for state
                // "1" and "5.00" for state "2" or any other state.
                holder.percentagesTv.setText(StringBuilderUtil.getBuilder().appendStr(orderState.equals("1") ? "+" : "").appendStr(order.getBrokerage()).build());
            }
            if (!TextUtils.isEmpty(order.getOrderTime())) {
                holder.dateTimeTv.setText(StringBuilderUtil.getBuilder().appendStr(order.getOrderTime()).build());
            }
            if (!TextUtils.isEmpty(order.getEduTradeNo())) {
                holder.orderNumberTv.setText(order.getEduTradeNo());
                // Copies the payment number bound here to the clipboard and shows a confirmation
                // toast.
                holder.orderNumberCopyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.copyToClipboardWithToast(order.getEduTradeNo(), v.getContext(), "支付凭证复制成功");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if (!TextUtils.isEmpty(order.getTradeNo())) {
                // The whole deal-number row appears only when a trade number exists. Otherwise it
                // is set to GONE, so it takes no space in the row.
                holder.dealRl.setVisibility(View.VISIBLE);
                holder.dealNumberTv.setText(order.getTradeNo());
                holder.dealNumberCopyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.copyToClipboardWithToast(order.getTradeNo(), v.getContext(), "交易单号复制成功");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.dealRl.setVisibility(View.GONE);
            }

            // A refunded order greys out every text, including the customer name and both numbers,
            // and the title bar background, and it shows the refund icon.
            if (orderState.equals("2")) {
                holder.refundIv.setVisibility(View.VISIBLE);
                holder.titleTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.payedMoneyTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.mineMoneyTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.percentagesTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.dateTimeTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.customerNameTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.orderNumberTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.dealNumberTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                holder.titleView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // between refunded and other rows.
                holder.refundIv.setVisibility(View.INVISIBLE);
                // Every color set in the refund branch is set again here. Holders are reused
                // across rows with different states, so a row that was refunded before would
                // otherwise stay grey.
                holder.titleTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.payedMoneyTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.mineMoneyTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                // The brokerage amount is the one text shown in orange on non-refund rows.
                holder.percentagesTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_FF933D));
                holder.dateTimeTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.customerNameTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.orderNumberTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.dealNumberTv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
                holder.titleView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF));
            }
        }
        // Order details need both the order ID and the user ID. Without either one, the row click
        // listener is cleared.
        if (!TextUtils.isEmpty(order.getOrderID()) && !TextUtils.isEmpty(order.getUserID())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the order details screen from the item view's context with this
                    // order's ID and user ID.
                    OrderDetailsActivity.startWithCustomer(holder.itemView.getContext(), order.getOrderID(), order.getUserID());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Clearing the listener keeps a reused row from opening the details of the order it
            // showed before.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Caches the row's child views once per holder. Only bindItem writes values into them.
     */
    static class PerformanceStatisticsViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTv;
        private final View titleView;
        private final TextView payedMoneyTv;
        private final TextView minePercentageTv;
        private final TextView mineMoneyTv;
        private final TextView orderNumberTv;
        private final TextView dealNumberTv;
        private final TextView dealNumberCopyTv;
        private final TextView orderNumberCopyTv;
        private final TextView dateTimeTv;
        private final TextView percentagesTv;
        private final TextView descTv;
        private final TextView customerNameTv;
        private final TextView callPhoneTv;
        private final ImageView refundIv;
        private final RelativeLayout dealRl;

        /**
         * Every ID must exist in the row layout. If one is missing, findViewById returns null, and
         * the first bind that uses that view fails.
         */
        public PerformanceStatisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.adapter_item_performance_statistics_title_tv);
            titleView = itemView.findViewById(R.id.adapter_item_performance_statistics_title_view);
            payedMoneyTv = itemView.findViewById(R.id.adapter_item_performance_statistics_payed_money_tv);
            minePercentageTv = itemView.findViewById(R.id.adapter_item_performance_statistics_mine_percentage_tv);
            mineMoneyTv = itemView.findViewById(R.id.adapter_item_performance_statistics_mine_money_tv);
            orderNumberTv = itemView.findViewById(R.id.adapter_item_performance_statistics_order_number_tv);
            dealNumberTv = itemView.findViewById(R.id.adapter_item_performance_statistics_deal_number_tv);
            dealNumberCopyTv = itemView.findViewById(R.id.adapter_item_performance_statistics_deal_number_copy_tv);
            orderNumberCopyTv = itemView.findViewById(R.id.adapter_item_performance_statistics_order_number_copy_tv);
            dateTimeTv = itemView.findViewById(R.id.adapter_item_performance_statistics_date_time_tv);
            percentagesTv = itemView.findViewById(R.id.adapter_item_performance_statistics_percentages_tv);
            descTv = itemView.findViewById(R.id.adapter_item_performance_statistics_desc_tv);
            customerNameTv = itemView.findViewById(R.id.adapter_item_performance_statistics_customer_name_tv);
            callPhoneTv = itemView.findViewById(R.id.adapter_item_performance_statistics_call_phone_tv);
            refundIv = itemView.findViewById(R.id.adapter_item_performance_statistics_refund_iv);
            dealRl = itemView.findViewById(R.id.adapter_item_performance_statistics_deal_rl);
        }
    }
}
