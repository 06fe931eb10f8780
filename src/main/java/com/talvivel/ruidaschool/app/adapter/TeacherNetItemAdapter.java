/*
 * Lists a teacher's online courses as cards with a title, learner count, price and rounded cover,
 * and opens the course's shop link through JumpUtils when one is tapped. setCourses supplies the
 * list and triggers a full refresh. onCreateViewHolder inflates the card and saves the parent's
 * Context, which bindCourseItem then uses for string resources, dp conversion and the click
 * handler. Null entries are skipped at bind time, leaving the recycled holder's old content in
 * place.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 教师的网络课程适配器
 */
public class TeacherNetItemAdapter extends RecyclerView.Adapter {

    private List<TeacherDetailBean.ResultBean.OnlineCourseListBean> courses;
    private Context context;
    private final int columnCount = 2;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder produces only TeacherBookItemHolder instances.
        bindCourseItem((TeacherBookItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class TeacherBookItemHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView buyCountText;
        private TextView priceText;
        private ImageView coverImage;

        public TeacherBookItemHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.home_page_hot_course_name_tv);
            buyCountText = itemView.findViewById(R.id.home_page_hot_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_hot_course_price_tv);
            coverImage = itemView.findViewById(R.id.home_page_hot_course_iv);


        }

    }

    public TeacherBookItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Stored for bindCourseItem, which needs it for getString, dp2px and the shop link.
        context = parent.getContext();
        // Inflated with a null root, so RecyclerView supplies the layout params when it attaches
        // the card.
        View view = View.inflate(parent.getContext(), R.layout.teacher_detail_activity_live_course_item, null);
        return new TeacherBookItemHolder(view);
    }

    public void bindCourseItem(TeacherBookItemHolder holder, int position) {
        TeacherDetailBean.ResultBean.OnlineCourseListBean course = courses.get(position);
        if (course != null) {
            holder.nameText.setText(course.getSelCourseTitle());
            // A count of 0 hides the line. Otherwise the count and the buy_people string are
            // joined, so 120 becomes "120" followed by that text.
            if (course.getLearnCount() == 0) {
                holder.buyCountText.setVisibility(View.GONE);
            } else {
                holder.buyCountText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                builder.append(course.getLearnCount()).append(context.getString(R.string.buy_people));
                holder.buyCountText.setText(builder);
            }
            // With a null price, priceText is not written on this bind.
            if (course.getPrice() != null) {
                String price = "";
                // Whole-unit prices drop their decimals by cutting at the first dot, so "199.00"
                // becomes "199". Any other price goes through LoginUiHelper.formatTwoDecimals.
                if (course.getPrice().contains(".00")) {
                    price = course.getPrice().substring(0, course.getPrice().indexOf("."));
                } else {
                    price = LoginUiHelper.formatTwoDecimals(course.getPrice());
                }
                // The money string is joined directly to the price with no space, and the whole
                // text is passed to createSizedText with size 18.
                String str = context.getString(R.string.money) + price;
                holder.priceText.setText(SpannableTextUtil.getInstance().createSizedText(18, str));
            }
            // The 8dp corner radius is converted to pixels for the device's density before it is
            // handed to GlideUtil.
            GlideUtil.loadRoundedImage(holder.coverImage, course.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this entry, so a recycled card opens the product it
                    // currently shows.
                    JumpUtils.openShopLink(context, course.getProductID());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setCourses(List<TeacherDetailBean.ResultBean.OnlineCourseListBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }
}
