/*
 * Shows a list of courses, each with a rounded cover, name, sale tag, buyer count, price and a
 * horizontal strip of teacher avatars; tapping a row opens the course's shop page and reports the
 * click to Sensors analytics. setCourses stores the list and refreshes the whole view, and the
 * view-holder callbacks hand off to createCourseHolder and bindCourse. The Context captured when a
 * holder is created is shared by binding, the click handler and the avatar spacing, so holder
 * creation must come before any bind. Each row builds its own nested TeacherAdapter, which caps
 * the avatar strip at four slots.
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
import com.talvivel.ruidaschool.app.model.entity.v2.LiveBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter {
    /**
     * Course rows; null stands for an empty list, since getItemCount returns 0 for it.
     */
    private List<LiveBean.ResultDTO.CoursesDTO> courses;
    /**
     * Parent's Context, set in createCourseHolder and used for dp conversion, the teachers' layout
     * manager and click navigation.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CourseViewHolder instances.
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        bindCourse(courseViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseViewHolder courseViewHolder = createCourseHolder(parent, viewType);
        return courseViewHolder;
    }

    public CourseViewHolder createCourseHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because bindCourse and the item decoration have no parent view to ask for
        // a Context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        return new CourseViewHolder(view);
    }

    public void bindCourse(CourseViewHolder holder, int position) {
        if (courses != null) {
            LiveBean.ResultDTO.CoursesDTO course = courses.get(position);
            if (course != null) {
                holder.tag.setText(course.getSale_tag());
                holder.name.setText(course.getName());
                // A zero sale count hides the buyer label, and any other count makes it visible
                // again, so a recycled row that had it hidden still shows it correctly.
                if (course.getSale_count() == 0) {
                    holder.buyNum.setVisibility(View.GONE);
                } else {
                    holder.buyNum.setVisibility(View.VISIBLE);
                    holder.buyNum.setText(course.getSale_count() + "人购买");
                }
                // With a non-empty theirPrice, the main price shows theirPrice and the regular
                // sale price moves to the origin-price label, e.g. theirPrice "99" gives "￥99" as
                // the price with "￥" plus the formatted sale price beside it; otherwise the
                // formatted sale price becomes the main price and both extra labels are hidden.
                String theirPrice = course.getTheirPrice();
                if (!TextUtils.isEmpty(theirPrice)) {
                    holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥" + theirPrice));
                    holder.activityPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setText("￥" + NumberFormatUtils.formatTwoDecimals(course.getSale_price()));

                } else {
                    holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥" + NumberFormatUtils.formatTwoDecimals(course.getSale_price())));
                    holder.activityPrice.setVisibility(View.GONE);
                    holder.originPrice.setVisibility(View.GONE);
                }
                List<LiveBean.ResultDTO.CoursesDTO.TeachersDTO> teachers = course.getTeachers();
                GlideUtil.loadRoundedImage(holder.cover, course.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
                // A fresh layout manager and TeacherAdapter are made on every bind, so a recycled
                // row never keeps the previous course's teachers.
                holder.teachers.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                TeacherAdapter teacherAdapter = new TeacherAdapter(teachers);
                holder.teachers.setAdapter(teacherAdapter);
                // The listener captures this bind's course, so rebinding the row replaces it with
                // the new course's p_id; the true flag is passed through to JumpUtils unchanged.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.openShopUrlWithFlag(context,course.getP_id(),true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public void setCourses(List<LiveBean.ResultDTO.CoursesDTO> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once; as an inner class it reads the adapter's context field.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView name;
        private final TextView tag;
        private final TextView buyNum;
        private final TextView price;
        private final TextView activityPrice;
        private final TextView originPrice;
        private final RecyclerView teachers;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.home_page_common_course_iv);
            name = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tag = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNum = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            price = itemView.findViewById(R.id.home_page_common_course_price_tv);
            activityPrice = itemView.findViewById(R.id.home_page_common_course_activity_price_tv);
            originPrice = itemView.findViewById(R.id.home_page_common_course_origin_price_tv);
            teachers = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            // Adds 8dp to the right of every avatar; getItemOffsets runs during layout, after
            // createCourseHolder has set context.
            teachers.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    /**
     * Feeds one course's teachers into the avatar strip, with getItemCount capping it at four
     * slots.
     */
    class TeacherAdapter extends RecyclerView.Adapter {

        List<LiveBean.ResultDTO.CoursesDTO.TeachersDTO> teachers;
        /**
         * Its own Context from the strip's parent, shadowing the outer field; set in
         * createTeacherHolder before any bind.
         */
        private Context context;

        public TeacherAdapter(List<LiveBean.ResultDTO.CoursesDTO.TeachersDTO> teachers) {
            this.teachers = teachers;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
            bindTeacher(teacherViewHolder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TeacherViewHolder teacherViewHolder = createTeacherHolder(parent, viewType);
            return teacherViewHolder;
        }

        public TeacherViewHolder createTeacherHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            return new TeacherViewHolder(view);
        }

        public void bindTeacher(TeacherViewHolder holder, int position) {
            // Slot 3 always shows the fixed more-teachers icon without reading the list, e.g. with
            // six teachers the strip shows avatars for positions 0 to 2 and then the icon.
            if (position == 3) {
                holder.avatar.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                LiveBean.ResultDTO.CoursesDTO.TeachersDTO teacher = teachers.get(position);
                if (teacher != null) {
                    GlideUtil.loadCircleImage(context, holder.avatar, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Null gives no slots and more than four is clamped to 4, so bindTeacher never indexes
            // past position 3.
            if (teachers == null) {
                return 0;
            } else if (teachers.size() > 4) {
                return 4;
            }
            return teachers.size();
        }

    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

}
