/*
 * Shows promotable products as cards, each with a name, a price, a rounded logo and an expected
 * commission. setProducts swaps in the list and rebinds everything, and onCreateViewHolder and
 * onBindViewHolder pass the work to createItemViewHolder and bindItem. Tapping a card opens the
 * product detail screen. Tapping its share icon hands the bound product to the optional
 * ProductShareListener given to setListener.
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
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PCenterGoodsFragmentAdapter extends RecyclerView.Adapter {

    private int columnCount = 5;
    private List<ProductListData.Result.ProductList> products;
    /**
     * Optional; while it is null, share taps are only reported to analytics.
     */
    private ProductShareListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GoodsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setListener(ProductShareListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the column count together with the list and rebinds every row.
     */
    public void setProducts(List<ProductListData.Result.ProductList> products, int columnCount) {
        this.products = products;
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    public GoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_p_center_goods_list_item, null);
        return new GoodsViewHolder(itemView);
    }

    public void bindItem(GoodsViewHolder holder, int position){
        if (this.products != null && this.products.size() > 0) {
            ProductListData.Result.ProductList product = this.products.get(position);
            if (product != null) {
                String productTitle = product.getProductName();
                if (!TextUtils.isEmpty(productTitle)) {
                    holder.productNameView.setText(productTitle);
                }
                String price = product.getPrice();
                // Puts a yuan sign before the raw price, so a price of "99" becomes "¥99".
                String priceText = StringBuilderUtil.getBuilder()
                        .appendStr("¥")
                        .appendStr(price)
                        .build();
                // The combined text, not the raw price, is handed to SpannableTextUtil together
                // with the value 12.
                holder.priceView.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, priceText));
                // The corner radius is 8dp converted to pixels for the current screen density. The
                // drawable resource is passed along with the logo URL.
                GlideUtil.loadRoundedImage(holder.productImage, product.getLogo(), R.drawable.common_radius_4dp_white_shape, CommonUtil.dp2px(holder.itemView.getContext(), 8.0F));
                String percentage = product.getCommodityCommission();
                // Builds a fixed prefix ending in "¥", followed by the commission value; a
                // commission of "5.5" ends the text with "¥5.5".
                String percentageText = StringBuilderUtil.getBuilder()
                        .appendStr("预计可赚¥")
                        .appendStr(percentage)
                        .build();
                holder.percentageView.setText(percentageText);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail screen with the product ID and the fixed source
                        // tag "promotion_center".
                        ProductDetailNavigator.openProductDetail(v.getContext(), product.getProductId(), "promotion_center");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still receives taps on rows bound earlier.
                        if (listener != null) {
                            listener.onShareClick(product);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.products == null ? 0 : this.products.size();
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder{

        private final ImageView productImage;
        private final TextView priceView;
        private final TextView percentageView;
        private final TextView productNameView;
        private final ImageView shareIcon;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.productNameView = itemView.findViewById(R.id.p_center_product_name_tv);
            this.percentageView = itemView.findViewById(R.id.p_center_product_percentage_tv);
            this.priceView = itemView.findViewById(R.id.p_center_product_price_tv);
            this.productImage = itemView.findViewById(R.id.p_center_product_iv);
            this.shareIcon = itemView.findViewById(R.id.p_center_goods_share_iv);
        }
    }

    /**
     * Implemented by the host screen; it receives the product that was bound to the tapped card.
     */
    public interface ProductShareListener{
        void onShareClick(ProductListData.Result.ProductList product);
    }
}
