/*
 * Binds the user's valid coupons into selectable cards showing the amount, the minimum-spend
 * condition, the category, the validity range and a near-expiry reminder. The choose icon's
 * selected state comes from each coupon's isSelect flag, so the adapter only reports a tap and
 * leaves changing flags and refreshing through setCoupons() to the listener's owner. Strings are
 * assembled with StringBuilderUtil, and the amount gets a size span so the number is drawn larger
 * than the currency sign.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ChooseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and may be null, which gives zero rows.
     */
    private List<ValidUserCouponBean.ResultBean> coupons;
    private OnCouponSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CouponViewHolder)holder, position);
    }

    public void setCoupons(List<ValidUserCouponBean.ResultBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the card root's layout params
        // without adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.activity_choose_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }

    public void bindViewHolder(CouponViewHolder holder, int position) {
        ValidUserCouponBean.ResultBean result = coupons.get(position);
        // A null coupon returns before any view is set, so a recycled holder keeps whatever the
        // previous coupon bound into it.
        if (result == null) {
            return;
        }

        holder.chooseIcon.setSelected(result.isSelect());
        holder.nameText.setText(result.getCouponName());
        // Builds the minimum-spend line by wrapping the full-money value between "满" and "可用".
        holder.conditionPriceText.setText(StringBuilderUtil.getBuilder().appendStr("满").appendStr(result.getFullMoney())
                .appendStr("可用").build());
        holder.conditionText.setText(StringBuilderUtil.getBuilder().appendStr(result.getCategory()).build());
        // Both timestamps are parsed and re-formatted as yyyy.MM.dd, then joined with "-" after
        // "有效期" into a single range line.
        String grantDate = CommonUtil.formatTime(CommonUtil.parseDateTime(result.getGrantTime()), "yyyy.MM.dd");
        String expireDate = CommonUtil.formatTime(CommonUtil.parseDateTime(result.getExpireTime()), "yyyy.MM.dd");
        holder.expireDateText.setText(StringBuilderUtil.getBuilder().appendStr("有效期").appendStr(grantDate)
                .appendStr("-").appendStr(expireDate).build());
        // The reminder text shows only for coupons flagged as quick-expiring and is hidden
        // otherwise, which also resets recycled rows.
        holder.expireRemindText.setVisibility(result.isQuickExpire() ? View.VISIBLE : View.GONE);

        // enlarge the amount, leaving the currency sign at its normal size
        String sourcePriceText = StringBuilderUtil.getBuilder().appendStr("￥")
                .appendStr(result.getDeductionMoney()).build();
        // The second argument true makes 36 a size in dip, so the amount scales with screen
        // density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(36, true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourcePriceText);
        // The span starts at index 1 and so skips only the one-character "￥". For "￥50" (length 3)
        // it covers indices 1 to 3, which is "50", and the sign keeps the TextView's own size.
        spannableStringBuilder.setSpan(sizeSpan, 1, sourcePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(spannableStringBuilder);

        holder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it stays correct after items
                    // move. During a pending layout it can be RecyclerView.NO_POSITION (-1), which
                    // the listener must handle.
                    listener.onCouponSelected(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no coupon list is set.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * The holder is static, so it holds no reference to the adapter and only caches the card's
     * seven views.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceText;
        private final TextView conditionPriceText;
        private final TextView nameText;
        private final TextView conditionText;
        private final TextView expireRemindText;
        private final TextView expireDateText;
        private final ImageView chooseIcon;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);

            priceText = itemView.findViewById(R.id.tv_coupon_price);
            conditionPriceText = itemView.findViewById(R.id.tv_coupon_use_condition_price);
            nameText = itemView.findViewById(R.id.tv_activity_detail_coupon_name);
            conditionText = itemView.findViewById(R.id.tv_coupon_use_condition2);
            expireRemindText = itemView.findViewById(R.id.tv_coupon_expire_remind);
            expireDateText = itemView.findViewById(R.id.tv_coupon_expire_date);
            chooseIcon = itemView.findViewById(R.id.iv_choose_coupon);
        }
    }

    /**
     * Callback for a tap on a coupon's choose icon. It receives only the adapter position, so the
     * receiver must look up the coupon and update selection flags itself.
     */
    public interface OnCouponSelectListener {
        void onCouponSelected(int position);
    }
}
