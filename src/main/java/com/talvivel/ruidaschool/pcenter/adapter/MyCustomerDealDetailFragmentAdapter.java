/*
 * Shows one customer's orders as RecyclerView rows. setOrderList stores the list and rebinds every
 * row, createItemViewHolder inflates a row and caches its views in DealDetailViewHolder, and
 * bindItemViewHolder fills a row from the order at its position. The order state string picks the
 * status label, its colour, and whether the trade-number block is shown. The sign of the price
 * picks the amount label. Tapping a row whose order has both a user ID and an order ID opens
 * OrderDetailsActivity for that customer's order.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDealDetailData;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyCustomerDealDetailFragmentAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference and stays null until setOrderList is called; getItemCount
     * reports 0 while it is null.
     */
    private List<MyCustomerDealDetailData.Result.OrderList> orderList;

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; no
     * per-item change is computed.
     */
    public void setOrderList(List<MyCustomerDealDetailData.Result.OrderList> orderList) {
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
        // The cast holds because createItemViewHolder is the only factory this adapter uses for
        // holders.
        bindItemViewHolder((DealDetailViewHolder) holder, position);
    }

    public DealDetailViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root is not given layout parameters from the
        // RecyclerView at inflation time.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_my_customer_deal_detail_fragment_layout, null);
        return new DealDetailViewHolder(itemView);
    }

    /**
     * Fields are written only when their value is present, so an absent value leaves whatever the
     * view already shows.
     */
    public void bindItemViewHolder(@NonNull DealDetailViewHolder holder, int position) {
        if (orderList != null) {
            MyCustomerDealDetailData.Result.OrderList order = orderList.get(position);
            if (order != null) {
                if (!TextUtils.isEmpty(order.getProductName())) {
                    holder.title.setText(order.getProductName());
                }
                // Everything from the status label down to the order number is set only inside
                // this check, so an order with an empty state fills none of those views.
                if (!TextUtils.isEmpty(order.getOrderState())) {
                    String orderState = order.getOrderState();
                    // State "0" (awaiting payment) hides the trade-number block and uses the
                    // FF933D colour resource instead of the grey used by the other states.
                    if (orderState.equals("0")) {
                        holder.state.setText("待支付");
                        holder.orderLayout.setVisibility(View.GONE);
                        holder.state.setTextColor(holder.state.getContext().getResources().getColor(R.color.color_FF933D));
                    } else if (orderState.equals("1")) {
                        holder.state.setText("交易成功");
                        holder.state.setTextColor(holder.state.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.orderLayout.setVisibility(View.VISIBLE);
                        String eduTradeNo = order.getEduTradeNo();
                        if (!TextUtils.isEmpty(eduTradeNo)) {
                            holder.voucher.setText(eduTradeNo);
                            // The listener captures this bind's eduTradeNo, so the copy action
                            // copies the trade number of the order currently bound to the row.
                            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtil.copyToClipboard(eduTradeNo, v.getContext());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            // Clearing the text and the listener keeps a reused holder from
                            // showing or copying a trade number bound for an earlier order.
                            holder.voucher.setText("");
                            holder.copyButton.setOnClickListener(null);
                        }
                    } else if (orderState.equals("2")) {
                        holder.state.setText("交易关闭");
                        holder.orderLayout.setVisibility(View.GONE);
                        holder.state.setTextColor(holder.state.getContext().getResources().getColor(R.color.color_a0a0a0));
                    } else if (orderState.equals("3")) {
                        holder.state.setText("退款成功");
                        holder.orderLayout.setVisibility(View.GONE);
                        holder.state.setTextColor(holder.state.getContext().getResources().getColor(R.color.color_a0a0a0));
                    }

                    if (!TextUtils.isEmpty(order.getOrderTime())) {
                        // The order time is passed through StringBuilderUtil as a single appended
                        // value, so the shown text is that time string.
                        holder.dateTime.setText(StringBuilderUtil.getBuilder().appendStr(order.getOrderTime()).build());
                    }
                    String channel = order.getChannel();
                    if (!TextUtils.isEmpty(channel)) {
                        holder.channel.setText(channel);
                    }

                    // Product type codes "1", "2" and "3" map to the online-course, face-to-face
                    // and book labels; any other code sets nothing.
                    String productType = order.getProductType();
                    if (productType != null) {
                        switch (productType) {
                            case "1":
                                holder.productType.setText("网授");
                                break;
                            case "2":
                                holder.productType.setText("面授");
                                break;
                            case "3":
                                holder.productType.setText("图书");
                                break;
                            default:
                                break;
                        }
                    }

                    // The raw price string is shown as given, with no currency sign added; an
                    // empty string still clears the amount text.
                    String price = order.getPrice();
                    if (price != null) {
                        holder.money.setText(price);
                    }

                    // A non-empty price must parse as a float, since parseFloat throws otherwise. Below
                    // zero it is labelled as a refund amount, e.g. "-99.00"; zero and above are
                    // labelled as a transaction amount.
                    if (!TextUtils.isEmpty(price)) {
                        if (Float.parseFloat(price) < 0) {
                            holder.moneyLabel.setText("退款金额");
                        } else {
                            holder.moneyLabel.setText("交易金额");
                        }
                    }

                    String payType = order.getPayType();
                    if (payType != null) {
                        holder.payWay.setText(payType);
                    }

                    String orderID = order.getOrderID();
                    if (orderID != null) {
                        holder.orderNumber.setText(orderID);
                    }
                }

                // The row click is attached only when both IDs are non-empty; it passes the order
                // ID before the user ID to OrderDetailsActivity.startWithCustomer.
                if (!TextUtils.isEmpty(order.getUserID()) && !TextUtils.isEmpty(order.getOrderID())) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
        // A null list counts as empty, so nothing is bound before setOrderList has been called.
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Looks up each child view once per inflated row, so that binding only sets values.
     */
    static class DealDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView copyButton;
        private final TextView dateTime;
        private final TextView state;
        private final TextView productType;
        private final TextView money;
        private final RelativeLayout orderLayout;

        private final TextView channel;
        private final TextView payWay;
        private final TextView orderNumber;
        private final TextView voucher;
        private final TextView moneyLabel;

        public DealDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_title_tv);
            copyButton = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_order_number_copy_tv);
            dateTime = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_date_time_tv);
            state = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_state_tv);
            productType = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_product_type_tv);
            money = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_money_number_tv);
            channel = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_channel_tv);
            payWay = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_pay_way_tv);
            orderNumber = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_order_number_tv);
            voucher = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_order_voucher_tv);
            moneyLabel = itemView.findViewById(R.id.adapter_item_my_customer_deal_detail_money_tv);
            // The block whose visibility the order state toggles: only state "1" shows it.
            orderLayout = itemView.findViewById(R.id.adapter_item_performance_statistics_order_rl);

        }

    }
}
