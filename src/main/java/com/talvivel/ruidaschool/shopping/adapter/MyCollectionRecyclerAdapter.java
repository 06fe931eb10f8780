/*
 * Binds a list of collected products into rows showing name, sale tag, price, cover image and up
 * to four teacher icons. setItems supplies the list and triggers a full rebind, and each bind
 * reads one entry and replaces the row's click handlers. Tapping a row opens the product detail
 * screen unless the product is stopped for sale, in which case a toast is shown instead. The
 * delete icon forwards its tap to the listener given to setItemClickListener, which may be left
 * unset.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.widget.StackingImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * Describe：我的收藏
 */
public class MyCollectionRecyclerAdapter extends RecyclerView.Adapter<MyCollectionRecyclerAdapter.MyCollectionViewHolder> {

    /**
     * The caller's list itself, not a copy. Null counts as empty in getItemCount, so
     * onBindViewHolder is only reached with a non-null list.
     */
    private List<ProductCollectBean.ResultBean.ListBean> items;
    /**
     * Receives delete-icon taps. When it is null, those taps only reach the analytics call.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public MyCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_collection_recycler_item_layout, parent, false);
        return new MyCollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollectionViewHolder holder, int position) {

        ProductCollectBean.ResultBean.ListBean item = items.get(position);

        // A null entry returns before any view or handler is set.
        if (item == null) {
            return;
        }

        holder.titleTv.setText(item.getName());
        holder.subTitleTv.setText(item.getSale_tag());

        // Tag 1 shows a fixed label in place of the price. Any other tag shows the sale price,
        // rounded to two places and prefixed by one character, passed with size 12 to
        // SpannableTextUtil.
        if (item.getTag() == 1) {
            holder.priceTv.setText("\u514D\u8D39");
        } else {

            BigDecimal bigDecimal = CommonUtil.roundDecimal(String.valueOf(item.getSale_price()), 2, 0);

            holder.priceTv.setText(SpannableTextUtil.getInstance()
                    .createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("\uFFE5").appendObject(bigDecimal).build()));

        }

        // A product stopped for sale loads its cover together with the sold-out mask resource, and
        // otherwise only the cover loads. Both calls pass 8 as their last argument.
        if (item.isStopSale()) {
            holder.icon.loadImageWithPlaceholder(item.getCover_url(), R.mipmap.shopcart_mask_soldout, 8);
        } else {
            holder.icon.loadSingleImage(item.getCover_url(), 8);
        }

        // The handler captures this bind's item, so it is set again on every bind to keep taps
        // tied to the row's current product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stopped product ends at the toast and never opens detail. The analytics call
                // runs on both paths.
                if (item.isStopSale()) {
                    ToastUtil.showToast(holder.itemView.getContext(), "商品已下架");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ProductDetailNavigator.openProductDetail(holder.itemView.getContext(), String.valueOf(item.getProductID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    // The listener receives the binding position minus one, so the row at adapter
                    // position 2 reports 1. An unbound holder yields NO_POSITION (-1), which is
                    // reported as -2.
                    itemClickListener.onItemClick(v, holder.getBindingAdapterPosition() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        List<ProductCollectBean.ResultBean.ListBean.TeachersBean> teachers = item.getTeachers();

        // Recycled holders still carry icons from their previous item, so the row is emptied
        // first. An item with no teachers returns here with the icon row left empty.
        holder.teacherIconLayout.removeAllViews();
        if (teachers == null || teachers.size() == 0) {
            return;
        }

        // Only indices 0 to 3 add a view: 0 to 2 get circular avatars, 3 gets a fixed icon
        // resource, and 4 onward are skipped. With six teachers, the row holds three avatars plus
        // the fixed icon. A null teacher is skipped without shifting the rest, so a null at index
        // 1 with three teachers leaves two avatars.
        for (int i = 0; i < teachers.size(); i++) {

            if (i > 3) {
                continue;
            }

            ProductCollectBean.ResultBean.ListBean.TeachersBean teachersBean = teachers.get(i);

            if (teachersBean == null) {
                continue;
            }

            ImageView imageView = new ImageView(holder.itemView.getContext());
            // Each icon is 24dp square with an 8dp left margin, converted to pixels for the
            // current display.
            LinearLayout.LayoutParams imagePl = new LinearLayout.LayoutParams(CommonUtil.dp2px(holder.itemView.getContext(), 24f), CommonUtil.dp2px(holder.itemView.getContext(), 24f));
            imagePl.leftMargin = CommonUtil.dp2px(holder.itemView.getContext(), 8f);
            imageView.setLayoutParams(imagePl);

            if (i < 3) {
                GlideUtil.loadCircleImage(holder.itemView.getContext(), imageView, teachersBean.getAvatar(), R.drawable.circle_a0a0a0_4dp_shape);
                holder.teacherIconLayout.addView(imageView);
            } else {
                imageView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
                holder.teacherIconLayout.addView(imageView);
            }

        }

    }

    /**
     * Replaces the list reference and rebinds every row. Passing null empties the list.
     */
    public void setItems(List<ProductCollectBean.ResultBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once per inflated layout, so binds only set values.
     */
    public static class MyCollectionViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout teacherIconLayout;
        private final TextView titleTv, subTitleTv, priceTv;
        private final StackingImageView icon;
        private final ImageView deleteIv;

        public MyCollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            teacherIconLayout = itemView.findViewById(R.id.my_collection_adapter_item_teacher_icon_layout);
            icon = itemView.findViewById(R.id.my_collection_adapter_item_icon_iv);
            titleTv = itemView.findViewById(R.id.my_collection_adapter_item_title_tv);
            subTitleTv = itemView.findViewById(R.id.my_collection_adapter_item_sub_title_tv);
            priceTv = itemView.findViewById(R.id.my_collection_adapter_item_price_tv);
            deleteIv = itemView.findViewById(R.id.my_collection_adapter_item_delete_iv);
        }

    }

}
