/*
 * Fills a list of product tiles, each showing a cover image and a sale price prefixed with ￥. The
 * data comes from setProList, and a null list counts as empty. Tapping a tile's cover opens that
 * product's detail page, and the tap is recorded with the analytics click tracking.
 */
package com.talvivel.ruidaschool.shopping.adapter;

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
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class ManJianIntoRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setProList is called. getItemCount reports 0 in that case, so no bind
     * happens before data arrives.
     */
    private List<SubtractActivitysBean.ResultBean.ProListBean> proList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ManJianIntoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ManJianIntoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_man_jian_adapter_into_recycler_item_layout, parent, false);
        return new ManJianIntoViewHolder(view);
    }

    public void bindItem(ManJianIntoViewHolder viewHolder, int adapterPosition) {
        // A null entry returns before any view is set, so a recycled tile keeps its previous
        // price, image and click handler.
        SubtractActivitysBean.ResultBean.ProListBean proListBean = proList.get(adapterPosition);
        if (proListBean == null) {
            return;
        }
        // The price is turned into text with String.valueOf and passed to roundDecimal with 2 and
        // 0. The resulting BigDecimal is appended after ￥ with appendObject.
        BigDecimal decimal = CommonUtil.roundDecimal(String.valueOf(proListBean.getSale_price()), 2, 0);
        // createLeadingSizedText receives 10 and the whole ￥-prefixed string, and its result
        // becomes the price text.
        viewHolder.productPriceTv.setText(SpannableTextUtil.getInstance()
                .createLeadingSizedText(10,
                        StringBuilderUtil.getBuilder().appendStr("￥").appendObject(decimal).build()));
        GlideUtil.loadRoundedImage(viewHolder.iconIv,proListBean.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape,8);
        // The handler captures the bean from bind time. It passes the product ID as a string, with
        // true as the last argument, and uses the tile's own context to open the detail page.
        viewHolder.iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailNavigator.openProductDetail(viewHolder.itemView.getContext(), String.valueOf(proListBean.getProductID()), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return proList == null ? 0 : proList.size();
    }

    /**
     * A full refresh is needed because the whole list object is replaced. The outer list calls
     * this on every bind, so a reused strip drops the products of its previous row.
     */
    public void setProList(List<SubtractActivitysBean.ResultBean.ProListBean> proList) {
        this.proList = proList;
        notifyDataSetChanged();
    }

    public static class ManJianIntoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconIv;
        private final TextView productPriceTv;

        public ManJianIntoViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.man_jian_adapter_into_recycler_item_icon_iv);
            productPriceTv = itemView.findViewById(R.id.man_jian_adapter_into_recycler_item_product_price_tv);
        }
    }
}
