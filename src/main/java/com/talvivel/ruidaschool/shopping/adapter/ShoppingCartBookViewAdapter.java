/*
 * Renders the cart items of one category as rows with a selection box, an image, a quantity
 * stepper, a title, a price and an optional estimated price. Off-sale items hide the stepper, show
 * a non-selectable box and display the image with a sold-out mask. Tapping the box does not change
 * the row directly. postCartUpdate sends a NotifyCartData event tagged
 * "shopping_cart_refresh_data" on the default EventBus, and the row shows its new state only after
 * setItems supplies updated items. Tapping the row area opens product detail for items that are on
 * sale.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.graphics.Typeface;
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

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.NotifyCartData;
import com.talvivel.ruidaschool.shopping.widget.AdditionAndSubtractView;
import com.talvivel.ruidaschool.shopping.widget.StackingImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ShoppingCartBookViewAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setItems runs; getItemCount returns 0 then.
     */
    private List<GetCartListBean.ResultBean.CartListBean.ListBean> cartItems;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShoppingCartBookViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShoppingCartBookViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shopping_cart_book_view_item_layout, parent, false);
        return new ShoppingCartBookViewHolder(itemView);
    }

    public void bindHolder(@NonNull ShoppingCartBookViewHolder holder, int position) {
        GetCartListBean.ResultBean.CartListBean.ListBean item = cartItems.get(position);
        // A null item returns before any view is updated.
        if (item == null) return;
        // 商品是否下架
        if (item.isStopSale()) {
            holder.quantityView.setVisibility(View.GONE);
            holder.selectView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.shopcart_box_noselect));
            holder.iconView.loadImageWithPlaceholder(item.getProductImg(), R.mipmap.shopcart_mask_soldout, 8);
        } else {
            holder.quantityView.setVisibility(View.VISIBLE);
            // The stepper gets the current count together with the maximum purchasable amount.
            holder.quantityView.updateCount(item.getNum(), item.getMaxBuyNum());
            holder.quantityView.setProductId(String.valueOf(item.getProductID()));
            holder.selectView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.select_coupon_choose_selector));
            holder.iconView.loadSingleImage(item.getProductImg(), 8);
            // Only an isChecked of 1 marks the box as selected; any other value leaves it
            // unselected.
            holder.selectView.setSelected(item.getIsChecked() == 1);
        }
        holder.titleView.setText(item.getProductName());
        holder.subTitleView.setText(item.getSecondTitle());
        // 价格样式
        String orgPriceStr = StringBuilderUtil.getBuilder().appendStr("¥").appendStr(item.getPrice()).build();
        SpannableStringBuilder priceStrBuilder = SpanTextBuilder.of(orgPriceStr, holder.itemView.getContext()).
                setRelativeSize(0.6f).
                setForegroundColor(0).
                setStyle(Typeface.BOLD).build();
        holder.priceView.setText(priceStrBuilder);
        // 是否有预估价
        if (TextUtils.isEmpty(item.getTheirPrice())) {
            // 没有预估价
            holder.predictLabelView.setVisibility(View.GONE);
            holder.predictPriceView.setVisibility(View.GONE);
            // Clears the text so a recycled row does not keep an earlier item's estimated price.
            holder.predictPriceView.setText("");
            holder.priceView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF4646));
        } else {
            holder.predictLabelView.setVisibility(View.VISIBLE);
            holder.predictPriceView.setVisibility(View.VISIBLE);
            holder.predictPriceView.setText(StringBuilderUtil.getBuilder().appendStr(item.getTheirPrice()).build());
            holder.priceView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
        }
        // This layout's click opens product detail; off-sale items show a toast instead.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品已下架
                if (item.isStopSale()) {
                    ToastUtil.showToast(holder.itemView.getContext(), "商品已下架，无法访问");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ProductDetailNavigator.openProductDetail(holder.itemView.getContext(), String.valueOf(item.getProductID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The box view is not toggled here. The handler reads its current selected state and posts
        // the opposite: selected posts 0 and unselected posts 1. Off-sale items post nothing.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isStopSale()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (holder.selectView.isSelected()) {
                    postCartUpdate(String.valueOf(item.getProductID()), 0);
                } else {
                    postCartUpdate(String.valueOf(item.getProductID()), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartItems == null ? 0 : cartItems.size();
    }

    public void setItems(List<GetCartListBean.ResultBean.CartListBean.ListBean> cartItems) {
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }

    // 通知购物车刷新选中状态
    public void postCartUpdate(String productIds, int isChecked) {
        NotifyCartData data = new NotifyCartData();
        data.setEventType(1);
        data.setIsChecked(isChecked);
        data.setProductIDs(productIds);
        EventBus.getDefault().post(data, "shopping_cart_refresh_data");
    }

    public static class ShoppingCartBookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView selectView;
        private final StackingImageView iconView;
        private final AdditionAndSubtractView quantityView;
        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView priceView;
        private final TextView predictPriceView;
        private final TextView predictLabelView;
        private final RelativeLayout selectLayout;

        public ShoppingCartBookViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_select_iv);
            iconView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_icon_iv);
            quantityView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_addition_subtractView);
            titleView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_title_tv);
            subTitleView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_sub_title_tv);
            priceView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_price_tv);
            predictPriceView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_predict_price_tv);
            predictLabelView = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_predict_tv);
            selectLayout = itemView.findViewById(R.id.shopping_cart_book_view_adapter_item_select_layout);
        }
    }
}
