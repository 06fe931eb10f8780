/*
 * Shows a read-only list of past coupons in a RecyclerView, with one inflated row for each
 * CouponActivityListBean.ResultBean. setCoupons swaps in a new list and redraws every row, and
 * getItemCount treats a null list as empty. Each bind builds the title as HTML whose img tags
 * carry drawable resource ids, which an ImageGetter turns back into drawables. It then formats the
 * amount and the spending threshold and picks a status stamp from the use status. Within one row,
 * the expand toggle's selected state and the detail text's visibility are kept in step and reset
 * on every bind.
 */
package com.talvivel.ruidaschool.mine.adapter;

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
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.util.List;

public class CouponHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; it is null until setCoupons is called.
     */
    private List<CouponActivityListBean.ResultBean> coupons;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VH rows.
        bindViewHolder((VH) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound;
     * passing null empties the list.
     */
    public void setCoupons(List<CouponActivityListBean.ResultBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public VH inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupon_history_recycler_item_layout, parent, false);
        return new VH(view);
    }

    public void bindViewHolder(@NonNull final VH holder, int position) {
        // Null entries return early without touching the row's views.
        CouponActivityListBean.ResultBean bean = coupons.get(position);
        if (bean == null) {
            return;
        }
        final String label = bean.getCouponLabel();
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Each label character that is a digit from 1 to 5 adds one icon tag before the name, and
        // any other character adds nothing; a repeated digit adds its icon again. For label "14"
        // the text becomes an img tag for the tongyong icon, then one for the tushu icon, then the
        // coupon name.
        if (!TextUtils.isEmpty(label)) {
            char[] char_arr = label.toCharArray();
            for (char charRaw : char_arr) {
                String c = String.valueOf(charRaw);
                switch (c) {
                    case "1":
                        // The src holds the integer resource id as text, and the ImageGetter below
                        // parses it back.
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_grey_tongyong).appendStr("\"/> ");
                        break;
                    case "2":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_grey_wangshouke).appendStr("\"/> ");
                        break;
                    case "3":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_grey_mianshouke).appendStr("\"/> ");
                        break;
                    case "4":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_grey_tushu).appendStr("\"/> ");
                        break;
                    case "5":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_grey_zhidingshangpin).appendStr("\"/> ");
                        break;
                    default:
                        break;
                }
            }
        }

        // fromHtml calls the ImageGetter once for each img tag; the coupon name is appended after
        // the tags and is parsed as HTML as well.
        holder.title.setText(Html.fromHtml(builder.appendStr(bean.getCouponName()).build(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source is the resource id that the label loop wrote into the tag.
                int id = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(
                        holder.itemView.getContext(), id);
                // Intrinsic bounds let the icon render inline at its natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
        // The amount goes through CommonUtil.divideToInt and gets a yuan-sign prefix;
        // SpanTextBuilder then applies its proportion, color and style settings before the text is
        // shown.
        SpannableStringBuilder priceBuilder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                .appendStr("￥").appendInt(CommonUtil.divideToInt
                        (String.valueOf(bean.getSubtractMoney()), "1", 0, 4)).build(), holder.itemView.getContext())
                .setProportion((float) 0.4)
                .setColor(0)
                .setStyle(1)
                .build();
        holder.price.setText(priceBuilder);
        // A zero threshold hides the condition text; otherwise, for a threshold that converts to
        // 100, it reads 满100元可用.
        if (bean.getFullMoney() == 0) {
            holder.fullMoneyPrice.setVisibility(View.GONE);
        } else {
            holder.fullMoneyPrice.setVisibility(View.VISIBLE);
            holder.fullMoneyPrice.setText(StringBuilderUtil.getBuilder().appendStr("满").appendInt(
                    CommonUtil.divideToInt(String.valueOf(bean.getFullMoney()), "1", 0, 4)).appendStr("元可用").build());
        }
        holder.time.setText(bean.getTimeLabel());
        // An isMutex of 1 hides the stacking icon; every other value shows it.
        if (bean.getIsMutex() == 1) {
            holder.overlyingIcon.setVisibility(View.GONE);
        } else {
            holder.overlyingIcon.setVisibility(View.VISIBLE);
        }
        // Made visible first because the default branch below may have hidden it on an earlier
        // bind of this recycled row.
        holder.receiveIcon.setVisibility(View.VISIBLE);
        // Status 0 or 3 shows the expired stamp, status 1 or 2 shows the used stamp, and any other
        // value hides the icon.
        switch (bean.getUseStatus()) {
            case "3":
            case "0":
                //过期
                GlideUtil.loadResourceImage(holder.receiveIcon,R.mipmap.historycoupons_lab_yiguoqi);
                break;
            case "2":
            case "1":
                //已使用
                GlideUtil.loadResourceImage(holder.receiveIcon,R.mipmap.historycoupons_lab_used);
                break;
            default:
                holder.receiveIcon.setVisibility(View.GONE);
                break;
        }
        holder.detailInfo.setText(bean.getDetailInfo());
        // A recycled row may have been expanded, so each bind starts collapsed.
        holder.expandToggle.setSelected(false);
        holder.detailInfo.setVisibility(View.GONE);
        // A new listener is set on each bind so it captures this holder; it flips the toggle and
        // the detail text together so the two never disagree.
        holder.expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.expandToggle.isSelected()) {
                    holder.expandToggle.setSelected(false);
                    holder.detailInfo.setVisibility(View.GONE);
                } else {
                    holder.expandToggle.setSelected(true);
                    holder.detailInfo.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private final TextView price;
        private final TextView fullMoneyPrice;
        private final TextView title;
        private final TextView time;
        private final TextView expandToggle;
        private final TagTextView detailInfo;
        private final ImageView receiveIcon;
        private final ImageView overlyingIcon;

        public VH(@NonNull View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.coupon_history_adapter_item_price_tv);
            fullMoneyPrice = itemView.findViewById(R.id.coupon_history_adapter_item_man_jian_price_tv);
            title = itemView.findViewById(R.id.coupon_history_adapter_item_title_tv);
            time = itemView.findViewById(R.id.coupon_history_adapter_item_time_tv);
            expandToggle = itemView.findViewById(R.id.coupon_history_adapter_item_detail_info_tv);
            detailInfo = itemView.findViewById(R.id.coupon_history_adapter_item_collection_use_info_tv);
            receiveIcon = itemView.findViewById(R.id.coupon_history_adapter_item_already_receive_iv);
            overlyingIcon = itemView.findViewById(R.id.coupon_history_adapter_item_overlying_iv);
        }
    }
}
