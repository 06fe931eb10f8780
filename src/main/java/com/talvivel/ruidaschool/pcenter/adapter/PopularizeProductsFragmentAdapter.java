/*
 * Shows promoted products as RecyclerView rows. setProducts stores the list together with a mode
 * value and rebinds all rows. bindItem fills one product's name, price, logo and estimated
 * earnings, and uses the mode to show or hide the share icon. Row clicks and share clicks go to
 * the ItemActionListener set by setListener. A row click passes the position, and a share click
 * passes the product object.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 推广商品列表适配器
 */
public class PopularizeProductsFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Null until setProducts is called, which gives zero rows.
     */
    private List<ProductListData.Result.ProductList> products;
    private ItemActionListener listener;
    /**
     * Shared by all rows. The value 0 shows the share icon on each row, and any other value hides
     * it.
     */
    private int type = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PopularizeProductViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<ProductListData.Result.ProductList> products,int type) {
        this.products = products;
        // The mode is stored before the refresh, so the rebind that follows already uses it.
        this.type = type;
        notifyDataSetChanged();
    }

    public PopularizeProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_popularize_products_list_item, null);
        return new PopularizeProductViewHolder(itemView);
    }

    public void bindItem(final PopularizeProductViewHolder holder, final int position) {
        // This guards direct calls only. With a null or empty list the adapter reports no rows
        // anyway.
        if (null == products || products.size() <= 0) return;
        final ProductListData.Result.ProductList product = products.get(position);
        if (null == product) return;
        String productName = product.getProductName();
        if (!TextUtils.isEmpty(productName)) {
            holder.nameTv.setText(productName);
        }
        String price = product.getPrice();
        String theirPrice = product.getTheirPrice();
        // A non-empty theirPrice shows two prices. price goes in the original-price view with a "¥
        // " prefix, and theirPrice becomes the large main price. For example, price "199" and
        // theirPrice "99" show "¥ 199" and "¥99".
        if (!TextUtils.isEmpty(theirPrice)) {
            holder.activityPriceTv.setVisibility(View.VISIBLE);
            holder.originPriceTv.setVisibility(View.VISIBLE);
            holder.originPriceTv.setText("¥ " + price);
            holder.priceTv.setText(SpannableTextUtil.getInstance().createSizedText(18, StringBuilderUtil.getBuilder().appendStr("¥").appendStr(theirPrice).build()));
        } else {
            // Without a second price, the main price comes from price alone. Both extra price
            // views are set to GONE, so they take no space.
            String priceText = StringBuilderUtil.getBuilder().appendStr("¥").appendStr(price).build();
            holder.priceTv.setText(SpannableTextUtil.getInstance().createSizedText(18, priceText));
            holder.activityPriceTv.setVisibility(View.GONE);
            holder.originPriceTv.setVisibility(View.GONE);
        }


        // dp2px converts 8dp to pixels for the current screen before the value is passed to the
        // image loader.
        GlideUtil.loadRoundedImage(holder.logoIv, product.getLogo(), R.drawable.common_radius_4dp_white_shape, CommonUtil.dp2px(holder.itemView.getContext(), 8f));
        String commodityCommission = product.getCommodityCommission();
        // The commission is appended as given after the 预计可赚¥ prefix, so a commission of "12"
        // shows as 预计可赚¥12.
        holder.percentageTv.setText(StringBuilderUtil.getBuilder().appendStr("预计可赚¥").appendStr(commodityCommission).build());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Passes the position captured at bind time, not the product. With a null
                    // listener the click is only tracked.
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Visibility is set on every bind, so a reused row follows the current mode.
        if(type ==0){
            holder.shareIv.setVisibility(View.VISIBLE);
        }else {
            holder.shareIv.setVisibility(View.GONE);
        }
        holder.shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // The share callback gets the product object itself, so the receiver needs no
                    // index lookup.
                    listener.onShareClick(product);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Implemented by the list owner to handle row taps and share-icon taps.
     */
    public interface ItemActionListener {
        void onItemClick(int position);
        void onShareClick(ProductListData.Result.ProductList product);
    }

    /**
     * Looks up the seven child views once, when the holder is created.
     */
    static class PopularizeProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView percentageTv;
        private final TextView priceTv;
        private final TextView originPriceTv;
        private final TextView activityPriceTv;
        private final ImageView logoIv;
        private final ImageView shareIv;

        public PopularizeProductViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.popularize_products_fragment_list_item_name_tv);
            percentageTv = itemView.findViewById(R.id.popularize_products_fragment_list_item_percentage_tv);
            priceTv = itemView.findViewById(R.id.popularize_products_fragment_list_item_price_tv);
            originPriceTv = itemView.findViewById(R.id.popularize_products_fragment_list_item_origin_price_tv);
            activityPriceTv = itemView.findViewById(R.id.popularize_products_fragment_list_item_activity_price_tv);
            logoIv = itemView.findViewById(R.id.popularize_products_fragment_list_item_iv);
            shareIv = itemView.findViewById(R.id.p_center_goods_share_iv);
        }
    }

}
