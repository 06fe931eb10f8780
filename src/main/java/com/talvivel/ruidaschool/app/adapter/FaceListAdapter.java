/*
 * Shows a vertical list of paid courses. Each row has a cover, name, sale tag, signup count, price
 * and a horizontal strip of teacher avatars. setCourses swaps in the list and rebinds every row.
 * The framework then calls onCreateViewHolder, which records the parent's Context, and
 * onBindViewHolder, which fills a CourseViewHolder and gives its nested list a fresh
 * TeacherAdapter capped at four cells. Tapping a row opens the course's shop page through
 * JumpUtils and reports the click to Sensors analytics.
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
import com.talvivel.ruidaschool.app.model.entity.v2.FaceBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FaceListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, held by reference; while it is null (before setCourses) the adapter reports
     * zero rows.
     */
    private List<FaceBean.ResultDTO.CoursesDTO> courses;
    /**
     * Taken from the parent in createCourseViewHolder, then read by binding, the click handler and
     * the teacher-strip spacing, so those only work once a holder has been created.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCourseViewHolder, so this cast holds for each position.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    @NonNull
    public CourseViewHolder createCourseViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a parent view; the holder's constructor looks up the child views once,
        // so binds don't search the tree again.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        return new CourseViewHolder(view);
    }

    /**
     * Fills one row; when no list is set or the entry at position is null nothing is written, and
     * a recycled holder keeps what it showed before.
     */
    public void bindCourseViewHolder(@NonNull CourseViewHolder holder, int position) {
        if(courses != null) {
            FaceBean.ResultDTO.CoursesDTO course = courses.get(position);
            if(course != null) {
                holder.tagView.setText(course.getSale_tag());
                holder.nameView.setText(course.getName());
                // A zero count hides the label with INVISIBLE, so it still keeps its space in the
                // row; e.g. 0 hides it, while 25 shows "25人报名".
                if(course.getSale_count() == 0) {
                    holder.buyNumView.setVisibility(View.INVISIBLE);
                } else {
                    holder.buyNumView.setVisibility(View.VISIBLE);
                    holder.buyNumView.setText(course.getSale_count() + "人报名");
                }
                String theirPrice = course.getTheirPrice();
                // With an activity price, e.g. theirPrice "99" and sale price 199, the main price
                // shows ￥99 (leading part sized 12) and the origin view shows ￥ plus 199 as
                // formatted by NumberFormatUtils; without one only the formatted sale price is
                // shown and both extra views are GONE.
                if(!TextUtils.isEmpty(theirPrice)) {
                    holder.priceView.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥"+theirPrice));
                    holder.activityPriceView.setVisibility(View.VISIBLE);
                    holder.originPriceView.setVisibility(View.VISIBLE);
                    holder.originPriceView.setText("￥"+ NumberFormatUtils.formatFloat( course.getSale_price()));
                } else {
                    holder.priceView.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥"+NumberFormatUtils.formatFloat(course.getSale_price())));
                    holder.activityPriceView.setVisibility(View.GONE);
                    holder.originPriceView.setVisibility(View.GONE);
                }
                List<FaceBean.ResultDTO.CoursesDTO.TeachersDTO> teachers = course.getTeachers();

                String coverUrl = course.getCover_url();
                // Corners are rounded by 8dp converted to pixels with this adapter's context; the
                // 8dp shape drawable serves as the placeholder.
                GlideUtil.loadRoundedImage(holder.coverView, coverUrl, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8f));

                // A new layout manager and TeacherAdapter are set on every bind, so a recycled row
                // never keeps the previous course's teachers.
                holder.teachersView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.teachersView.setAdapter(new TeacherAdapter(teachers));

                // The listener captures this bind's course, so rebinding a recycled holder
                // replaces it with the new course's p_id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.openShopUrlWithFlag(context, course.getP_id(), true);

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

    /**
     * Replaces the list by reference and rebinds every row; passing null empties the list.
     */
    public void setCourses(List<FaceBean.ResultDTO.CoursesDTO> courses) {
        this.courses = courses;

        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) so the spacing decoration below can read the adapter's context field.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final TextView tagView;

        /**
         * Signup count label, hidden when the count is zero.
         */
        private final TextView buyNumView;
        //课程价格  活动价格  原价
        private final TextView priceView;
        //活动价格
        private final TextView activityPriceView;
        /**
         * Original sale price, visible only when the course has an activity price.
         */
        private final TextView originPriceView;
        private final RecyclerView teachersView;

        public CourseViewHolder(@NonNull View view) {
            super(view);
            coverView = view.findViewById(R.id.home_page_common_course_iv);
            nameView = view.findViewById(R.id.home_page_common_course_name_tv);
            tagView = view.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumView = view.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceView = view.findViewById(R.id.home_page_common_course_price_tv);
            activityPriceView = view.findViewById(R.id.home_page_common_course_activity_price_tv);
            originPriceView = view.findViewById(R.id.home_page_common_course_origin_price_tv);
            teachersView = view.findViewById(R.id.home_page_common_course_teachers_rv);
            // Added once per holder in the constructor rather than on bind, so rebinding doesn't
            // stack offsets; each teacher cell gets 8dp of spacing on its right.
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8f),0);
                }
            });
        }
    }

    /**
     * Teacher strip for one course, holding that course's list by reference and showing at most
     * four cells.
     */
    class TeacherAdapter extends RecyclerView.Adapter {

        List<FaceBean.ResultDTO.CoursesDTO.TeachersDTO> teachers;
        /**
         * Own context, shadowing the outer adapter's, set when a teacher cell is created and used
         * to load avatars.
         */
        private Context context;

        public TeacherAdapter(List<FaceBean.ResultDTO.CoursesDTO.TeachersDTO> teachers) {
            this.teachers = teachers;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTeacherViewHolder((TeacherViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createTeacherViewHolder(parent, viewType);
        }

        @NonNull
        public TeacherViewHolder createTeacherViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            return new TeacherViewHolder(view);
        }

        public void bindTeacherViewHolder(@NonNull TeacherViewHolder holder, int position) {
            // Index 3 always shows the fixed mipmap icon instead of an avatar: with 6 teachers the
            // count is 4, cells 0–2 get avatars and cell 3 the icon; with exactly 4 the fourth
            // teacher is replaced by the icon too, and with 3 or fewer index 3 never occurs.
            if(position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                FaceBean.ResultDTO.CoursesDTO.TeachersDTO teacher = teachers.get(position);
                // A null teacher entry leaves whatever image the recycled cell last showed.
                if (teacher != null) {
                    GlideUtil.loadCircleImage(context, holder.avatarView, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Null gives 0, more than four gives 4, otherwise the list size; e.g. 7 teachers yield
            // 4 cells.
            if(teachers == null) {
                return 0;
            } else {
                if(teachers.size() > 4) {
                    return 4;
                } else {
                    return teachers.size();
                }
            }
        }

    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }
}
