/*
 * Shows a list of after-sales records, one row each, with product type, name, second title, price,
 * item count, a colored status label and a rounded product image. The owner supplies records
 * through setItems, which replaces the whole list and triggers a full rebind. RecyclerView then
 * calls onCreateViewHolder, which delegates to inflateViewHolder, and onBindViewHolder, which
 * casts the holder and delegates to bindItem. Tapping a row opens ApplyAfterSalesActivity for that
 * record's order and detail IDs.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesActivity;
import com.talvivel.ruidaschool.shopping.model.entity.AfterSaleListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 说明:售后列表
 */
public class ApplyAfterSalesListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so the caller's later edits appear only after another
     * setItems or notify call; null means no rows.
     */
    private List<AfterSaleListBean.Result> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates this holder type for every viewType.
        AfterSalesListViewHolder afterSalesListViewHolder = (AfterSalesListViewHolder) holder;
        bindItem(afterSalesListViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AfterSalesListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_apply_after_sales_list_item_layout, parent, false);
        return new AfterSalesListViewHolder(view);
    }

    public void bindItem(AfterSalesListViewHolder holder, int position) {
        // Only called for positions below getItemCount, so items is non-null here; a null entry
        // returns early without touching the recycled views.
        AfterSaleListBean.Result result = items.get(position);
        if (result == null) {
            return;
        }
        //设置课程类型
        holder.typeTv.setText(result.getProductType());
        //设置标题
        holder.titleTv.setText(result.getProductName());
        //第二标题
        holder.subTitleTv.setText(result.getSecondTitle());
        //设置价格
        holder.priceTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendStr(result.getPrice()).build());
        // The count label wraps the quantity, so a num of 3 gives "共3件"; the price line above
        // likewise prefixes the price string with "￥", so "99.00" becomes "￥99.00".
        holder.countTv.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(result.getNum()).appendStr("件").build());
        //售后单状态
        String text = "";
        // Each listed status sets both the text and its own color resource. Any other status falls
        // through with empty text and leaves the text color as it was.
        switch (result.getPayStatus()) {
            // 审核中
            case 8:
            case 9:
                text = "审核中";
                holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF933D));
                break;
            // 退款失败
            case 6:
            case 7:
                text = "退款失败";
                holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                break;
            // 退款成功
            case 11:
                text = "退款成功";
                holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                break;
            // 取消退款
            case 21:
                text = "取消退款";
                holder.statusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                break;
        }
        // Set after the switch so that every row, matched or not, overwrites the previous label of
        // a recycled holder.
        holder.statusTv.setText(text);
        //商品图片
        GlideUtil.loadRoundedImage(holder.iconIv, result.getProductImg(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);
        // A fresh listener on each bind captures this row's result, so a recycled holder opens the
        // record it currently shows; the analytics call runs after the navigation starts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyAfterSalesActivity.start(holder.itemView.getContext(), result.getOrderID(), result.getDetailID());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<AfterSaleListBean.Result> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up all views once at creation, so bindItem only has to set content.
     */
    public static class AfterSalesListViewHolder extends RecyclerView.ViewHolder {

        private final TextView typeTv;
        private final TextView statusTv;
        private final TextView titleTv;
        private final TextView subTitleTv;
        private final TextView priceTv;
        private final TextView countTv;
        private final ImageView iconIv;

        public AfterSalesListViewHolder(@NonNull View rootView) {
            super(rootView);
            typeTv = rootView.findViewById(R.id.apply_after_sales_list_item_type_tv);
            statusTv = rootView.findViewById(R.id.apply_after_sales_list_item_status_tv);
            titleTv = rootView.findViewById(R.id.apply_after_sales_list_item_title_tv);
            subTitleTv = rootView.findViewById(R.id.apply_after_sales_list_item_sub_title_tv);
            priceTv = rootView.findViewById(R.id.apply_after_sales_list_item_price_tv);
            countTv = rootView.findViewById(R.id.apply_after_sales_list_item_only_count_tv);
            iconIv = rootView.findViewById(R.id.apply_after_sales_list_item_icon_iv);
        }
    }
}
