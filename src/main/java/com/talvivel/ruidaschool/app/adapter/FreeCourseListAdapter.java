/*
 * Shows a list of free courses with cover, name, sale tag, learner count, a fixed "免费" price and
 * up to four teacher avatars. setCourses replaces the list and rebinds it. Creating a holder
 * records the parent's Context, which binding, the teacher spacing and the click handler then use.
 * Each bind gives the row's horizontal teacher list a fresh TeacherAdapter, and a tap opens the
 * course's shop page via JumpUtils and reports the click to Sensors analytics.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FreeCourseListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; while null the adapter reports zero rows.
     */
    private List<FreeCourseBean.ResultDTO.CoursesDTO> courses;
    /**
     * Set from the parent in createCourseViewHolder and read by binding, the click handler and the
     * teacher spacing.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCourseViewHolder, so this cast holds.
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
        // Uses the same row layout as the paid-course list; this holder only looks up the views it
        // fills.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        return new CourseViewHolder(view);
    }

    /**
     * Nothing is written when the list or the entry is null, so a recycled holder keeps its old
     * content.
     */
    public void bindCourseViewHolder(@NonNull CourseViewHolder holder, int position) {
        if (courses != null) {
            FreeCourseBean.ResultDTO.CoursesDTO course = courses.get(position);
            if (course != null) {
                holder.tagView.setText(course.getSaleTag());
                holder.nameView.setText(course.getName());
                // Always filled, even for a zero count (giving "0人学习"), and its visibility is
                // never changed here.
                holder.buyNumView.setText(course.getLearnCount() + "人学习");
                holder.priceView.setText("免费");
                // The price view gets fixed text at 16sp on every bind instead of a formatted
                // amount.
                holder.priceView.setTextSize(16f);
                List<FreeCourseBean.ResultDTO.CoursesDTO.TeachersDTO> teachers = course.getTeachers();

                String coverUrl = course.getCoverUrl();
                // Corners rounded by 8dp converted to pixels; the 8dp shape drawable is the
                // placeholder.
                GlideUtil.loadRoundedImage(holder.coverView, coverUrl, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8f));

                // A new layout manager and TeacherAdapter on every bind keep a recycled row from
                // showing the previous course's teachers.
                holder.teachersView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.teachersView.setAdapter(new TeacherAdapter(teachers));

                // Captures this bind's course, so a rebind replaces it with the new course's p_id.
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
     * Replaces the list by reference and rebinds every row; null empties it.
     */
    public void setCourses(List<FreeCourseBean.ResultDTO.CoursesDTO> courses) {
        this.courses = courses;

        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) so the spacing decoration can read the adapter's context field.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final TextView tagView;

        private final TextView buyNumView;
        private final TextView priceView;

        private final RecyclerView teachersView;

        public CourseViewHolder(@NonNull View view) {
            super(view);
            coverView = view.findViewById(R.id.home_page_common_course_iv);
            nameView = view.findViewById(R.id.home_page_common_course_name_tv);
            tagView = view.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumView = view.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceView = view.findViewById(R.id.home_page_common_course_price_tv);

            teachersView = view.findViewById(R.id.home_page_common_course_teachers_rv);
            // Added once per holder, so rebinds don't stack offsets; each teacher cell gets 8dp of
            // spacing on its right.
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8f), 0);
                }
            });
        }
    }

    /**
     * Teacher strip for one course, holding its list by reference and showing at most four cells.
     */
    class TeacherAdapter extends RecyclerView.Adapter {

        List<FreeCourseBean.ResultDTO.CoursesDTO.TeachersDTO> teachers;
        /**
         * Shadows the outer context; set when a cell is created and used to load avatars.
         */
        private Context context;

        public TeacherAdapter(List<FreeCourseBean.ResultDTO.CoursesDTO.TeachersDTO> teachers) {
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
            // Index 3 always shows the fixed mipmap icon: 6 teachers give 4 cells, with avatars in
            // cells 0–2 and the icon in cell 3; with exactly 4 the fourth teacher is replaced by
            // the icon.
            if(position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                FreeCourseBean.ResultDTO.CoursesDTO.TeachersDTO teacher = teachers.get(position);
                // A null teacher entry leaves whatever the recycled cell last showed.
                if (teacher != null) {
                    GlideUtil.loadCircleImage(context, holder.avatarView, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Null gives 0, more than four gives 4, otherwise the list size.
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
