/*
 * Shows the user's usable coupons on the order confirmation page, each with category icons in
 * front of the name, the discount amount, a spending threshold, an expiry badge, a stacking
 * indicator and collapsible detail text. The adapter does not change selection itself: tapping a
 * coupon's selector reports the row position to CouponSelectListener. The owner then updates each
 * coupon's isChoose flag and calls refresh, and bindHolder redraws the selector from that flag.
 * setCoupons replaces the list and redraws everything.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.talvivel.ruidaschool.player.util.DateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 订单确认页选择优惠券的Adapter
 */
public class SelectCouponAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference, so changes the caller makes to its beans show up after
     * refresh().
     */
    private List<ValidUserCouponBean.Result> coupons;
    /**
     * May be null, in which case selector taps are only tracked.
     */
    private CouponSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectCouponViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOnCouponSelectListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public void setCoupons(List<ValidUserCouponBean.Result> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public SelectCouponViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_coupon_item_layout, parent, false);
        return new SelectCouponViewHolder(itemView);
    }

    public void bindHolder(@NonNull SelectCouponViewHolder holder, int position) {
        if (coupons != null) {
            ValidUserCouponBean.Result coupon = coupons.get(position);
            if (coupon != null) {
                // The label is a string of digit characters with one icon per character, e.g. "13"
                // adds the 通用 and 面授课 icons in that order before the name. Characters other than
                // 1–5 are skipped, and a repeated digit repeats its icon.
                String label = coupon.getCouponLabel();
                // 拼接标签图片：1-通用，2-网授课，3-面授课，4-图书，5-指定商品
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                if (!TextUtils.isEmpty(label)) {
                    for (int index = 0; index < label.length(); index++) {
                        String keyPrefix = String.valueOf(label.charAt(index));
                        switch (keyPrefix) {
                            case "1": // 通用
                                // The img src holds the drawable resource id written as a decimal
                                // integer; the ImageGetter below parses it back into an id.
                                builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_tongyong).appendStr("\"/> ");
                                break;
                            case "2": // 网授课
                                builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_wangshouke).appendStr("\"/> ");
                                break;
                            case "3": // 面授课
                                builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_mianshike).appendStr("\"/> ");
                                break;
                            case "4": // 图书
                                builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_tushu).appendStr("\"/> ");
                                break;
                            case "5": // 指定商品
                                builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_zhidingshangpin).appendStr("\"/> ");
                                break;
                        }
                    }
                }
                // The coupon name is appended after the icon tags and the whole string is parsed
                // as HTML, so markup inside the name is interpreted as well. A null tag handler
                // means unknown tags get default handling.
                holder.titleView.setText(Html.fromHtml(builder
                        .appendStr(coupon.getCouponName())
                        .build(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The source is always a decimal resource id written above, so parseInt
                        // yields an int id. The bounds make each icon 2 pixels taller than its
                        // intrinsic height.
                        int drawableId = Integer.parseInt(source);
                        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), drawableId);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 2);
                        return drawable;
                    }
                }, null));
                // 优惠金额样式
                SpannableStringBuilder result = SpanTextBuilder
                        .of(StringBuilderUtil.getBuilder().appendStr("￥").appendInt(CommonUtil.divideToInt(String.valueOf(coupon.getSubtractMoney()), "1", 0, 4)).build(), holder.itemView.getContext())
                        .setRelativeSize(0.4f)
                        .setForegroundColor(0)
                        .setStyle(Typeface.BOLD)
                        .build();
                holder.priceView.setText(result);
                // 优惠条件
                if (TextUtils.isEmpty(coupon.getFullMoney()) || "0".equals(coupon.getFullMoney()) || "0.00".equals(coupon.getFullMoney())) {
                    holder.conditionView.setVisibility(View.GONE);
                } else {
                    holder.conditionView.setVisibility(View.VISIBLE);
                    holder.conditionView.setText(StringBuilderUtil.getBuilder().appendStr("满").appendInt(CommonUtil.divideToInt(coupon.getFullMoney(), "1", 0, 4)).appendStr("元可用").build());
                }
                // The expiry string is parsed to epoch milliseconds, and the badge shows when
                // DateUtil.daysBetween of expiry and now is 3 or less.
                long timeInMillis = CommonUtil.parseDateTime(coupon.getExpireTime());
                if (DateUtil.daysBetween(timeInMillis, System.currentTimeMillis()) <= 3) {
                    holder.expireView.setVisibility(View.VISIBLE);
                    // 显示即将过期的标签
                    holder.expireView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.person_coupons_lab_expired));
                } else {
                    holder.expireView.setVisibility(View.GONE);
                }
                holder.selectView.setSelected(coupon.isChoose());
                // An isMutex of 1 hides the stacking indicator; every other value shows it.
                if (coupon.getIsMutex() == 1) {
                    holder.layingView.setVisibility(View.GONE);
                } else {
                    holder.layingView.setVisibility(View.VISIBLE);
                }
                holder.detailDescView.setText(coupon.getDetailInfo());
                // The detail section is reset to collapsed on every bind, so a recycled row does
                // not keep another coupon's expanded state.
                holder.detailInfoView.setSelected(false);
                holder.detailDescView.setVisibility(View.GONE);
                holder.timeView.setText(coupon.getTimeLabel());
                // The detail toggle's own selected state serves as the expanded flag. Nothing is
                // stored in the bean, so any rebind, such as refresh(), collapses the detail
                // again.
                holder.detailInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.detailInfoView.isSelected()) {
                            holder.detailInfoView.setSelected(false);
                            holder.detailDescView.setVisibility(View.GONE);
                        } else {
                            holder.detailInfoView.setSelected(true);
                            holder.detailDescView.setVisibility(View.VISIBLE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at click time rather than captured at bind
                            // time, so it stays correct after list changes. It can be
                            // RecyclerView.NO_POSITION when the row is no longer bound.
                            listener.onSelect(holder.getBindingAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Redraws all rows after the owner has changed isChoose on the held beans.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of a tapped selector.
     */
    public interface CouponSelectListener {
        void onSelect(int position);
    }

    public static class SelectCouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceView;
        private final TextView conditionView;
        private final TextView titleView;
        private final TextView timeView;
        private final TextView detailInfoView;
        private final TextView detailDescView;
        private final ImageView selectView;
        private final ImageView expireView;
        private final ImageView layingView;

        public SelectCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.select_coupon_adapter_item_price_tv);
            conditionView = itemView.findViewById(R.id.select_coupon_adapter_item_condition_tv);
            titleView = itemView.findViewById(R.id.select_coupon_adapter_item_title_tv);
            timeView = itemView.findViewById(R.id.select_coupon_adapter_item_time_tv);
            detailInfoView = itemView.findViewById(R.id.select_coupon_adapter_item_detail_info_tv);
            detailDescView = itemView.findViewById(R.id.select_coupon_adapter_item_detail_info_desc_tv);
            selectView = itemView.findViewById(R.id.select_coupon_adapter_item_select_iv);
            expireView = itemView.findViewById(R.id.select_coupon_adapter_item_expire_iv);
            layingView = itemView.findViewById(R.id.select_coupon_adapter_item_laying_tv);
        }
    }
}
