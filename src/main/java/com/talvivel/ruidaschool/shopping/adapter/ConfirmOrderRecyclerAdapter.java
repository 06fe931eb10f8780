/*
 * Shows an order's products grouped by type: each row holds a type heading and a nested list
 * filled by ConfirmOrderIntoRecyclerAdapter. setProductGroups supplies the groups. On each bind
 * the row gets a new non-scrolling layout manager and a new inner adapter holding that group's
 * list. The context saved while creating holders is reused for those layout managers, so binding
 * depends on a holder having been created first, which RecyclerView ensures.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;

import java.util.List;

public class ConfirmOrderRecyclerAdapter extends RecyclerView.Adapter {

    private List<DetailsToOrderBean.ResultBean.ProductListBean> productGroups;

    /**
     * Taken from the parent in onCreateItemViewHolder and used later when binding.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ConfirmOrderTypeViewHolder) holder, position);
    }

    public ConfirmOrderTypeViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_recycler_item_layout, parent, false);
        return new ConfirmOrderTypeViewHolder(v);
    }

    public void bindViewHolder(ConfirmOrderTypeViewHolder holder, int position) {
        DetailsToOrderBean.ResultBean.ProductListBean productListBean = productGroups.get(position);
        if (productListBean == null) {
            return;
        }
        // Only the three known group names set the heading; any other name leaves the text as the
        // layout or a previous bind left it.
        switch (productListBean.getName()) {
            case "面授课":
                holder.typeTv.setText("面授课");
                break;
            case "网授课":
                holder.typeTv.setText("网授课");
                break;
            case "图书":
                holder.typeTv.setText("图书");
                break;
            default:
                break;
        }
        // A fresh layout manager and adapter are built on every bind, so nothing from a recycled
        // row's previous group stays in the inner list.
        holder.productRv.setLayoutManager(new DLLinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {    //禁止RecyclerView可以滑动
                return false;
            }
        });
        // setItems runs after setAdapter; its notifyDataSetChanged makes the inner list draw the
        // group's products.
        ConfirmOrderIntoRecyclerAdapter adapter = new ConfirmOrderIntoRecyclerAdapter();
        holder.productRv.setAdapter(adapter);
        adapter.setItems(productListBean.getList());
    }

    @Override
    public int getItemCount() {
        return productGroups == null ? 0 : productGroups.size();
    }

    public void setProductGroups(List<DetailsToOrderBean.ResultBean.ProductListBean> productGroups) {
        this.productGroups = productGroups;
        notifyDataSetChanged();
    }

    public static class ConfirmOrderTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeTv;
        private final RecyclerView productRv;

        public ConfirmOrderTypeViewHolder(View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.confirm_order_recycler_item_product_type_tv);
            productRv = itemView.findViewById(R.id.confirm_order_recycler_item_product_recyclerView);
        }
    }
}
