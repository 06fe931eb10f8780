/*
 * Shows a list of coupon rows, each built from one CouponActivityListBean.ResultBean: a title made
 * of label images followed by the coupon name, an amount, an optional threshold line, a validity
 * text, and a usage note that can be expanded. setCoupons supplies the list and triggers a full
 * rebind. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which only forward to
 * onCreateItemViewHolder and bindViewHolder. The holder looks up every child view once per
 * inflated row, so binding needs no lookups. Taps on the right-hand button go to the listener from
 * setItemClickListener with the row's current position, while taps on the detail text only toggle
 * the note.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.util.List;

public class CollectionCenterRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Rows as given to setCoupons, held by reference; null until then, which getItemCount reports
     * as zero rows.
     */
    private List<CouponActivityListBean.ResultBean> coupons;

    /**
     * Receives right-button taps; it may stay null, and then taps are only reported to analytics.
     */
    private OnItemClickListener itemClickListener;

    /**
     * viewType is ignored: every row uses the same layout and holder class, so the cast in
     * onBindViewHolder always matches.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CollectionCenterViewHolder) holder, position);
    }

    public CollectionCenterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_center_recycler_item_layout, parent, false);
        return new CollectionCenterViewHolder(v);
    }

    /**
     * Rebuilds every part of the row from the bean and resets state a recycled holder may carry,
     * such as the expanded note and the selected button.
     */
    public void bindViewHolder(final CollectionCenterViewHolder holder, int position) {
        // A null entry returns early and leaves the views as a previous bind left them.
        CouponActivityListBean.ResultBean resultBean = coupons.get(position);
        if (resultBean == null) {
            return;
        }
        String couponLabel = resultBean.getCouponLabel();
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Each character of couponLabel adds one inline img tag whose src is the decimal resource
        // id. Characters other than 1 to 5 add nothing, and a repeated digit adds the same image
        // again. For "13" the builder holds two tags, for the first and third mipmap resources,
        // each followed by a space, before the name is appended. An empty or null label gives just
        // the name.
        if (!TextUtils.isEmpty(couponLabel)) {
            for (int i = 0; i < couponLabel.length(); i++) {
                String str = String.valueOf(couponLabel.charAt(i));
                switch (str) {
                    case "1":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_tongyong).appendStr("\"/> ");
                        break;
                    case "2":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_wangshouke).appendStr("\"/> ");
                        break;
                    case "3":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_mianshike).appendStr("\"/> ");
                        break;
                    case "4":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_tushu).appendStr("\"/> ");
                        break;
                    case "5":
                        builder.appendStr("<img src=\"").appendInt(R.mipmap.lingquanzhongxin_label_zhidingshangpin).appendStr("\"/> ");
                        break;
                    default:
                        break;
                }
            }
        }
        // Html.fromHtml calls this for each img tag with its src text, which is the resource id
        // written above, so parseInt turns it back into the id. Bounds must be set because the
        // image span draws the drawable within them; 2 pixels are added to the intrinsic height.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 2);
                return drawable;
            }
        };
        // The coupon name is appended to the same builder after the tags, so it goes through the
        // HTML parser together with them.
        Spanned title = Html.fromHtml(builder.appendStr(resultBean.getCouponName()).build(), imageGetter, null);
        holder.titleTv.setText(title);
        // The amount text starts with the fullwidth "￥" sign, so the span range 0 to 1 with
        // proportion 0.4 covers only that sign. The digits are the int that CommonUtil.divideToInt
        // returns for the subtract money with divisor "1".
        SpannableStringBuilder spannableStringBuilder = SpanTextBuilder.from(StringBuilderUtil.getBuilder().appendStr("￥").appendInt(CommonUtil.divideToInt(String.valueOf(resultBean.getSubtractMoney()), "1", 0, 4)).build(), holder.itemView.getContext())
                .setProportion(0.4f)
                .setStart(0)
                .setEnd(1)
                .build();
        holder.priceTv.setText(spannableStringBuilder);
        // A fullMoney of 0 hides the threshold line; otherwise the line reads "满", then the
        // converted amount, then "元可用".
        if (resultBean.getFullMoney() == 0) {
            holder.manJianPriceTv.setVisibility(View.GONE);
        } else {
            holder.manJianPriceTv.setVisibility(View.VISIBLE);
            holder.manJianPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("满").appendInt(CommonUtil.divideToInt(String.valueOf(resultBean.getFullMoney()), "1", 0, 4)).appendStr("元可用").build());
        }

        // When isCoupon is 1, the button is selected, the already-received image is shown and the
        // time label is used. Any other value deselects and hides both and prefers the day-based
        // text: a dayLabel of "7" gives "领取后7日有效". The time label is the fallback when dayLabel is
        // empty.
        if (resultBean.getIsCoupon() == 1) {
            holder.timeTv.setText(resultBean.getTimeLabel());
            holder.rightButtonIv.setSelected(true);
            holder.alreadyReceiveIv.setVisibility(View.VISIBLE);
        } else {
            holder.rightButtonIv.setSelected(false);
            holder.alreadyReceiveIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(resultBean.getDayLabel())) {
                holder.timeTv.setText(StringBuilderUtil.getBuilder().appendStr("领取后").appendStr(resultBean.getDayLabel()).appendStr("日有效").build());
            } else {
                holder.timeTv.setText(resultBean.getTimeLabel());
            }
        }
        // overlyingIv is shown for every isMutex value except 1.
        if (resultBean.getIsMutex() == 1) {
            holder.overlyingIv.setVisibility(View.GONE);
        } else {
            holder.overlyingIv.setVisibility(View.VISIBLE);
        }
        holder.useInfoTv.setText(resultBean.getDetailInfo());
        // The note is collapsed on each bind so that a recycled row that was expanded does not
        // show it for a new coupon.
        holder.detailInfoTv.setSelected(false);
        holder.useInfoTv.setVisibility(View.GONE);
        // The selected state of the detail text serves as the expand flag; each tap flips it and
        // shows or hides the note to match.
        holder.detailInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detailInfoTv.isSelected()) {
                    holder.detailInfoTv.setSelected(false);
                    holder.useInfoTv.setVisibility(View.GONE);
                } else {
                    holder.detailInfoTv.setSelected(true);
                    holder.useInfoTv.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The position is read at tap time with getBindingAdapterPosition rather than taken from
        // the bind, so it follows later moves. It is RecyclerView.NO_POSITION if the holder is no
        // longer bound.
        holder.rightButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Replaces the whole list and redraws every row; later changes to the same list object appear
     * only after another notify.
     */
    public void setCoupons(List<CouponActivityListBean.ResultBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's child views by id once; the TagTextView holds the usage note that the
     * detail text toggles.
     */
    public static class CollectionCenterViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceTv;
        private final TextView manJianPriceTv;
        private final TextView titleTv;
        private final TextView timeTv;
        private final TextView detailInfoTv;
        private final ImageView rightButtonIv;
        private final TagTextView useInfoTv;
        private final ImageView alreadyReceiveIv;
        private final ImageView overlyingIv;

        public CollectionCenterViewHolder(View itemView) {
            super(itemView);
            priceTv = itemView.findViewById(R.id.collection_center_adapter_item_price_tv);
            manJianPriceTv = itemView.findViewById(R.id.collection_center_adapter_item_man_jian_price_tv);
            titleTv = itemView.findViewById(R.id.collection_center_adapter_item_title_tv);
            timeTv = itemView.findViewById(R.id.collection_center_adapter_item_time_tv);
            detailInfoTv = itemView.findViewById(R.id.collection_center_adapter_item_detail_info_tv);
            rightButtonIv = itemView.findViewById(R.id.collection_center_adapter_item_right_button_iv);
            useInfoTv = itemView.findViewById(R.id.collection_center_adapter_item_collection_use_info_tv);
            alreadyReceiveIv = itemView.findViewById(R.id.collection_center_adapter_item_already_receive_iv);
            overlyingIv = itemView.findViewById(R.id.collection_center_adapter_item_overlying_iv);
        }
    }
}
