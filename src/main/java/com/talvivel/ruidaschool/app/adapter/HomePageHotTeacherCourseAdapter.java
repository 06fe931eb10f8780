/*
 * Shows a list of course cards, each with a cover, name, sale tag, signup count, price and a
 * horizontal strip of teacher avatars. setCourses stores the list and redraws every card.
 * onCreateViewHolder saves the parent's context in a field that binding and the holder's spacing
 * decoration read later; RecyclerView always creates a holder before binding it, so the field is
 * set by then. Each bound card gets a fresh TeacherAdapter over that course's teachers. Tapping a
 * card opens the course's shop page and reports the click to the analytics helper.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 爆款名师
 */
public class HomePageHotTeacherCourseAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createCourseViewHolder and used for dp conversion, the teacher
     * strip's layout manager and click navigation, so it stays null until the first holder is
     * created.
     */
    private Context context;

    /**
     * Null until setCourses is called, and getItemCount reports zero while it is null.
     */
    private List<HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO> courses;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null parent drops the root layout's own layout params, so the
        // RecyclerView's layout manager supplies default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCourseViewHolder(((CourseViewHolder) holder), position);
    }

    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        // When the list or the entry at this position is null, nothing is set and the card keeps
        // whatever it showed before.
        if (courses != null) {
            HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO course = courses.get(position);
            if (course != null) {
                holder.tag.setText(course.getSale_tag());
                holder.name.setText(course.getName());

                // A count of zero hides the label, which also clears it on a recycled card; a
                // count of 35 reads 35人报名.
                if (course.getSale_count() == 0) {
                    holder.buyCount.setVisibility(View.GONE);
                } else {
                    holder.buyCount.setVisibility(View.VISIBLE);
                    holder.buyCount.setText(course.getSale_count() + "人报名");
                }

                // A non-empty theirPrice selects the two-price layout: theirPrice becomes the main
                // price and the original price is shown beside it. Otherwise both extra views are
                // hidden and the sale price is shown formatted to two decimals.
                String theirPrice = course.getTheirPrice();
                if (!TextUtils.isEmpty(theirPrice)) {
                    holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥ " + theirPrice));
                    holder.activityPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setText("¥ " + course.getOriginal_price());
                } else {
                    holder.activityPrice.setVisibility(View.GONE);
                    holder.originPrice.setVisibility(View.GONE);
                    holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥ " + NumberFormatUtils.formatTwoDecimals(course.getSale_price())));
                }

                List<HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO.Teacher> teachers = course.getTeachers();

                // The corner radius is 8dp converted to pixels for the current screen density.
                GlideUtil.loadRoundedImage(holder.cover, course.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
                // The layout manager and adapter are replaced on every bind because a recycled
                // card may still hold another course's teachers.
                holder.teachers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.teachers.setAdapter(new TeacherAdapter(teachers));

                // The lambda captures this course, so rebinding the card installs a new listener
                // for the new course.
                holder.itemView.setOnClickListener(v -> {
                    JumpUtils.openShopUrlWithFlag(context, course.getP_id(), true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (courses == null) {
            return 0;
        }
        return courses.size();
    }

    public void setCourses(List<HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView tag;
        private final TextView buyCount;
        private final TextView price;
        private final TextView activityPrice;
        private final TextView originPrice;
        private final RecyclerView teachers;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.home_page_common_course_iv);
            name = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tag = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyCount = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            price = itemView.findViewById(R.id.home_page_common_course_price_tv);
            activityPrice = itemView.findViewById(R.id.home_page_common_course_activity_price_tv);
            originPrice = itemView.findViewById(R.id.home_page_common_course_origin_price_tv);
            teachers = itemView.findViewById(R.id.home_page_common_course_teachers_rv);

            // Added once in the constructor rather than in bind, so recycling does not stack
            // decorations; each avatar gets 8dp of right spacing. The constructor runs inside
            // createCourseViewHolder after the context field has been set.
            teachers.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

    /**
     * Shows at most four cells per course. Indices 0 to 2 show teacher avatars, and index 3 shows
     * a fixed drawable whenever the course has four or more teachers.
     */
    class TeacherAdapter extends RecyclerView.Adapter {
        /**
         * Separate from the outer adapter's context field, which it shadows; it is set when this
         * adapter creates its first holder.
         */
        private Context context;

        public TeacherAdapter(List<HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO.Teacher> teachers) {
            this.teachers = teachers;
        }

        List<HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO.Teacher> teachers;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createTeacherViewHolder(parent, viewType);
        }

        public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            return new TeacherViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTeacherViewHolder(((TeacherViewHolder) holder), position);
        }

        public void bindTeacherViewHolder(TeacherViewHolder holder, int position) {
            // Index 3 exists only when the list has four or more entries, because getItemCount
            // caps the count at 4. A course with six teachers shows three avatars and then this
            // image.
            if (position == 3) {
                holder.avatar.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                HomePageBean.ResultDTO.OfflineCourseDTO.CoursesDTO.Teacher teacher = teachers.get(position);
                if (teacher != null) {
                    GlideUtil.loadCircleImage(context, holder.avatar, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Traced: a null list gives 0, two teachers give 2, seven teachers give 4.
            if (teachers == null) {
                return 0;
            } else if (teachers.size() > 4) {
                return 4;
            } else {
                return teachers.size();
            }
        }
    }
}
