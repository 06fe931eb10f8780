/*
 * Shows up to four teacher avatars for one available product inside a horizontal nested list.
 * getItemCount caps the row count at four. bindItem loads circular avatars for positions 0 to 2,
 * while position 3 always shows a fixed "more teachers" icon. The parent adapter creates one
 * instance per product row and feeds it through setItems.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;

import java.util.List;

/**
 * 说明:可用商品老师列表
 */
public class AvailableProductsTeachersRecyclerAdapter extends RecyclerView.Adapter {

    private List<CouponUseProductBean.ResultBean.ListBean.TeachersBean> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AvailableProductsTeachersViewHolder availableProductsTeachersViewHolder = (AvailableProductsTeachersViewHolder) holder;
        bindItem(availableProductsTeachersViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AvailableProductsTeachersViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the view gets the RecyclerView's default layout params
        // when it is attached.
        View view = View.inflate(parent.getContext(), R.layout.adailable_products_course_teachers, null);
        return new AvailableProductsTeachersViewHolder(view);
    }

    public void bindItem(AvailableProductsTeachersViewHolder holder, int position) {
        //第四个位置显示"更多老师"图标
        if (position == 3) {
            holder.avatarIv.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
        } else {
            CouponUseProductBean.ResultBean.ListBean.TeachersBean teachersBean = items.get(position);
            if (teachersBean == null) {
                return;
            }
            GlideUtil.loadCircleImage(holder.itemView.getContext(), holder.avatarIv, teachersBean.getAvatar(), R.drawable.bg_oval_loading);
        }
    }

    @Override
    public int getItemCount() {
        // A list of 7 gives 4 rows, a list of 2 gives 2, and null gives none.
        if (items == null) {
            return 0;
        } else {
            if (items.size() > 4) {
                return 4;
            } else {
                return items.size();
            }
        }
    }

    public void setItems(List<CouponUseProductBean.ResultBean.ListBean.TeachersBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class AvailableProductsTeachersViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarIv;

        public AvailableProductsTeachersViewHolder(@NonNull View rootView) {
            super(rootView);
            avatarIv = rootView.findViewById(R.id.available_products_course_teachers_iv);
        }

    }

}
