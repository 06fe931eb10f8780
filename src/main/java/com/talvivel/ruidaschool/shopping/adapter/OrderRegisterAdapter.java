/*
 * Lists registered shop orders, one row per order. Each row shows a shop-type label with the order
 * id and the paid amount. It then shows either one product's title, subtitle and cover, or a
 * horizontal strip of product covers. setOrders stores the list and rebinds everything, and
 * bindItemViewHolder picks the layout by item count: none hides both goods layouts, one fills the
 * single-goods views, and more builds a fresh OrderRegisterIntoRecyclerAdapter. A row click or a
 * cover click opens OrderRegisterDetailActivity with the shop type as a string and the order id.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.activity.OrderRegisterDetailActivity;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class OrderRegisterAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null gives zero rows.
     */
    private List<OrderRegisterListBean.ResultBean> orders;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((OrderRegisterViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OrderRegisterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_register_item_layout, parent, false);
        return new OrderRegisterViewHolder(view);
    }

    public void bindItemViewHolder(OrderRegisterViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the recycled row keeps the order id,
        // price and listener of the order it showed before.
        OrderRegisterListBean.ResultBean itemBean = orders.get(position);
        if(itemBean == null){
            return;
        }
        String orderID = itemBean.getOrderID();

        // Each listed shop type code maps to a fixed label, and codes 4 and 5 share one label.
        // Code 6 and any code not listed fall to the default label, so the id text always gets a
        // label before the order id.
        String shopTypeDesc = "";
        switch (itemBean.getShopType()){
            case 0:
                shopTypeDesc = "天猫";
                break;
            case 1:
                shopTypeDesc = "京东";
                break;
            case 2:
                shopTypeDesc = "抖音";
                break;
            case 3:
                shopTypeDesc = "微博";
                break;
            case 4:
            case 5:
                shopTypeDesc = "视频号";
                break;
            case 7:
                shopTypeDesc = "经销商";
                break;
            case 8:
                shopTypeDesc = "小红书";
                break;
            case 9:
                shopTypeDesc = "拼多多";
                break;
            default:
                shopTypeDesc = "未知";
                break;
        }

        //设置订单号
        holder.orderIdText.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr(shopTypeDesc)
                        .appendStr(" ")
                        .appendStr(orderID)
                        .build()
        );

        List<OrderRegisterListBean.ResultBean.ItemListBean> childOrderListBeanList = itemBean.getItemList();

        // The payment is rounded with scale 2 and ROUND_HALF_UP, the mode under which 12.345
        // becomes 12.35. The span range 0 to 1 covers only the first character, which is the
        // one-character currency sign placed in front.
        BigDecimal realPriceBigDecimal = CommonUtil.roundDecimal(itemBean.getPayment(), 2, BigDecimal.ROUND_HALF_UP);
        // 价格符号缩小显示
        SpannableStringBuilder realString = SpanTextBuilder.with(
                StringBuilderUtil.getBuilder()
                        .appendStr("￥")
                        .appendObject(realPriceBigDecimal)
                        .build(), holder.itemView.getContext())
                .setRelativeSize(0.6f)
                .setStart(0)
                .setEnd(1)
                .build();

        // An order with no items returns here, after the order id is set. Both goods layouts are
        // hidden and the row click listener is cleared for that row.
        if(childOrderListBeanList == null || childOrderListBeanList.size() == 0){
            holder.moreGoodsInfoLayout.setVisibility(View.GONE);
            holder.oneGoodsInfoLayout.setVisibility(View.GONE);
            // Clearing is needed because a recycled holder may still carry an earlier order's
            // listener, which would open that other order's detail.
            holder.itemView.setOnClickListener(null);
            return;
        }else if(childOrderListBeanList.size() == 1){
            //设置价格显示
            holder.moreGoodsInfoLayout.setVisibility(View.GONE);
            holder.oneGoodsInfoLayout.setVisibility(View.VISIBLE);

            //设置价格
            holder.goodsPriceText.setText(realString);

            //设置一共多少件
            holder.goodsOnlyCountText.setText(
                    StringBuilderUtil.getBuilder()
                            .appendStr("共")
                            .appendInt(itemBean.getTotalNum())
                            .appendStr("件")
                            .build()
            );


            OrderRegisterListBean.ResultBean.ItemListBean itemListBean = childOrderListBeanList.get(0);
            // A null first item returns after the price and count are set but before the title,
            // cover and row click listener. The row then keeps the previous order's product text
            // and listener.
            if(itemListBean == null){
                return;
            }

            //设置标题
            holder.goodsTitleText.setText(itemListBean.getProductName());

            //设置副标题
            holder.goodsSubTitleText.setText(itemListBean.getSecondTitle());

            //设置商品封面
            GlideUtil.loadRoundedImage(holder.goodsIcon, itemListBean.getProductImg(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);

        }else{
            //设置价格显示
            holder.moreGoodsInfoLayout.setVisibility(View.VISIBLE);
            holder.oneGoodsInfoLayout.setVisibility(View.GONE);

            //设置总价
            holder.moreGoodsPriceText.setText(realString);

            //设置共多少件商品
            holder.moreGoodsCountText.setText(
                    StringBuilderUtil.getBuilder()
                            .appendStr("共")
                            .appendInt(itemBean.getTotalNum())
                            .appendStr("件")
                            .build()
            );

            //设置内部recyclerview
            OrderRegisterIntoRecyclerAdapter into = new OrderRegisterIntoRecyclerAdapter();
            // A new nested adapter is made on every bind and attached before setItems, so the
            // nested list always shows this order's items.
            holder.moreGoodsRecyclerView.setAdapter(into);
            into.setItems(childOrderListBeanList);
            // The tapped position is ignored: any cover opens the same order detail as the row.
            // The inner rows have their own click listeners, so a tap on a cover is handled there
            // and does not reach itemView.
            into.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    OrderRegisterDetailActivity.start(holder.itemView.getContext(), String.valueOf(itemBean.getShopType()), itemBean.getOrderID());
                }
            });
        }

        // Only the one-item and many-item cases reach this point. The listener captures itemBean,
        // so it is rebuilt on each bind to match the order now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderRegisterDetailActivity.start(holder.itemView.getContext(), String.valueOf(itemBean.getShopType()), itemBean.getOrderID());

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders == null?0: orders.size();
    }

    public void setOrders(List<OrderRegisterListBean.ResultBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public static class OrderRegisterViewHolder extends RecyclerView.ViewHolder {

        private final TextView orderIdText;
        private final TextView goodsTitleText;
        private final TextView goodsSubTitleText;
        private final TextView goodsPriceText;
        private final TextView goodsOnlyCountText;
        private final ImageView goodsIcon;
        private final RelativeLayout oneGoodsInfoLayout;
        private final RelativeLayout moreGoodsInfoLayout;
        private final TextView moreGoodsPriceText;
        private final TextView moreGoodsCountText;
        private final RecyclerView moreGoodsRecyclerView;

        public OrderRegisterViewHolder(@NonNull View itemView) {
            super(itemView);

            orderIdText = itemView.findViewById(R.id.order_register_item_order_id_tv);
            goodsTitleText = itemView.findViewById(R.id.order_register_item_goods_title_tv);
            goodsSubTitleText = itemView.findViewById(R.id.order_register_item_goods_sub_title_tv);
            goodsPriceText = itemView.findViewById(R.id.order_register_item_goods_price_tv);
            goodsOnlyCountText = itemView.findViewById(R.id.order_register_item_goods_only_count_tv);
            goodsIcon = itemView.findViewById(R.id.order_register_item_goods_icon_iv);
            oneGoodsInfoLayout = itemView.findViewById(R.id.order_register_item_one_goods_info_layout);
            moreGoodsInfoLayout = itemView.findViewById(R.id.order_register_item_more_goods_info_layout);
            moreGoodsPriceText = itemView.findViewById(R.id.order_register_item_more_goods_price_tv);
            moreGoodsCountText = itemView.findViewById(R.id.order_register_item_goods_more_count_tv);
            moreGoodsRecyclerView = itemView.findViewById(R.id.order_register_item_more_goods_recyclerView);
            // The horizontal layout manager is set once per inflated row, so each bind only has to
            // swap the nested adapter.
            moreGoodsRecyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL, false));

        }
    }
}
