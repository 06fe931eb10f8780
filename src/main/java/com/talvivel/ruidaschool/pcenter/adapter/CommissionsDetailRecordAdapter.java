/*
 * Renders per-order commission records in a RecyclerView. Each row shows the customer, product,
 * paid or refunded amount, commission rate or amount, earned commission and order time. setData
 * swaps the list and rebinds everything. onBindViewHolder chooses labels and colors from two
 * string codes: order state "2" marks a refunded order, and brokerage type "1" marks a percentage
 * rate. Because rows are recycled, every bind path either applies the gray refund style or calls
 * showNormalOrderStyle, so colors never carry over from the order a row showed before.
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
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;

import java.util.List;

/**
 * 订单佣金记录 adapter
 */
public class CommissionsDetailRecordAdapter extends RecyclerView.Adapter<CommissionsDetailRecordAdapter.OrderViewHolder> {

    /**
     * Null until setData runs; getItemCount then reports zero.
     */
    private List<CommissionsDetailDetailData.Result.OrderList> orderList;

    //设置数据
    public void setData(List<CommissionsDetailDetailData.Result.OrderList> list) {
        orderList = list;
        // Rebinds all rows, since no finer-grained change notification is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_commissions_detail_record_layout, null);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        if (orderList != null) {
            CommissionsDetailDetailData.Result.OrderList item = orderList.get(position);
            if (item != null) {
                // Customer and product names are set only when non-empty; otherwise the views keep
                // their current text.
                if (!TextUtils.isEmpty(item.getUserName())) {
                    holder.customerNameText.setText(StringBuilderUtil.getBuilder().appendStr(item.getUserName()).build());
                }
                if (!TextUtils.isEmpty(item.getProductName())) {
                    holder.titleText.setText(item.getProductName());
                }
                // The money, date and styling block binds only when brokerage type, brokerage
                // value and order state are all non-empty. Otherwise those views are cleared
                // and reset to the normal order style.
                if (!TextUtils.isEmpty(item.getBrokerageType()) && !TextUtils.isEmpty(item.getBrokerageValue()) && !TextUtils.isEmpty(item.getOrderState())) {
                    // Calling equals on this value is safe from null here, because the isEmpty
                    // check above has already passed.
                    final String orderState = item.getOrderState();
                    //订单状态为2表示已退款,退款有特殊效果
                    holder.payedMoneyDescText.setText(StringBuilderUtil.getBuilder().appendStr(orderState.equals("2") ? "退款金额" : "实付金额").build());
                    // Type "1" means the brokerage value is a rate, so a value "10" shows as "10%"
                    // under the rate label. Any other type shows the bare value, such as "5",
                    // under the amount label.
                    holder.minePercentageText.setText(item.getBrokerageType().equals("1") ? "佣金比例" : "佣金金额");
                    holder.payedMoneyText.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(item.getPrice()).build());
                    holder.mineMoneyText.setText(StringBuilderUtil.getBuilder().appendStr(item.getBrokerageValue()).appendStr(item.getBrokerageType().equals("1") ? "%" : "").build());
                    // Earned commission and order time are written only when present; when empty,
                    // they keep their current text within this branch.
                    if (!TextUtils.isEmpty(item.getBrokerage())) {
                        holder.percentagesText.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(item.getBrokerage()).build());
                    }
                    if (!TextUtils.isEmpty(item.getOrderTime())) {
                        holder.dateTimeText.setText(StringBuilderUtil.getBuilder().appendStr(item.getOrderTime()).build());
                    }
                    //退款特殊处理
                    if (orderState.equals("2")) {
                        holder.refundIcon.setVisibility(View.VISIBLE);
                        holder.titleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.payedMoneyText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.mineMoneyText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.percentagesText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.dateTimeText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.customerNameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.payedWayText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                        holder.titleView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0));
                    } else {
                        showNormalOrderStyle(holder);
                    }
                } else {
                    // If any of the three codes is missing, the labels, amounts, commission and
                    // date are blanked and the row gets the normal style, so nothing from a
                    // refunded order lingers.
                    holder.payedMoneyDescText.setText("");
                    holder.minePercentageText.setText("");
                    holder.payedMoneyText.setText("");
                    holder.mineMoneyText.setText("");
                    holder.percentagesText.setText("");
                    holder.dateTimeText.setText("");
                    showNormalOrderStyle(holder);
                }
            }
        }
    }

    /** The icon and colors of a normal order's row. */
    private static void showNormalOrderStyle(OrderViewHolder holder) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same for
        // refunded and normal orders. The commission amount uses color_FF933D and the side bar
        // uses color_2F6AFF. The other text views go back to color_282828, which undoes each color
        // the refund branch sets.
        holder.refundIcon.setVisibility(View.INVISIBLE);
        holder.titleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.payedMoneyText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.mineMoneyText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.percentagesText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_FF933D));
        holder.dateTimeText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.customerNameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.payedWayText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_282828));
        holder.titleView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF));
    }

    @Override
    public int getItemCount() {
        // Zero rows while the list is null.
        return orderList == null ? 0 : orderList.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText; //名字
        /**
         * A strip next to the title whose background switches between the refund gray and
         * color_2F6AFF.
         */
        private final View titleView; // vertial view 颜色不同
        private final TextView payedMoneyText; //实付金额
        private final TextView minePercentageText; //我的比例
        private final TextView mineMoneyText; //我的金额
        /**
         * Only its color is set by this adapter; its text comes from the layout.
         */
        private final TextView payedWayText; //支付方式
        private final TextView dateTimeText; //支付日期
        private final TextView percentagesText; //佣金金额
        private final TextView payedMoneyDescText; //描述实付金额
        private final TextView customerNameText; //顾客名字
        private final ImageView refundIcon;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_title_tv);
            titleView = itemView.findViewById(R.id.adapter_item_commissions_detail_record_title_view);
            payedMoneyText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_payed_money_tv);
            minePercentageText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_mine_percentage_tv);
            mineMoneyText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_mine_money_tv);
            payedWayText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_payed_way_tv);
            dateTimeText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_date_time_tv);
            percentagesText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_percentages_tv);
            payedMoneyDescText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_payed_money_desc_tv);
            customerNameText = itemView.findViewById(R.id.adapter_item_commissions_detail_record_customer_name_tv);
            refundIcon = itemView.findViewById(R.id.adapter_item_commissions_detail_record_refund_iv);
        }
    }
}
