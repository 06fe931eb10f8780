/*
 * Binds the home page's online course entries into RecyclerView cards. Each card shows the name,
 * the sales count, a price, and a cover with rounded bottom corners, and tapping it opens the
 * product page and logs the course name. Data arrives through setCourses, which replaces the list
 * and redraws all rows. createHolder stores the parent's Context in a shared field that bindHolder
 * and the click handler rely on. Before any list is set the adapter reports three rows, and
 * bindHolder leaves those rows unbound because its list check fails.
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
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHotCourseItemAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCourses is called.
     */
    private List<HomePageBean.ResultDTO.OnlineCourseDTO.CoursesDTO> courses;
    /**
     * Written in createHolder and used later by binds and clicks.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewHotCourseItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewHotCourseItemHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_hot_course_item, parent, false);
        NewHotCourseItemHolder newHotCourseItemHolder = new NewHotCourseItemHolder(itemView);
        return newHotCourseItemHolder;
    }

    public void bindHolder(NewHotCourseItemHolder holder, int position) {
        // Positions beyond the list size, including every position while the list is null, and
        // null entries skip binding entirely.
        if (courses != null && courses.size() > position) {
            HomePageBean.ResultDTO.OnlineCourseDTO.CoursesDTO course = courses.get(position);
            if (course == null) {
                return;
            }
            holder.nameText.setText(course.getName());
            if (course.getSale_count() == 0) {
                holder.buyNumText.setVisibility(View.GONE);
            } else {
                holder.buyNumText.setVisibility(View.VISIBLE);
                holder.buyNumText.setText(course.getSale_count() + "人购买");
            }
            // A non-empty theirPrice is shown as the main price with the activity label visible;
            // otherwise the formatted sale price is shown and the label is hidden. buyNumText here
            // depends only on the sale count.
            if (!TextUtils.isEmpty(course.getTheirPrice())) {
                holder.priceText.setText(SpannableTextUtil.getInstance().createSizedText(18,
                        "¥ " + course.getTheirPrice()));
                holder.activityPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.activityPriceText.setVisibility(View.GONE);
                holder.priceText.setText(SpannableTextUtil.getInstance().createSizedText(18,
                        "¥ " + NumberFormatUtils.formatFloat(course.getSale_price())));
            }

            // The helper receives the view, the URL, the 8dp rounded shape drawable and 8dp
            // converted to pixels.
            GlideUtil.loadRoundedImageBottom(holder.coverImage, course.getCover_url(),
                    R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product id comes from the course captured at bind, while the event's
                    // "class" value below is read from the list at click time by the bound
                    // position.
                    JumpUtils.openShopUrlWithFlag(context, course.getP_id(), true);
                    Map<String, String> params = new HashMap<>();
                    params.put("class", courses.get(position).getName());
                    UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLASS_HOT"
                            , params);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns three when no list is set, so three rows are laid out before data arrives and
        // none of them gets bound content.
        return courses == null ? 3 : courses.size();
    }

    public void setCourses(List<HomePageBean.ResultDTO.OnlineCourseDTO.CoursesDTO> courses) {
        this.courses = courses;
        // Redraws every row after the swap.
        notifyDataSetChanged();
    }

    public class NewHotCourseItemHolder extends RecyclerView.ViewHolder {
        private TextView buyNumText, priceText, nameText, activityPriceText;
        private ImageView coverImage;// 封面

        public NewHotCourseItemHolder(@NonNull View itemView) {
            super(itemView);
            buyNumText = itemView.findViewById(R.id.home_page_hot_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_hot_course_price_tv);
            nameText = itemView.findViewById(R.id.home_page_hot_course_name_tv);
            coverImage = itemView.findViewById(R.id.home_page_hot_course_iv);
            activityPriceText = itemView.findViewById(R.id.home_page_hot_course_activity_price_tv);
        }
    }
}
