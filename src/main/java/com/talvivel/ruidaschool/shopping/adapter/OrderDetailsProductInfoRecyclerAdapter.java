/*
 * Lists the products on an order detail page, and each row hands all its drawing to a
 * ProductInfoView. Two setProducts overloads store the list and two caption strings, then trigger
 * a full rebind. The four-argument overload also sets the withExtra flag, which bindItemViewHolder
 * reads to choose a bindProductList overload. Every row shares the same captions and flag.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.widget.ProductInfoView;

import java.util.List;

/**
 * 订单详情页商品信息adapter
 */
public class OrderDetailsProductInfoRecyclerAdapter extends RecyclerView.Adapter {

    private List<MyOrderDetailsInfo.ResultBean.ProductListBean> products;
    /**
     * Shared by every row and replaced on each setProducts call.
     */
    private String firstText, secondText;
    /**
     * Only the four-argument setProducts writes this flag. After setProducts(list, a, true, b), a
     * later setProducts(list, a, b) keeps true and still binds through the four-argument
     * bindProductList.
     */
    private boolean withExtra;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((OrderDetailsProductInfoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OrderDetailsProductInfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_product_info_recycler_item_layout, parent, false);
        return new OrderDetailsProductInfoViewHolder(view);
    }

    public void bindItemViewHolder(OrderDetailsProductInfoViewHolder holder, int position) {
        MyOrderDetailsInfo.ResultBean.ProductListBean productListBean = products.get(position);
        // A null entry returns early, so the ProductInfoView keeps whatever the recycled row
        // showed before.
        if(productListBean == null){
            return;
        }
        // When the flag is true it is passed on as an argument; when false, the three-argument
        // bind is used instead.
        if (withExtra){
            holder.productInfoView.bindProductList(productListBean,firstText,withExtra,secondText);
        }else {
            holder.productInfoView.bindProductList(productListBean,firstText,secondText);
        }
    }

    @Override
    public int getItemCount() {
        return products == null?0:products.size();
    }

    public void setProducts(List<MyOrderDetailsInfo.ResultBean.ProductListBean> products, String firstText, String secondText) {
        this.products = products;
        this.firstText = firstText;
        this.secondText = secondText;
        notifyDataSetChanged();
    }
    public void setProducts(List<MyOrderDetailsInfo.ResultBean.ProductListBean> products, String firstText, boolean withExtra, String secondText) {
        this.products = products;
        this.secondText = secondText;
        this.withExtra = withExtra;
        this.firstText = firstText;
        notifyDataSetChanged();
    }

    public static class OrderDetailsProductInfoViewHolder extends RecyclerView.ViewHolder {

        private final ProductInfoView productInfoView;

        public OrderDetailsProductInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            productInfoView = itemView.findViewById(R.id.order_details_product_info_recycler_item_product_info_view);
        }
    }
}
