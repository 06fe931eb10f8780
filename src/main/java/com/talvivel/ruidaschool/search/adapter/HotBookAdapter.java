/*
 * Shows hot-search book results as course cards in a RecyclerView. setCourses stores the list and
 * refreshes, and onCreateViewHolder and onBindViewHolder hand off to the public create and bind
 * helpers. Each bound card fills its texts and cover, plus a nested horizontal list of teacher
 * avatars. The Context from the last created holder is kept in a field that binding, the cover
 * radius, the avatar spacing and click navigation all read, so a holder must be created before any
 * bind. Tapping a card opens the shop link for the course's p_id and reports the click to Sensors
 * tracking.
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
import com.talvivel.ruidaschool.search.model.entity.HotBookListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Info : 热门搜索 图书 适配器
 */
public class HotBookAdapter extends RecyclerView.Adapter {

    /**
     * Set in createCourseViewHolder from the parent, and also read by the item decoration in
     * CourseViewHolder, which as a non-static inner class sees this field.
     */
    private Context context;
    /**
     * Null until setCourses runs, and getItemCount reports 0 until then, so no bind happens on an
     * empty adapter.
     */
    private List<HotBookListData.Result.Courses> courses;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CourseViewHolder; the adapter has
        // a single view type.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup viewGroup, int viewType) {
        // Stored before the holder is constructed, so the decoration and every later bind have a
        // Context to use.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.global_search_result_common_course_item, null);
        return new CourseViewHolder(view);
    }

    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        // A null list or a null entry returns early, leaving the holder's views as they were from
        // any earlier binding.
        if (courses == null) return;
        HotBookListData.Result.Courses course = courses.get(position);
        if (course == null) return;
        holder.tagText.setText(course.getSale_tag());
        holder.nameText.setText(course.getName());
        // A count of 0 hides the buyer line; any other count is shown with the suffix, e.g. 25
        // becomes "25人购买".
        if (course.getSale_count() == 0) {
            holder.buyNumText.setVisibility(View.GONE);
        } else {
            holder.buyNumText.setVisibility(View.VISIBLE);
            holder.buyNumText.setText(course.getSale_count() + "人购买");
        }
        // The price is prefixed with ¥ and passed with 12 to the span helper, e.g. a price of 99
        // gives the text "¥99".
        holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥" + course.getSale_price()));
        List<HotBookListData.Result.Courses.Teachers> teachers = course.getTeachers();
        // Cover corners are rounded by 8 dp converted to pixels through dp2px, with the rounded
        // shape drawable as the placeholder.
        GlideUtil.loadRoundedImage(holder.coverImage, course.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));

        // A fresh layout manager and teacher adapter are set on every bind, so a recycled holder's
        // nested list shows only this course's teachers.
        holder.teacherList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.teacherList.setAdapter(new TeacherListAdapter(teachers));

        // The listener captures this binding's course, so a recycled holder navigates with the
        // p_id of the course it currently shows.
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
     * Replaces the list reference and redraws every row, with no diffing against the old list.
     */
    public void setCourses(List<HotBookListData.Result.Courses> courses) {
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

            // Added once in the constructor rather than in bind, so rebinding a recycled holder
            // does not stack spacing; each avatar gets an 8 dp gap on its right.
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
     * Nested adapter for one course's teacher avatars. Its own context field shadows the outer one
     * and is set when its holders are created.
     */
    class TeacherListAdapter extends RecyclerView.Adapter {

        List<HotBookListData.Result.Courses.Teachers> teachers;

        private Context context;

        public TeacherListAdapter(List<HotBookListData.Result.Courses.Teachers> teachers) {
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
            // Position 3 is the last slot getItemCount allows and always shows the more-teachers
            // icon instead of an avatar. For example, 6 teachers give three avatars plus the icon,
            // and exactly 4 teachers also end with the icon.
            if (position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                HotBookListData.Result.Courses.Teachers teacher = teachers.get(position);
                // A null teacher entry leaves that avatar view unchanged.
                if (teacher == null) return;

                GlideUtil.loadCircleImage(context, holder.avatarView, teacher.getAvatar(), R.drawable.bg_oval_loading);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the row at 4 slots: a null list gives 0, 2 teachers give 2, 7 teachers give 4.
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
