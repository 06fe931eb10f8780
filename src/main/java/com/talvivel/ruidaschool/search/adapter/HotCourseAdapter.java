/*
 * Shows hot-search course results as cards in a RecyclerView. setCourses stores the list and
 * triggers a full refresh, and the overridden create and bind callbacks delegate to the public
 * helpers. Each bind fills the tag, name, buyer count, price and cover, then attaches a nested
 * horizontal adapter of at most four teacher avatars. A Context field, captured when a holder is
 * created, serves binding, spacing, image rounding and the click that opens the course's shop link
 * before Sensors tracking records it.
 */
package com.talvivel.ruidaschool.search.adapter;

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
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.search.model.entity.HotCourseListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Info : 热门搜索 课程 适配器
 */
public class HotCourseAdapter extends RecyclerView.Adapter {

    /**
     * Assigned in createCourseViewHolder and read by binds and by the inner holder's item
     * decoration, so it must be set before either runs.
     */
    private Context context;
    /**
     * Stays null until setCourses; getItemCount then returns 0, so no binds occur.
     */
    private List<HotCourseListData.Result.Courses> courses;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only CourseViewHolder instances are ever created here, so the cast cannot mismatch
        // within this adapter.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup viewGroup, int viewType) {
        // Captured ahead of constructing the holder so later code that reads the field finds a
        // Context.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.global_search_result_common_course_item, null);
        return new CourseViewHolder(view);
    }

    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        // Returns early on a null list or null entry, so the holder keeps whatever content it had
        // before.
        if (courses == null) return;
        HotCourseListData.Result.Courses course = courses.get(position);
        if (course == null) return;
        holder.tagText.setText(course.getSale_tag());
        holder.nameText.setText(course.getName());
        // Zero buyers hides the line; otherwise the count gets the suffix, e.g. 140 shows as
        // "140人购买".
        if (course.getSale_count() == 0) {
            holder.buyNumText.setVisibility(View.GONE);
        } else {
            holder.buyNumText.setVisibility(View.VISIBLE);
            holder.buyNumText.setText(course.getSale_count() + "人购买");
        }
        // "¥" is prepended to the sale price and handed with the size value 12 to the span helper,
        // e.g. 199 yields "¥199".
        holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥" + course.getSale_price()));
        List<HotCourseListData.Result.Courses.Teachers> teachers = course.getTeachers();
        // The corner radius is 8 dp run through dp2px, and the rounded placeholder shape is shown
        // until the cover loads.
        GlideUtil.loadRoundedImage(holder.coverImage, course.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));

        // Layout manager and adapter are replaced on each bind so the nested list always reflects
        // the course being bound, not one from an earlier binding.
        holder.teacherList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.teacherList.setAdapter(new TeacherListAdapter(teachers));

        // A new listener per bind captures the current course, keeping a recycled card's
        // navigation in step with its content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.openShopLink(context, course.getP_id());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, redrawing all rows.
     */
    public void setCourses(List<HotCourseListData.Result.Courses> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView nameText;
        private final TextView tagText;
        private final TextView buyNumText;
        private final TextView priceText;
        private final RecyclerView teacherList;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.home_page_common_course_iv);
            nameText = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagText = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumText = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teacherList = itemView.findViewById(R.id.home_page_common_course_teachers_rv);

            // Registered only in the constructor, so repeated binds of a recycled holder keep a
            // single 8 dp right offset per avatar rather than adding more.
            teacherList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    /**
     * Adapter for one course's avatars; its context field hides the outer adapter's field and is
     * filled when avatar holders are created.
     */
    class TeacherListAdapter extends RecyclerView.Adapter {

        List<HotCourseListData.Result.Courses.Teachers> teachers;

        private Context context;

        public TeacherListAdapter(List<HotCourseListData.Result.Courses.Teachers> teachers) {
            this.teachers = teachers;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTeacherViewHolder((TeacherAvatarViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTeacherViewHolder(parent, viewType);
        }

        public TeacherAvatarViewHolder createTeacherViewHolder(ViewGroup viewGroup, int viewType) {
            context = viewGroup.getContext();
            View view = View.inflate(viewGroup.getContext(), R.layout.home_course_teachers, null);
            return new TeacherAvatarViewHolder(view);
        }

        public void bindTeacherViewHolder(TeacherAvatarViewHolder holder, int position) {
            // Slot 3 always shows the more-teachers image. With 5 teachers the row shows avatars
            // for positions 0 to 2 and then the image; with 4 teachers the fourth teacher's avatar
            // is likewise replaced.
            if (position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                HotCourseListData.Result.Courses.Teachers teacher = teachers.get(position);
                // A null teacher leaves the avatar view as it was.
                if (teacher == null) return;

                GlideUtil.loadCircleImage(context, holder.avatarView, teacher.getAvatar(), R.drawable.bg_oval_loading);
            }
        }

        @Override
        public int getItemCount() {
            // Limits the row to 4 slots: null gives 0, 3 teachers give 3, 9 teachers give 4.
            if (teachers == null) {
                return 0;
            } else {
                if (teachers.size() > 4) {
                    return 4;
                } else {
                    return teachers.size();
                }
            }
        }
    }

    class TeacherAvatarViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        public TeacherAvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }
}
