/*
 * Binds one row per order: a label built from the product-type codes, the paid amount, either a
 * single-product block or a horizontal strip of child products, and a status with up to two action
 * buttons and a customer-service button. The pay status code picks the status text, the colours
 * and which buttons show. The action buttons only report a position to the QuantityListener, which
 * must work out the action itself. Tapping the row or any child in the strip opens the order
 * detail screen for that order's id. setOrders supplies the list and rebinds everything, while
 * setOrderActionListener is optional.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;
import com.talvivel.ruidaschool.shopping.view.QuantityListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 * 订单
 */
public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<MyOrderRecyclerAdapter.MyOrderViewHolder> {

    /**
     * The caller's list itself. Null means no rows, so onBindViewHolder only indexes it when the
     * count is above zero.
     */
    private ArrayList<MyOrderListBean.ResultBean> orders;
    /**
     * Gets left-button taps through onItemClick and right-button taps through onButtonClick. It
     * may be null.
     */
    private QuantityListener orderActionListener;

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_recycler_item_layout, parent, false);
        return new MyOrderViewHolder(itemVIew);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, int position) {

        MyOrderListBean.ResultBean order = orders.get(position);

        // A null order returns before any view or listener is touched.
        if (order == null) {
            return;
        }

        //拼接商品标签
        String productType = order.getProductTypes();

        // Codes are comma-separated digits: each comma becomes a middle dot and 1, 2 and 3 become
        // their labels, so "1,3" reads 网授课·面授课. None of the replacement texts contain a digit or
        // comma, so the order of the replaceAll calls does not change the result.
        if (!TextUtils.isEmpty(productType)) {
            productType = productType.replaceAll(",", "·").replaceAll("1", "网授课").replaceAll("2", "图书").replaceAll("3", "面授课");
            // An empty value skips this setText, so the label is not changed.
            holder.goodsTypeTv.setText(productType);
        }

        // Must be non-null, since size() is called on it below.
        List<MyOrderListBean.ResultBean.ChildOrderListBean> childOrderList = order.getChildOrderList();

        //美化后的价格
        BigDecimal scaleMusic = CommonUtil.roundDecimal(String.valueOf(order.getPayMoney()), 2, BigDecimal.ROUND_HALF_UP);

        // The pay money is rounded to two places with ROUND_HALF_UP and prefixed with one
        // character. The 0.6 proportion is applied over range 0 to 1, which covers only that
        // prefix character. The same styled text serves both layouts.
        SpannableStringBuilder styledMoney = SpanTextBuilder.create(
                        StringBuilderUtil.getBuilder()
                                .appendStr("\uFFE5")
                                .appendObject(scaleMusic)
                                .build(),
                        holder.itemView.getContext())
                .setProportion(0.6F)
                .start(0)
                .end(1)
                .build();

        // Exactly one child uses the single-product block, and zero or several children take the
        // strip branch. The two blocks read different counts: getProductNum here and getTotalNum
        // in the strip branch.
        if (childOrderList.size() == 1) {    // 一个商品的时候

            holder.moreGoodsInfoLayout.setVisibility(View.GONE);
            holder.oneGoodsInfoLayout.setVisibility(View.VISIBLE);

            //商品价格
            holder.goodsPriceTv.setText(styledMoney);
            //商品数量
            holder.goodsOnlyCountTv.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(order.getProductNum()).appendStr("件").build());

            MyOrderListBean.ResultBean.ChildOrderListBean childBean = childOrderList.get(0);

            if (childBean != null) {
                holder.goodsTitleTv.setText(childBean.getProductName());
                holder.goodsSubTitleTv.setText(childBean.getSale_tag());
                GlideUtil.loadRoundedImage(holder.goodsIconIv, childBean.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);
            } else {
                // A null sole child returns here, so the status block and every click listener
                // below are skipped for this row.
                return;
            }

        } else {    //多个商品的时候

            holder.moreGoodsInfoLayout.setVisibility(View.VISIBLE);
            holder.oneGoodsInfoLayout.setVisibility(View.GONE);
            holder.moreGoodsPriceTv.setText(styledMoney);
            holder.moreGoodsCountTv.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(order.getTotalNum()).appendStr("件").build());

            // A new child adapter is built on each bind. Its item taps open the same order detail
            // as tapping the row.
            OrderAdapterIntoRecyclerAdapter adapter = new OrderAdapterIntoRecyclerAdapter();

            holder.moreGoodsRecyclerView.setAdapter(adapter);
            // The inner adapter receives the order's own child list. The tapped position is
            // ignored, since any child opens the whole order.
            adapter.setChildOrders(childOrderList);

            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    OrderDetailsActivity.start(holder.itemView.getContext(), String.valueOf(order.getOrderId()));
                }
            });

        }


        //展示状态类型
        switch (order.getPayStatus()) {

            // Cases set the status text and colour, the extra-info line, and which of the left,
            // right and service buttons show, plus colours for the buttons they show. A code
            // matching no case leaves these views as they were.
            case 500:   //待支付

                // Both buttons show, with the right one in the orange style, and the service
                // button hides.
                holder.goodsStatusTv.setText("待支付");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF933D));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("取消订单");
                holder.goodsStatusRightTv.setText("立即支付");

                holder.goodsStatusLeftTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));

                holder.goodsStatusLeftTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_ff933d_shape));

                holder.goodsStatusLeftTv.setVisibility(View.VISIBLE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                break;

            case 610:   //拼团中

                // The extra line names how many members are still needed. Only the right button
                // shows.
                holder.goodsStatusTv.setText("拼团中");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF933D));
                holder.goodsExtraInfoTv.setVisibility(View.VISIBLE);

                String missingMembers = StringBuilderUtil.getBuilder().appendStr(order.getMarginGroupNum()).appendStr("人").build();

                // The prefix 拼团提示：当前还差 is 9 characters, so the colour span starts at 9 and covers
                // missingMembers. With "2" it colours "2人" over 9 to 11. Changing the prefix text means
                // changing the 9.
                SpannableStringBuilder groupHint = SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("拼团提示：当前还差").appendStr(missingMembers).appendStr("成团").build(), holder.itemView.getContext())
                        .color(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF443F))
                        .start(9)
                        .end(9 + missingMembers.length())
                        .build();

                holder.goodsExtraInfoTv.setText(groupHint);

                holder.goodsStatusLeftTv.setText("");
                holder.goodsStatusRightTv.setText("邀请好友参团");

                holder.goodsStatusLeftTv.setVisibility(View.GONE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_ff933d_shape));

                break;

            case 620:   //待支付尾款

                holder.goodsStatusTv.setText("待支付尾款");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF933D));

                holder.goodsExtraInfoTv.setVisibility(View.VISIBLE);
                holder.goodsExtraInfoTv.setVisibility(View.VISIBLE);
                holder.goodsExtraInfoTv.setText(StringBuilderUtil.getBuilder().appendStr("尾款").appendStr(order.getMarginGroupNum()).appendStr("开始支付").build());

                holder.goodsStatusLeftTv.setText("");
                holder.goodsStatusRightTv.setText("支付尾款");

                holder.goodsStatusLeftTv.setVisibility(View.GONE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                // Final pay status 1 shows the right button in the orange style, and any other
                // value shows it grey. Its click listener below is bound either way.
                if (order.getFinalPayStatus() == 1) {
                    holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                    holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_ff933d_shape));
                } else {
                    holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                    holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_f0f0f0_shape));
                }

                break;

            case 710:
            case 720:

                // Codes 710 and 720 share one layout: only the right button shows, and the service
                // button is visible.
                holder.goodsStatusTv.setText("交易成功");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("");
                holder.goodsStatusRightTv.setText("查看物流");

                holder.goodsStatusLeftTv.setVisibility(View.GONE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.VISIBLE);

                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                break;

            case 730:
            case 740:

                // Codes 730 and 740 show the same status text as 710 and 720 but add a left
                // button, so both buttons show.
                holder.goodsStatusTv.setText("交易成功");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("查看物流");
                holder.goodsStatusRightTv.setText("查看售后");

                holder.goodsStatusLeftTv.setVisibility(View.VISIBLE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.VISIBLE);

                holder.goodsStatusLeftTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsStatusLeftTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));

                break;

            case 810:   //关闭
            case 840:
            case 860:
            case 870:

                // Codes 810, 840, 860 and 870 share a layout in which only the right button shows.
                holder.goodsStatusTv.setText("交易关闭");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("");
                holder.goodsStatusRightTv.setText("删除订单");

                holder.goodsStatusLeftTv.setVisibility(View.GONE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));

                break;

            case 820:

                // Code 820 is the only closed status whose left button uses the orange style.
                holder.goodsStatusTv.setText("交易关闭");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("拼团详情");
                holder.goodsStatusRightTv.setText("删除订单");

                holder.goodsStatusLeftTv.setVisibility(View.VISIBLE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsStatusLeftTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_ff933d_shape));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));

                break;

            case 830:

                // Code 830 hides both buttons and shows only the service button. Hidden buttons
                // keep their old colours and listeners but cannot be tapped.
                holder.goodsStatusTv.setText("交易关闭");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("");
                holder.goodsStatusRightTv.setText("");

                holder.goodsStatusLeftTv.setVisibility(View.GONE);
                holder.goodsStatusRightTv.setVisibility(View.GONE);

                holder.goodsServerTv.setVisibility(View.VISIBLE);

                break;

            case 850:
                // Both buttons show in grey, and the service button is hidden.
                holder.goodsStatusTv.setText("交易关闭");
                holder.goodsStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsExtraInfoTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setText("查看售后");
                holder.goodsStatusRightTv.setText("删除订单");

                holder.goodsStatusLeftTv.setVisibility(View.VISIBLE);
                holder.goodsStatusRightTv.setVisibility(View.VISIBLE);

                holder.goodsServerTv.setVisibility(View.GONE);

                holder.goodsStatusLeftTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                holder.goodsStatusRightTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));

                holder.goodsStatusLeftTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                holder.goodsStatusRightTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_16dp_dcdcdc_shape));
                break;
        }

        // Row taps open order detail whatever the status is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderDetailsActivity.start(holder.itemView.getContext(), String.valueOf(order.getOrderId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // Both action buttons report the binding position minus one and nothing else, so position
        // 4 reports 3. The handler must read that order's status to know which label the button
        // showed. An unbound holder gives NO_POSITION (-1), which is reported as -2.
        holder.goodsStatusRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (orderActionListener != null) {
                    orderActionListener.onButtonClick(holder.getBindingAdapterPosition() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }

        });

        // The left button goes to onItemClick rather than onButtonClick, which lets the handler
        // tell the two buttons apart.
        holder.goodsStatusLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderActionListener != null) {
                    orderActionListener.onItemClick(holder.getBindingAdapterPosition() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }

        });

        // Starts a customer-service chat for this order's customer id. The switch makes this
        // button visible only for 710, 720, 730, 740 and 830.
        holder.goodsServerTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerServiceManager.getInstance().startChat(holder.itemView.getContext(), order.getCustomerID());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

    }

    /**
     * Replaces the list reference and rebinds every row. Null empties the list.
     */
    public void setOrders(ArrayList<MyOrderListBean.ResultBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Can be set before or after setOrders, since the button handlers read this field at tap time.
     */
    public void setOrderActionListener(QuantityListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public static class MyOrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView goodsTypeTv, goodsStatusTv;

        /**
         * Only one of these is visible at a time, chosen by the child-order count.
         */
        private final RelativeLayout oneGoodsInfoLayout, moreGoodsInfoLayout;

        private final ImageView goodsIconIv;

        private final TextView goodsTitleTv, goodsPriceTv, goodsSubTitleTv, goodsOnlyCountTv;

        private final TextView goodsExtraInfoTv;

        private final TextView moreGoodsPriceTv, moreGoodsCountTv;

        private final RecyclerView moreGoodsRecyclerView;

        private final TextView goodsServerTv, goodsStatusLeftTv, goodsStatusRightTv;

        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            oneGoodsInfoLayout = itemView.findViewById(R.id.my_order_recycler_item_one_goods_info_layout);
            moreGoodsInfoLayout = itemView.findViewById(R.id.my_order_recycler_item_more_goods_info_layout);

            goodsTypeTv = itemView.findViewById(R.id.my_order_recycler_item_goods_type_tv);

            goodsStatusTv = itemView.findViewById(R.id.my_order_recycler_item_goods_status_tv);

            goodsTitleTv = itemView.findViewById(R.id.my_order_recycler_item_goods_title_tv);
            goodsSubTitleTv = itemView.findViewById(R.id.my_order_recycler_item_goods_sub_title_tv);

            goodsPriceTv = itemView.findViewById(R.id.my_order_recycler_item_goods_price_tv);

            goodsOnlyCountTv = itemView.findViewById(R.id.my_order_recycler_item_goods_only_count_tv);

            goodsExtraInfoTv = itemView.findViewById(R.id.my_order_recycler_item_goods_extra_info_tv);

            moreGoodsPriceTv = itemView.findViewById(R.id.my_order_recycler_item_more_goods_price_tv);
            moreGoodsCountTv = itemView.findViewById(R.id.my_order_recycler_item_goods_more_count_tv);

            goodsStatusLeftTv = itemView.findViewById(R.id.my_order_recycler_item_goods_status_left_tv);
            goodsStatusRightTv = itemView.findViewById(R.id.my_order_recycler_item_goods_status_right_tv);

            goodsIconIv = itemView.findViewById(R.id.my_order_recycler_item_goods_icon_iv);
            goodsServerTv = itemView.findViewById(R.id.my_order_recycler_item_goods_server_tv);

            moreGoodsRecyclerView = itemView.findViewById(R.id.my_order_recycler_item_more_goods_recyclerView);
            // The strip's horizontal layout manager is set once here, so each bind only swaps in a
            // new adapter.
            moreGoodsRecyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

        }

    }

}
