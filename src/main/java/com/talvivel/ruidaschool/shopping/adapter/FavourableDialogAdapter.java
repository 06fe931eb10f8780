/*
 * Lists the subtract entries of a product's activity, one row per entry, showing its content and
 * activity time. setSubtractItems stores the list and redraws. The RecyclerView callbacks forward
 * to onCreateItemViewHolder and bindViewHolder, and all rows use one layout and one holder type.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;

import java.util.List;

public class FavourableDialogAdapter extends RecyclerView.Adapter {

    /**
     * Null until setSubtractItems is called; getItemCount reports that as zero rows.
     */
    private List<ProductDetailBean.ResultBean.ActivityBean.SubtractListBean> subtractItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FavourableDialogViewHolder) holder, position);
    }

    public FavourableDialogViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourable_dialog_recycler_item_layout, parent, false);
        return new FavourableDialogViewHolder(v);
    }

    public void bindViewHolder(FavourableDialogViewHolder holder, int position) {
        ProductDetailBean.ResultBean.ActivityBean.SubtractListBean subtractListBean = subtractItems.get(position);
        // A null entry leaves the row as it was last bound.
        if (subtractListBean == null) {
            return;
        }
        holder.contentTv.setText(subtractListBean.getContent());
        holder.timeTv.setText(subtractListBean.getActivityTime());
    }

    @Override
    public int getItemCount() {
        return subtractItems == null ? 0 : subtractItems.size();
    }

    /**
     * Keeps the given list and rebinds every row.
     */
    public void setSubtractItems(List<ProductDetailBean.ResultBean.ActivityBean.SubtractListBean> subtractItems) {
        this.subtractItems = subtractItems;
        notifyDataSetChanged();
    }

    public static class FavourableDialogViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentTv;
        private final TextView timeTv;

        public FavourableDialogViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.favourable_bottom_dialog_item_content_tv);
            timeTv = itemView.findViewById(R.id.favourable_bottom_dialog_item_time_tv);
        }
    }
}
