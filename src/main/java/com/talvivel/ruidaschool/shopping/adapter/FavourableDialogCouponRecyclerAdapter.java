/*
 * Shows a product's coupons using the same row layout and view ids as the coupon center list, one
 * row per CouponListBean. Binding builds the title from label images plus the coupon name through
 * Html.fromHtml, formats the amount and threshold, picks the validity text, and sets the claimed
 * and mutex markers. Unlike the coupon center rows, no usage note is set, and the detail text is
 * collapsed to zero height with no click handler, so the row cannot expand. Taps on the right-hand
 * button go to the listener from setItemClickListener, with the row's position at tap time.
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
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.util.List;

public class FavourableDialogCouponRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Rows as passed to setCoupons; null means zero rows.
     */
    private List<ProductDetailBean.ResultBean.ActivityBean.CouponListBean> coupons;

    /**
     * Optional; with none set, button taps are only reported to analytics.
     */
    private OnItemClickListener itemClickListener;

    /**
     * viewType is ignored because every row has the same layout, so the cast in onBindViewHolder
     * always matches the holder made here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CollectionCenterViewHolder) holder, position);
    }

    /**
     * Inflates the coupon center item layout into this class's own nested holder type, which has
     * the same name as the coupon center holder.
     */
    public CollectionCenterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_center_recycler_item_layout, parent, false);
        return new CollectionCenterViewHolder(v);
    }

    public void bindViewHolder(final CollectionCenterViewHolder holder, int position) {
        ProductDetailBean.ResultBean.ActivityBean.CouponListBean couponListBean = coupons.get(position);
        // A null entry returns early and leaves the views as a previous bind set them.
        if (couponListBean == null) {
            return;
        }
        String couponLabel = couponListBean.getCouponLabel();
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Adds one img tag per recognised label character, in order: "25" adds the second and
        // fifth label images, and other characters add nothing.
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
        // Each img src is the resource id as decimal text and is parsed back here. Bounds are set
        // to the intrinsic width and the intrinsic height plus 2, because the image span draws
        // within them.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 2);
                return drawable;
            }
        };
        // The coupon name follows the tags and goes through the HTML parser with them.
        Spanned title = Html.fromHtml(builder.appendStr(couponListBean.getCouponName()).build(), imageGetter, null);
        holder.titleTv.setText(title);
        // Only the leading "￥" falls in the range 0 to 1, so proportion 0.4 applies to the sign
        // alone. The digits come from CommonUtil.divideToInt on the subtract money.
        SpannableStringBuilder spannableStringBuilder = SpanTextBuilder.from(StringBuilderUtil.getBuilder().appendStr("￥").appendInt(CommonUtil.divideToInt(String.valueOf(couponListBean.getSubtractMoney()), "1", 0, 4)).build(), holder.itemView.getContext())
                .setProportion(0.4f)
                .setStart(0)
                .setEnd(1)
                .build();
        holder.priceTv.setText(spannableStringBuilder);
        // Zero hides the threshold line.
        if (couponListBean.getFullMoney() == 0) {
            holder.manJianPriceTv.setVisibility(View.GONE);
        } else {
            holder.manJianPriceTv.setVisibility(View.VISIBLE);
            holder.manJianPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("满").appendInt(CommonUtil.divideToInt(String.valueOf(couponListBean.getFullMoney()), "1", 0, 4)).appendStr("元可用").build());
        }

        // isCoupon 1 marks the row as claimed and shows the time label. Otherwise a non-empty
        // dayLabel gives "领取后" + dayLabel + "日有效", so "30" gives "领取后30日有效".
        if (couponListBean.getIsCoupon() == 1) {
            holder.timeTv.setText(couponListBean.getTimeLabel());
            holder.rightButtonIv.setSelected(true);
            holder.alreadyReceiveIv.setVisibility(View.VISIBLE);
        } else {
            holder.rightButtonIv.setSelected(false);
            holder.alreadyReceiveIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(couponListBean.getDayLabel())) {
                holder.timeTv.setText(StringBuilderUtil.getBuilder().appendStr("领取后").appendStr(couponListBean.getDayLabel()).appendStr("日有效").build());
            } else {
                holder.timeTv.setText(couponListBean.getTimeLabel());
            }
        }
        // overlyingIv is hidden only when isMutex is 1.
        if (couponListBean.getIsMutex() == 1) {
            holder.overlyingIv.setVisibility(View.GONE);
        } else {
            holder.overlyingIv.setVisibility(View.VISIBLE);
        }
        // The usage note stays hidden and the detail text gets a height of 0, so neither takes
        // space in this list. Setting this on every bind keeps the row collapsed whatever state
        // the holder had before.
        holder.useInfoTv.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = holder.detailInfoTv.getLayoutParams();
        layoutParams.height = 0;
        holder.detailInfoTv.setLayoutParams(layoutParams);
        // The position is read at tap time through getBindingAdapterPosition, so it reflects later
        // inserts or moves; it is RecyclerView.NO_POSITION if the holder is unbound.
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
     * Replaces the list and redraws all rows.
     */
    public void setCoupons(List<ProductDetailBean.ResultBean.ActivityBean.CouponListBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Same fields and ids as the coupon center holder; here detailInfoTv is used only to have its
     * height set to zero.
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
