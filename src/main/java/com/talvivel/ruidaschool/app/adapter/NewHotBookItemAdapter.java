/*
 * Binds the home page's online-book course entries into RecyclerView cards. Each card shows the
 * name, the sales count, a price, and a cover sized to half the usable screen width, and tapping
 * it opens the product page. The host passes data in through setCourses, which replaces the list
 * and redraws every row; until then the count is zero. createHolder stores the parent's Context in
 * a shared field that bindHolder and the click handler later use for size conversion, image
 * loading and navigation, so binding relies on a holder having been created first. Each click also
 * records one analytics event with an empty parameter map.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;

public class NewHotBookItemAdapter extends RecyclerView.Adapter {

    /**
     * Set only through setCourses and may be null, which yields zero rows.
     */
    private List<HomePageBean.ResultDTO.OnlineBookDTO.CoursesDTO> courses;
    /**
     * Captured from the parent in createHolder and reused by every bind and click; each new holder
     * overwrites it with its parent's Context.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewHotBookItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewHotBookItemHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_hot_book_item, parent, false);
        NewHotBookItemHolder newHotBookItemHolder = new NewHotBookItemHolder(itemView);
        return newHotBookItemHolder;
    }

    public void bindHolder(NewHotBookItemHolder holder, int position) {
        // The size check skips positions past the end of the list, and a null entry returns early,
        // leaving the recycled row with whatever content it held before.
        if (courses != null && courses.size() > position) {
            HomePageBean.ResultDTO.OnlineBookDTO.CoursesDTO course = courses.get(position);
            if (course == null) {
                return;
            }
            holder.nameText.setText(course.getName());
            if (course.getSale_count() == 0) {
                holder.buyNumText.setVisibility(View.GONE);
            } else {
                holder.buyNumText.setVisibility(View.VISIBLE);
                // Example: a sale count of 25 shows "25人购买".
                holder.buyNumText.setText(course.getSale_count() + "人购买");
            }
            String theirPrice = course.getTheirPrice();
            // This runs after the sale-count branch, so its calls decide buyNumText's final
            // visibility: hidden when theirPrice is present, otherwise shown only when there are sales.
            if (!TextUtils.isEmpty(theirPrice)) {
                // A non-empty theirPrice becomes the displayed price and the activity price label
                // is shown; 18 is passed to the helper as the size.
                holder.priceText.setText(SpannableTextUtil.getInstance().createSizedText(18,
                        "¥ " + theirPrice));
                holder.activityPriceText.setVisibility(View.VISIBLE);
                holder.buyNumText.setVisibility(View.GONE);
            } else {
                // Each branch sets every view it touches, so a recycled row never keeps visibility
                // left over from a different course.
                holder.priceText.setText(SpannableTextUtil.getInstance().createSizedText(18,
                        "¥ " + NumberFormatUtils.formatFloat(course.getSale_price())));
                holder.activityPriceText.setVisibility(View.GONE);
                holder.buyNumText.setVisibility(course.getSale_count() == 0 ? View.GONE : View.VISIBLE);
            }

            ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();
            // The cover width is half of the screen width minus 48dp, and the height is 9/16 of
            // that width. Example: a 1080px screen with 48dp converting to 144px gives 936, so the
            // width is 468 and the height is 468*9/16 = 263 by integer division.
            int screenWidth = WindowAlphaUtil.getScreenWidth(context)
                    - CommonUtil.dp2px(context, 48.0F);
            int itemWidth = screenWidth / 2;
            layoutParams.height = itemWidth * 9 / 16;
            layoutParams.width = itemWidth;
            holder.coverImage.setLayoutParams(layoutParams);
            // Reads the URL through the list again; at this position it is the same entry as
            // course.
            GlideUtil.loadImage(context, courses.get(position).getCover_url(), holder.coverImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The course captured at bind time supplies the product id, so a later
                    // setCourses does not change what this row opens until the row is rebound.
                    JumpUtils.openShopUrlWithFlag(context, course.getP_id(), true);
                    UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLASS_HOT"
                            , new HashMap<>());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public void setCourses(List<HomePageBean.ResultDTO.OnlineBookDTO.CoursesDTO> courses) {
        this.courses = courses;
        // Redraws every row; no item-level change is reported.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per holder, and the outer adapter reads the fields directly.
     */
    public class NewHotBookItemHolder extends RecyclerView.ViewHolder {
        private TextView buyNumText, priceText, nameText, activityPriceText;
        private ImageView coverImage;// 封面

        public NewHotBookItemHolder(@NonNull View itemView) {
            super(itemView);
            buyNumText = itemView.findViewById(R.id.home_page_hot_book_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_hot_book_price_tv);
            nameText = itemView.findViewById(R.id.home_page_hot_book_name_tv);
            activityPriceText = itemView.findViewById(R.id.home_page_hot_book_activity_price_tv);
            coverImage = itemView.findViewById(R.id.home_page_hot_book_iv);
        }
    }
}
