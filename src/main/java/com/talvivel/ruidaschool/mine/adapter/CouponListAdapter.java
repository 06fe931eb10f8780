/*
 * Shows the coupon list in a RecyclerView, one row per CouponActivityListBean.ResultBean, using
 * the same binding steps as the history list. It adds colored label icons, a right-hand button
 * that is always selected, and a near-expiry badge. setCoupons replaces the list and redraws, and
 * getItemCount treats null as empty. Taps on the right button go to the OnItemClickListener set
 * through setOnItemClickListener, with the row position read at tap time, and are also reported to
 * SensorsDataAutoTrackHelper. The expand toggle and detail text are reset to collapsed on every
 * bind.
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
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.util.DateUtil;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; it is null until setCoupons is called, and while null the adapter reports
     * no items.
     */
    private List<CouponActivityListBean.ResultBean> coupons;
    /**
     * May stay null; the button's click handler checks for null before calling it.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CouponListViewHolder rows.
        bindViewHolder((CouponListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CouponListViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_center_recycler_item_layout, parent, false);
        return new CouponListViewHolder(view);
    }

    public void bindViewHolder(@NonNull final CouponListViewHolder holder, int position) {
        CouponActivityListBean.ResultBean bean = coupons.get(position);
        if (bean == null) {
            return;
        }
        final String label = bean.getCouponLabel();
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Each digit from 1 to 5 in the label adds one inline icon tag before the name, in label
        // order, and other characters are ignored. A label of "52" yields the zhidingshangpin
        // icon, then the wangshouke icon, then the name.
        if (!TextUtils.isEmpty(label)) {
            char[] char_arr = label.toCharArray();
            for (char charRaw : char_arr) {
                String c = String.valueOf(charRaw);
                switch (c) {
                    case "1":
                        // The resource id is written as text into src and parsed back to an int in
                        // the ImageGetter.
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
        holder.title.setText(Html.fromHtml(builder.appendStr(bean.getCouponName()).build(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source carries the resource id written by the label loop.
                int id = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), id);
                // The height is the intrinsic height plus 2 pixels, so each icon's box is slightly
                // taller than its image.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 2);
                return drawable;
            }
        }, null));
        // The amount is turned into an int by CommonUtil.divideToInt, prefixed with the yuan sign
        // and styled by SpanTextBuilder.
        SpannableStringBuilder priceBuilder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                .appendStr("￥").appendInt(CommonUtil.divideToInt
                        (String.valueOf(bean.getSubtractMoney()), "1", 0, 4)).build(), holder.itemView.getContext())
                .setProportion((float) 0.4)
                .setColor(0)
                .setStyle(1)
                .build();
        holder.price.setText(priceBuilder);
        // Zero means there is no spending threshold, so the condition text is hidden; otherwise,
        // for a threshold that converts to 100, it reads 满100元可用.
        if (bean.getFullMoney() == 0) {
            holder.fullMoneyPrice.setVisibility(View.GONE);
        } else {
            holder.fullMoneyPrice.setVisibility(View.VISIBLE);
            holder.fullMoneyPrice.setText(StringBuilderUtil.getBuilder().appendStr("满").appendInt(
                    CommonUtil.divideToInt(String.valueOf(bean.getFullMoney()), "1", 0, 4)).appendStr("元可用").build());
        }

        // Set on every bind, so the button always shows its selected drawable state.
        holder.rightButton.setSelected(true);

        holder.time.setText(bean.getTimeLabel());

        // The expiry time string is parsed and compared with the current time in whole days by
        // DateUtil.daysBetween.
        long diffDay = DateUtil.daysBetween(CommonUtil.parseDateTime(bean.getExpireTime()), System.currentTimeMillis());

        // Any result of 3 or less, including zero and negative values, shows the badge; a result
        // of 2 shows it, and a result of 4 hides it.
        if (diffDay <= 3) {
            holder.expiredIcon.setVisibility(View.VISIBLE);
            holder.expiredIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.person_coupons_lab_expired));
        } else {
            holder.expiredIcon.setVisibility(View.GONE);
        }

        // An isMutex of 1 hides the stacking icon; any other value shows it.
        if (bean.getIsMutex() == 1) {
            holder.overlyingIcon.setVisibility(View.GONE);
        } else {
            holder.overlyingIcon.setVisibility(View.VISIBLE);
        }

        holder.detailInfo.setText(bean.getDetailInfo());
        // Collapsed on each bind so that an expanded state left on a recycled row does not carry
        // over to a different coupon.
        holder.expandToggle.setSelected(false);
        holder.detailInfo.setVisibility(View.GONE);
        // Set again on each bind so the listener captures this holder; the selected state and the
        // visibility always flip together.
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
        // The position is read when the button is tapped, not at bind time, so it stays current
        // after rows above are inserted or removed without a rebind.
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, holder.getBindingAdapterPosition());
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
     * Looks up the row's child views once, when the row is inflated.
     */
    public static class CouponListViewHolder extends RecyclerView.ViewHolder {
        private final TextView price;
        private final TextView fullMoneyPrice;
        private final TextView title;
        private final TextView time;
        private final TextView expandToggle;
        private final ImageView rightButton;
        private final TagTextView detailInfo;
        private final ImageView expiredIcon;
        private final ImageView overlyingIcon;

        public CouponListViewHolder(@NonNull View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.collection_center_adapter_item_price_tv);
            fullMoneyPrice = itemView.findViewById(R.id.collection_center_adapter_item_man_jian_price_tv);
            title = itemView.findViewById(R.id.collection_center_adapter_item_title_tv);
            time = itemView.findViewById(R.id.collection_center_adapter_item_time_tv);
            expandToggle = itemView.findViewById(R.id.collection_center_adapter_item_detail_info_tv);
            rightButton = itemView.findViewById(R.id.collection_center_adapter_item_right_button_iv);
            detailInfo = itemView.findViewById(R.id.collection_center_adapter_item_collection_use_info_tv);
            expiredIcon = itemView.findViewById(R.id.collection_center_adapter_item_already_receive_iv);
            overlyingIcon = itemView.findViewById(R.id.collection_center_adapter_item_overlying_iv);
        }
    }

    /**
     * Replaces the list by reference and rebinds every visible row.
     */
    public void setCoupons(List<CouponActivityListBean.ResultBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; setting null stops button taps from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
