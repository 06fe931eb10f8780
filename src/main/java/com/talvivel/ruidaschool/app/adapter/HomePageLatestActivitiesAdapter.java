/*
 * Shows the latest activity products as cards with a cover, name, sale tag, current and original
 * price, an appointment marker and an activity-type label. setActivities stores the list and
 * redraws all cards. The context saved in createHolder is used later for the corner radius and for
 * navigation, and tapping a card opens that product's detail page and reports the click to the
 * analytics helper.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.util.List;

/**
 * 最新活动
 */
public class HomePageLatestActivitiesAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent when a holder is created; bindHolder reads it, so it is null until the
     * first creation.
     */
    private Context context;

    /**
     * Null until setActivities is called, and getItemCount reports zero while it is null.
     */
    private List<HomePageBean.ResultDTO.LatestActivitys.NewActivitys> activities;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null parent drops the root layout's own layout params, so the layout
        // manager supplies default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_latest_activities_item, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder(((Holder) holder), position);
    }

    public void bindHolder(Holder holder, int position) {
        if (activities != null) {
            HomePageBean.ResultDTO.LatestActivitys.NewActivitys activity = activities.get(position);
            if (activity != null) {
                holder.tag.setText(activity.getSale_tag());
                holder.name.setText(activity.getName());
                // Both prices are built as ¥, a space and the raw price string, so a sale price of
                // 99 gives ¥ 99. The original price goes into the TagTextView held in deletePrice.
                holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("¥ ").appendStr(activity.getSale_price()).build()));
                holder.deletePrice.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("¥ ").appendStr(activity.getOriginal_price()).build()));
                GlideUtil.loadRoundedImage(holder.cover, activity.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));

                // Only a value of exactly 1 shows the appointment icon. Any other value hides it,
                // which also resets a recycled card.
                if (activity.getIsReserve() == 1) {
                    holder.appointmentIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.appointmentIcon.setVisibility(View.GONE);
                }

                // Tag codes 1 to 5 map to five fixed labels. Any other code leaves the empty
                // string, so a recycled card does not keep an old label.
                String s = "";
                switch (activity.getTag()) {
                    case "1":
                        s = "秒杀";
                        break;
                    case "2":
                        s = "限时";
                        break;
                    case "3":
                        s = "拼团";
                        break;
                    case "4":
                        s = "预售";
                        break;
                    case "5":
                        s = "满减";
                        break;
                }
                holder.type.setText(s);
                // The affixation text is shown next to the type label regardless of which tag code
                // matched.
                holder.typeContent.setText(activity.getAffixation());

                // Opens the product detail for this activity's product ID with the flag true, then
                // reports the click.
                holder.itemView.setOnClickListener(v -> {
                    ProductDetailNavigator.openProductDetail(context, activity.getProductID(),true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (activities == null) {
            return 0;
        }
        return activities.size();
    }

    public void setActivities(List<HomePageBean.ResultDTO.LatestActivitys.NewActivitys> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; each view lookup runs once per
     * holder, not on every bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView tag;
        private final TextView price;
        private final ImageView appointmentIcon;
        private final TagTextView deletePrice;
        private final TextView type;
        private final TextView typeContent;

        public Holder(@NonNull View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.home_page_latest_activities_iv);
            name = itemView.findViewById(R.id.home_page_latest_activities_name_tv);
            tag = itemView.findViewById(R.id.home_page_latest_activities_tag_tv);
            price = itemView.findViewById(R.id.home_page_latest_activities_price_tv);
            deletePrice = itemView.findViewById(R.id.home_page_latest_activities_delete_price_tv);
            appointmentIcon = itemView.findViewById(R.id.home_page_latest_appointment_iv);
            type = itemView.findViewById(R.id.home_page_latest_activities_type_tv);
            typeContent = itemView.findViewById(R.id.home_page_latest_activities_type_content_tv);
        }
    }
}
