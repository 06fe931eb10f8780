/*
 * Lists the products of one order group, one row per ListBean, showing an image, the name, the
 * second title, the price and the quantity. setItems stores the list and redraws. The two
 * RecyclerView callbacks forward to onCreateItemViewHolder and bindViewHolder, and every row
 * shares one layout and one holder type.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.widget.StackingImageView;

import java.util.List;

public class ConfirmOrderIntoRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Rows as passed to setItems; null means zero rows.
     */
    private List<DetailsToOrderBean.ResultBean.ProductListBean.ListBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ConfirmOrderIntoViewHolder) holder, position);
    }

    public ConfirmOrderIntoViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_into_recycler_item_layout, parent, false);
        return new ConfirmOrderIntoViewHolder(v);
    }

    public void bindViewHolder(ConfirmOrderIntoViewHolder holder, int position) {
        // A null entry returns early and leaves the row as it was last bound.
        DetailsToOrderBean.ResultBean.ProductListBean.ListBean listBean = items.get(position);
        if (listBean == null) {
            return;
        }
        // The image is loaded through StackingImageView from the product image value, with the
        // argument 8.
        holder.iconIv.loadSingleImage(listBean.getProductImg(), 8);
        holder.titleTv.setText(listBean.getProductName());
        holder.subTitleTv.setText(listBean.getSecondTitle());
        // The bean's price string is appended as text after the "¥" sign, and the span range 0 to
        // 1 with proportion 0.6 covers only that sign. A price of "39.9" becomes "¥39.9", with the
        // proportion applied to the first character only.
        SpannableStringBuilder spannableStringBuilder = SpanTextBuilder.from(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(listBean.getPrice()).build(), holder.itemView.getContext())
                .setProportion(0.6f)
                .setStart(0)
                .setEnd(1)
                .build();
        holder.priceTv.setText(spannableStringBuilder);
        // The quantity follows "× ", so a num of 2 reads "× 2".
        holder.countTv.setText(StringBuilderUtil.getBuilder().appendStr("× ").appendInt(listBean.getNum()).build());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * ConfirmOrderRecyclerAdapter calls this on each group bind; it replaces the list and redraws
     * every row.
     */
    public void setItems(List<DetailsToOrderBean.ResultBean.ProductListBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ConfirmOrderIntoViewHolder extends RecyclerView.ViewHolder {
        private final StackingImageView iconIv;
        private final TextView titleTv;
        private final TextView subTitleTv;
        private final TextView priceTv;
        private final TextView countTv;

        public ConfirmOrderIntoViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.confirm_order_view_adapter_item_icon_iv);
            titleTv = itemView.findViewById(R.id.confirm_order_book_view_adapter_item_title_tv);
            subTitleTv = itemView.findViewById(R.id.confirm_order_book_view_adapter_item_sub_title_tv);
            priceTv = itemView.findViewById(R.id.confirm_order_book_view_adapter_item_price_tv);
            countTv = itemView.findViewById(R.id.confirm_order_book_view_adapter_item_count_tv);
        }
    }
}
