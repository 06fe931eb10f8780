/*
 * Shows the products of one order as a list, where each row has an image, titles, the payment
 * type, the paid amount, the unit price, the quantity and an after-sales button. A caller hands
 * over the product list with setProductsAndReadOnly or setProducts, along with order-wide values
 * that every row shares, and the whole list is redrawn. onCreateViewHolder and onBindViewHolder
 * only delegate to createHolder and bindHolder. Tapping a row opens product detail unless the
 * product is off sale or the adapter is read-only. The after-sales button opens the after-sales
 * screen unless the order belongs to a different user than the current one.
 */
package com.talvivel.ruidaschool.shopping.adapter;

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
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesActivity;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 订单商品信息列表
 */
public class ProductInfoRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until a setter runs; getItemCount then returns 0, so bindHolder is not reached
     * with a null list.
     */
    private List<MyOrderDetailsInfo.ResultBean.ProductListBean.ListBean> products;
    /**
     * Only setProductsAndReadOnly changes this; setProducts keeps the earlier value, which starts
     * as false.
     */
    private boolean readOnly;
    /**
     * One label copied unchanged into every row's payment type view.
     */
    private String paymentType;
    /**
     * Owner uid of the order, compared with PageExtra.getUid() before the after-sales screen may
     * open.
     */
    private String orderUid;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates
        // ProductInfoRecyclerViewHolder instances.
        bindHolder((ProductInfoRecyclerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProductInfoRecyclerViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_info_recycler_item_layout, parent, false);
        return new ProductInfoRecyclerViewHolder(itemView);
    }

    public void bindHolder(@NonNull ProductInfoRecyclerViewHolder holder, int position) {
        MyOrderDetailsInfo.ResultBean.ProductListBean.ListBean product = products.get(position);
        // A null entry returns early, so none of the holder's views or listeners are touched for
        // that row.
        if (product == null) return;
        holder.titleView.setText(product.getProductName());
        holder.subTitleView.setText(product.getSecondTitle());
        holder.paymentTypeView.setText(paymentType);
        // The paid amount is shown as the raw string, while the unit price below gets a ￥ prefix,
        // e.g. price "99.00" becomes "￥99.00".
        holder.priceView.setText(product.getPayMoney()); // 实际价格
        holder.actualPriceView.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendStr(product.getPrice()).build());
        // The quantity is prefixed with a multiplication sign, e.g. num 2 shows "× 2".
        holder.onlyCountView.setText(StringBuilderUtil.getBuilder().appendStr("× ").appendInt(product.getNum()).build());
        GlideUtil.loadRoundedImage(holder.iconView, product.getProductImg(), R.drawable.common_radius_4dp_f8f8f8_shape, 8);
        // An existing refund record (nonzero refund id) wins over the refundable flag, so a
        // product with both shows "查看售后". Both labels lead to the same
        // ApplyAfterSalesActivity.start call.
        if (product.getRefundID() != 0) {
            // 产生了售后
            holder.afterSaleView.setVisibility(View.VISIBLE);
            holder.afterSaleView.setText("查看售后");
        } else if (product.getIsRefund() == 1) {
            holder.afterSaleView.setVisibility(View.VISIBLE);
            holder.afterSaleView.setText("申请售后");
        } else {
            holder.afterSaleView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this row's product, so a recycled row
        // acts on its current product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品下架
                if (TextUtils.equals("1", product.getStopSale())) {
                    ToastUtil.showToast(holder.itemView.getContext(), "商品已下架");
                    // The tracking call is made on every exit path of this handler, including the
                    // early returns.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 只读时不跳转商品详情
                if (readOnly) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ProductDetailNavigator.openProductDetail(holder.itemView.getContext(), product.getProductID());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.afterSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check only blocks when a uid is known and differs from the logged-in uid; a
                // null or empty orderUid lets the click through.
                if (!TextUtils.isEmpty(orderUid) && !orderUid.equals(PageExtra.getUid())) {
                    ToastUtil.showToast(v.getContext(), "您无法操作用户订单");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ApplyAfterSalesActivity.start(holder.itemView.getContext(), product.getOrderID(), product.getChildOrderID());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any setter has supplied a list.
        return products == null ? 0 : products.size();
    }

    /**
     * 设置商品数据，只读时点击商品不跳转详情
     */
    public void setProductsAndReadOnly(List<MyOrderDetailsInfo.ResultBean.ProductListBean.ListBean> products, String paymentType, boolean readOnly, String uid) {
        this.products = products;
        this.orderUid = uid;
        this.paymentType = paymentType;
        this.readOnly = readOnly;
        // Rebinds every row, because readOnly, paymentType and orderUid affect all rows, not just
        // changed items.
        notifyDataSetChanged();
    }

    /**
     * Same as setProductsAndReadOnly but leaves readOnly at whatever it was before.
     */
    public void setProducts(List<MyOrderDetailsInfo.ResultBean.ProductListBean.ListBean> products, String paymentType, String uid) {
        this.products = products;
        this.orderUid = uid;
        this.paymentType = paymentType;
        notifyDataSetChanged();
    }

    /**
     * Looks each child view up once by id when the row is created, so binds only set content.
     */
    public static class ProductInfoRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView, subTitleView;
        private final TextView paymentTypeView;
        private TextView priceView;
        private final TextView actualPriceView;
        private TextView onlyCountView;
        private final TextView afterSaleView;

        public ProductInfoRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.product_info_recycler_item_goods_icon_iv);
            titleView = itemView.findViewById(R.id.product_info_recycler_item_goods_title_tv);
            subTitleView = itemView.findViewById(R.id.product_info_recycler_item_goods_sub_title_tv);
            paymentTypeView = itemView.findViewById(R.id.product_info_recycler_item_goods_payment_type_tv);
            priceView = itemView.findViewById(R.id.product_info_recycler_item_goods_price_tv);
            actualPriceView = itemView.findViewById(R.id.product_info_recycler_item_goods_actual_price_tv);
            onlyCountView = itemView.findViewById(R.id.product_info_recycler_item_goods_only_count_tv);
            afterSaleView = itemView.findViewById(R.id.product_info_recycler_item_apply_after_sale_tv);
        }
    }
}
