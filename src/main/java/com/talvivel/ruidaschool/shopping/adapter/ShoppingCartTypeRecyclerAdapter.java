/*
 * Builds the outer cart list with one row per product category, where each row hosts a
 * ShoppingCartBookView that receives the whole category. bindHolder picks a flag from the category
 * name: 图书, 网授课 and 面授课 bind with false, and 已下架商品 binds with true. A category with any other name
 * is not bound, so its row keeps whatever the view showed before. setCartTypes replaces the
 * categories and redraws all rows.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.widget.ShoppingCartBookView;

import java.util.List;

public class ShoppingCartTypeRecyclerAdapter extends RecyclerView.Adapter {

    private List<GetCartListBean.ResultBean.CartListBean> cartTypes;
    /**
     * Holds the parent's context from the most recent createHolder call.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShoppingCartTypeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShoppingCartTypeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_type_recycler_item_layout, parent, false);
        return new ShoppingCartTypeViewHolder(itemView);
    }

    public void bindHolder(@NonNull ShoppingCartTypeViewHolder holder, int position) {
        GetCartListBean.ResultBean.CartListBean cartList = cartTypes.get(position);
        // A null category returns before the view is touched.
        if (cartList == null) return;
        String sortName = cartList.getName();
        // A string switch on a null name throws NullPointerException. Names outside the four cases
        // fall through without binding.
        switch (sortName) {
            case "图书":
            case "网授课":
            case "面授课":
                holder.bookView.bindCart(cartList, false);
                break;
            case "已下架商品":
                holder.bookView.bindCart(cartList, true);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cartTypes == null ? 0 : cartTypes.size();
    }

    /**
     * Replaces the category list and rebinds every row.
     */
    public void setCartTypes(List<GetCartListBean.ResultBean.CartListBean> cartTypes) {
        this.cartTypes = cartTypes;
        notifyDataSetChanged();
    }

    public static class ShoppingCartTypeViewHolder extends RecyclerView.ViewHolder {
        private final ShoppingCartBookView bookView;

        public ShoppingCartTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            bookView = itemView.findViewById(R.id.shopping_cart_type_product_view);
        }
    }
}
