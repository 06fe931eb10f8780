/*
 * Renders the products a coupon can be used on: cover image, name, sale tag, formatted price and a
 * horizontal strip of teacher avatars driven by a nested AvailableProductsTeachersRecyclerAdapter.
 * setItems replaces the list and rebinds, and RecyclerView creation and binding are forwarded to
 * inflateViewHolder and bindItem. Taps on the row and on the cart icon go to an optional
 * CourseItemListener, each with an index derived from the holder's position at click time.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 说明:可用商品
 */
public class AvailableProductsRecyclerAdapter extends RecyclerView.Adapter {

    private List<CouponUseProductBean.ResultBean.ListBean> items;

    /**
     * Checked at click time; when it is null, clicks still reach the analytics helper.
     */
    private CourseItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollectionCenterViewHolder collectionCenterViewHolder = (CollectionCenterViewHolder) holder;
        bindItem(collectionCenterViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CollectionCenterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_available_products_recycler_item_layout, parent, false);
        return new CollectionCenterViewHolder(view);
    }

    public void bindItem(CollectionCenterViewHolder holder, int position) {
        // Only reached for positions below getItemCount; null entries return before any view is
        // changed.
        CouponUseProductBean.ResultBean.ListBean listBean = items.get(position);
        if (listBean == null) {
            return;
        }
        // 封面
        GlideUtil.loadRoundedImage(holder.picIv, listBean.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);
        //标题
        holder.titleTv.setText(listBean.getName());
        //类型
        holder.courseTypeTv.setText(listBean.getSale_tag());
        //价格
        BigDecimal price = CommonUtil.roundDecimal(String.valueOf(listBean.getSale_price()), 2, 0);
        // The sale price is turned into a string and passed through CommonUtil.roundDecimal with
        // the arguments 2 and 0. The resulting BigDecimal is appended after "￥", and
        // SpannableTextUtil then receives that text with the value 12.
        holder.priceTv.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("￥").appendObject(price).build()));
        //老师
        List<CouponUseProductBean.ResultBean.ListBean.TeachersBean> teachers = listBean.getTeachers();
        // A new nested adapter is made on every bind, so a recycled holder drops the previous
        // product's teachers. The layout manager and spacing stay as set in the holder
        // constructor.
        AvailableProductsTeachersRecyclerAdapter availableProductsTeachersRecyclerAdapter = new AvailableProductsTeachersRecyclerAdapter();
        holder.teachersRv.setAdapter(availableProductsTeachersRecyclerAdapter);
        availableProductsTeachersRecyclerAdapter.setItems(teachers);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the holder's current binding position minus one, read at click time
                    // so it follows later inserts or moves; a row at position 1 reports 0.
                    listener.onItemClick(view, holder.getBindingAdapterPosition() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.cartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Uses the same minus-one index as the row click, so both callbacks agree for
                    // a given row.
                    listener.onLogOutCourse(holder.getBindingAdapterPosition() - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null-safe so the adapter can be attached before the data loads.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<CouponUseProductBean.ResultBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class CollectionCenterViewHolder extends RecyclerView.ViewHolder {

        private final ImageView picIv;
        private final ImageView cartIv;
        private final TextView titleTv;
        private final TextView courseTypeTv;
        private final TextView priceTv;
        private final RecyclerView teachersRv;

        public CollectionCenterViewHolder(@NonNull View rootView) {
            super(rootView);
            picIv = rootView.findViewById(R.id.available_products_pic_iv);
            cartIv = rootView.findViewById(R.id.available_products_add_cart_or_to_study_iv);
            titleTv = rootView.findViewById(R.id.available_products_title_tv);
            courseTypeTv = rootView.findViewById(R.id.available_products_course_type_tv);
            priceTv = rootView.findViewById(R.id.available_products_price_tv);
            teachersRv = rootView.findViewById(R.id.available_products_adapter_recyclerView);
            // Added once per holder, because RecyclerView keeps every decoration it is given and a
            // second add would stack. Each teacher avatar gets a right-hand gap of 8dp, converted
            // to pixels.
            teachersRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(rootView.getContext(), 8.0F), 0);
                }
            });
            // Horizontal orientation places the avatars in a single row inside the product item.
            teachersRv.setLayoutManager(new DLLinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        }

    }

    public void setListener(CourseItemListener listener) {
        this.listener = listener;
    }
}
