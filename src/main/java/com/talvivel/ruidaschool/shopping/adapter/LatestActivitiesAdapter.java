/*
 * Fills a RecyclerView with the latest sale activities, one row per NewActivityBean.ResultBean.
 * The caller passes the list to setItems, which also redraws everything; until then getItemCount
 * reports zero. onCreateViewHolder and onBindViewHolder only hand off to createHolder and
 * bindHolder. createHolder also stores the parent's context, which bindHolder later needs to
 * convert the cover image's 8dp corner radius. Each bound row shows the name, tags, rounded
 * prices, cover and reserve icon, and opens the product detail screen when tapped.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.model.entity.NewActivityBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.view.text.view.TagTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * @describe：最新活动列表适配器
 */
public class LatestActivitiesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference exactly as passed to setItems; it stays null until then, so getItemCount
     * returns 0 and no row is bound.
     */
    private List<NewActivityBean.ResultBean> items;

    /**
     * Taken from the parent in createHolder; bindHolder reads it for dp2px, which works because
     * RecyclerView creates a holder before it binds any row.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder, which always returns a
        // Holder.
        bindHolder((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_latest_activities_item, null);
        return new Holder(v);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        NewActivityBean.ResultBean item = items.get(position);
        // A null entry is skipped, and the row's views are left untouched.
        if (item == null) {
            return;
        }

        //显示活动标签内容
        holder.tagText.setText(item.getSale_tag());
        //商品名称
        holder.nameText.setText(item.getName());
        //设置商品售卖价格
        BigDecimal sellingPrice = CommonUtil.roundDecimal(String.valueOf(item.getSale_price()),2, BigDecimal.ROUND_UP);
        // The price is rounded to scale 2 with BigDecimal.ROUND_UP, which rounds away from zero:
        // 9.991 becomes 10.00, and the text handed to createLeadingSizedText with 12 is "￥10.00".
        holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("￥").appendObject(sellingPrice).build()));

        //设置商品原价
        BigDecimal originalPrice = CommonUtil.roundDecimal(String.valueOf(item.getOriginal_price()),2, BigDecimal.ROUND_UP);
        // Uses the same rounding and yuan prefix as the selling price, shown in the TagTextView.
        holder.originalPriceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, StringBuilderUtil.getBuilder().appendStr("￥").appendObject(originalPrice).build()));

        //设置商品主图
        GlideUtil.loadRoundedImage(holder.coverImage,item.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8));

        //预约标签显示
        if (item.getIsReserve() == 1) {
            // Both branches set visibility because holders are reused; without the else, a row
            // could keep the icon from an earlier reserved item.
            holder.appointmentImage.setVisibility(View.VISIBLE);
        } else {
            holder.appointmentImage.setVisibility(View.GONE);
        }
        //设置类型
        String typeStr = "";
        // Maps the tag code to its Chinese type label; a code outside "1" to "4" leaves the label
        // empty, so a reused row still gets its old label replaced.
        switch (item.getTag()) {
            case "1"://秒杀
                typeStr = "秒杀";
                break;
            case "2"://限时
                typeStr = "限时";
                break;
            case "3"://拼团
                typeStr = "拼团";
                break;
            case "4"://预售
                typeStr = "预售";
                break;
        }
        holder.typeText.setText(typeStr);
        //设置详情内容
        holder.typeContentText.setText(item.getAffixation());

        //商品点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, so a reused view opens the product bound
                // to it most recently; the click is then reported to the analytics auto-track
                // helper.
                ProductDetailNavigator.openProductDetail(holder.itemView.getContext(), item.getProductID());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<NewActivityBean.ResultBean> items) {
        this.items = items;
        // Every row is rebound; no diff is computed between the old and new lists.
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets content.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final TextView nameText;

        private final TextView tagText;

        private final TextView priceText;

        private final ImageView appointmentImage;

        private final TextView typeText;

        private final TextView typeContentText;

        private final TagTextView originalPriceText;

        public Holder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.home_page_latest_activities_iv);
            nameText = v.findViewById(R.id.home_page_latest_activities_name_tv);
            tagText = v.findViewById(R.id.home_page_latest_activities_tag_tv);
            priceText = v.findViewById(R.id.home_page_latest_activities_price_tv);
            originalPriceText = v.findViewById(R.id.home_page_latest_activities_delete_price_tv);
            appointmentImage = v.findViewById(R.id.home_page_latest_appointment_iv);
            typeText = v.findViewById(R.id.home_page_latest_activities_type_tv);
            typeContentText = v.findViewById(R.id.home_page_latest_activities_type_content_tv);
        }
    }
}
