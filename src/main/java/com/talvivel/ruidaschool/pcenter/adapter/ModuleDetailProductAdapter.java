/*
 * Shows a module's products as a RecyclerView list, each row with a name, a styled price, a
 * rounded logo and the expected commission. setData replaces the list and rebinds all rows. Taps
 * on a row and taps on its delete icon both go to one OnProductClickListener as adapter positions.
 * The caller then looks up the product and changes the list.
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
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 模块详情商品列表
 */
public class ModuleDetailProductAdapter extends RecyclerView.Adapter<ModuleDetailProductAdapter.ProductViewHolder> {

    /**
     * Null until setData runs; getItemCount reports zero then.
     */
    private List<ModuleDetailData.Result.ProductList> productList;
    private OnProductClickListener clickListener;

    public void setOnProductClickListener(OnProductClickListener listener) {
        clickListener = listener;
    }

    public void setData(List<ModuleDetailData.Result.ProductList> list) {
        productList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_module_detail_product_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        if (productList != null && productList.size() > 0) {
            ModuleDetailData.Result.ProductList productItem = productList.get(position);
            if (productItem != null) {
                String productName = productItem.getProductName();
                // An empty name leaves the view's current text in place.
                if (!TextUtils.isEmpty(productName)) {
                    holder.nameText.setText(productName);
                }
                String price = productItem.getPrice();
                // The price gets a "¥" prefix before createLeadingSizedText styles it with the
                // size argument 12.
                String priceString = StringBuilderUtil.getBuilder().appendStr("¥").appendStr(price).build();
                holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, priceString));
                // The corner radius is 8dp, converted to pixels for this device by
                // CommonUtil.dp2px.
                GlideUtil.loadRoundedImage(holder.imageView,productItem.getLogo(),R.drawable.common_radius_4dp_white_shape, CommonUtil.dp2px(holder.itemView.getContext(),8.0F));
                String commodityCommission = productItem.getCommodityCommission();
                // The commission follows the "预计可赚¥" prefix, so "20" becomes "预计可赚¥20".
                holder.percentageText.setText(StringBuilderUtil.getBuilder().appendStr("预计可赚¥").appendStr(commodityCommission).build());
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays correct after items shift. RecyclerView returns NO_POSITION (-1)
                        // if the holder is no longer bound to this adapter.
                        clickListener.onItemClick(holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                holder.deleteView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        // The same position rule applies as for the row click. This adapter
                        // removes nothing itself; changing the list is up to the listener.
                        clickListener.onDeleteClick(holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView percentageText;
        private final TextView priceText;
        private final ImageView imageView;
        private final ImageView deleteView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.module_detail_item_name_tv);
            percentageText = itemView.findViewById(R.id.module_detail_item_percentage_tv);
            priceText = itemView.findViewById(R.id.module_detail_item_price_tv);
            imageView = itemView.findViewById(R.id.module_detail_item_iv);
            deleteView = itemView.findViewById(R.id.module_detail_delete_iv);
        }
    }

    /**
     * Both callbacks receive adapter positions, which index the list last passed to setData.
     */
    public interface OnProductClickListener {
        void onDeleteClick(int position);

        void onItemClick(int position);
    }
}
