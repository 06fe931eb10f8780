/*
 * Shows coupon entries in a RecyclerView, one card per ActivityCouponListBean.ResultBean.
 * setCoupons swaps in a whole new list and redraws every row, and getItemCount reports zero until
 * a list has been set. Each bind fills the card's amount, name, spend threshold, category and
 * validity range, and picks a status badge from the entry's status string. It also wires a tap
 * that passes the row's current position to the listener given through setItemClickListener. The
 * listener is read at tap time, so it may be set before or after the list.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ActivityCouponListBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;

import java.util.List;

public class BottomSheetDialogAdapter extends RecyclerView.Adapter<BottomSheetDialogAdapter.BottomSheetDialogViewHolder> {

    /**
     * Held by reference; null means no rows. A null entry binds nothing, so that row keeps
     * whatever the recycled holder showed before.
     */
    private List<ActivityCouponListBean.ResultBean> coupons;
    /**
     * Optional; while it is null, taps on a card do nothing.
     */
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public BottomSheetDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the parent's layout params are not applied to the card's
        // root view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_course_detail_activity_list_coupon_item, null);
        return new BottomSheetDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetDialogViewHolder holder, int position) {
        // position stays below getItemCount, so the get is in range as long as the list only
        // changes through setCoupons.
        ActivityCouponListBean.ResultBean resultBean = coupons.get(position);
        if(resultBean != null){
            //优惠券金额
            String price = "￥" + resultBean.getDeductionMoney();
            // The size is 28 in density-independent units, because the second argument is true.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(28, true);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(price);
            // The span starts at index 1, so only the amount after the currency sign is enlarged;
            // for "￥50", "50" is drawn at 28dp and "￥" keeps the layout's size.
            spannableStringBuilder.setSpan(absoluteSizeSpan,1,price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(spannableStringBuilder);
            //优惠券名称
            holder.nameText.setText(resultBean.getCouponName());
            //条件金额
            holder.conditionPriceText.setText("满" + resultBean.getFullMoney() + "元可用");
            //使用条件
            holder.conditionText.setText(resultBean.getCategory());
            //有效期
            String startDate = CommonUtil.formatTime(CommonUtil.parseDateTime(resultBean.getStartTime()),"yyyy.MM.dd");
            // Both times are parsed and reformatted as year.month.day, then joined as the "有效期"
            // label, start date, "-", end date.
            String endDate = CommonUtil.formatTime(CommonUtil.parseDateTime(resultBean.getEndTime()),"yyyy.MM.dd");
            holder.expireDateText.setText(StringBuilderUtil.getBuilder()
                    .appendStr("有效期")
                    .appendStr(startDate)
                    .appendStr("-")
                    .appendStr(endDate)
                    .build());
            //优惠券状态
            switch (resultBean.getStatus()) {
                // Still claimable, so no badge is shown.
                case "ing":
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                // Already claimed: the badge is shown with its resource image.
                case "have":
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    GlideUtil.loadResourceImage(holder.statusIcon, R.mipmap.youhuiquan_yilingqu);
                    break;
                // Sold out: shown with a different resource image. Any status other than these
                // three leaves the icon's visibility and image unchanged from the holder's
                // previous bind.
                case "over":
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    GlideUtil.loadResourceImage(holder.statusIcon, R.mipmap.youhuiquan_yiqiangguang);
                    break;
            }
            //优惠券点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // The position is read when the tap happens instead of using the bound
                        // position, so the index follows later inserts and moves. For an item
                        // already removed it is RecyclerView.NO_POSITION (-1).
                        itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Keeps the caller's list itself and refreshes all rows; later edits to that list are only
     * seen after another notify.
     */
    public void setCoupons(List<ActivityCouponListBean.ResultBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Finds each child view once per inflated card, so binds don't repeat the lookups.
     */
    public static class BottomSheetDialogViewHolder extends RecyclerView.ViewHolder{

        TextView priceText; //优惠券金额
        TextView nameText;  //优惠券名称
        TextView conditionPriceText;    //使用条件金额
        TextView conditionText; //使用条件
        TextView expireDateText;    //过期时间
        ImageView statusIcon;   //优惠券状态icon

        public BottomSheetDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_coupon_price);
            conditionPriceText = itemView.findViewById(R.id.tv_coupon_use_condition_price);
            nameText = itemView.findViewById(R.id.tv_activity_detail_coupon_name);
            conditionText = itemView.findViewById(R.id.tv_coupon_use_condition2);
            expireDateText = itemView.findViewById(R.id.tv_coupon_expire_date);
            statusIcon = itemView.findViewById(R.id.iv_coupon_status);
        }
    }
}
