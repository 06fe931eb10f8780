/*
 * Shows a teacher's free courses as cards with a title, rounded cover, learner count, lesson-count
 * tag, a fixed free price and a horizontal strip of the course's teachers. setCourses replaces the
 * list and refreshes. Each bind builds a fresh CourseTeachersAdapter for the inner strip. A tap
 * opens the course's shop link and logs the click for analytics. The parent context saved in
 * createCourseHolder is shared by binding, the click listener and the inner strip's spacing.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherCourseItemAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCourses runs, which getItemCount reports as zero rows.
     */
    private List<TeacherDetailBean.ResultBean.FreeCourseListBean> courses;
    private Context context;


    public TeacherCourseItemAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCourseHolder((TeacherCourseItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseHolder(parent, viewType);
    }

    public TeacherCourseItemHolder createCourseHolder(@NonNull ViewGroup parent, int viewType) {
        // Assigned before the holder is built below, because that holder's item decoration reads
        // this field whenever it computes spacing.
        context = parent.getContext();
        View itemView = View.inflate(parent.getContext(), R.layout.new_home_page_common_course_item, null);
        TeacherCourseItemHolder courseItemHolder = new TeacherCourseItemHolder(itemView);
        return courseItemHolder;
    }

    public void bindCourseHolder(TeacherCourseItemHolder holder, final int position) {
        final TeacherDetailBean.ResultBean.FreeCourseListBean course = courses.get(position);
        if (course != null) {
            //课程名称
            holder.titleView.setText(course.getSelCourseTitle());

            //图片
            GlideUtil.loadRoundedImage(holder.coverView, course.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8));

            //报名数量
            if (course.getLearnCount() == 0) {
                // Zero learners hide the count. A positive count shows it again, since the view
                // may come from a card hidden by an earlier bind.
                holder.buyCountView.setVisibility(View.GONE);
            } else {
                holder.buyCountView.setVisibility(View.VISIBLE);
                // Reads the same course again through the list, so the number equals
                // course.getLearnCount(), followed by the study_home string.
                holder.buyCountView.setText(courses.get(position).getLearnCount() + context.getString(R.string.study_home));
            }

            //标签
            holder.tagView.setText("公开课" + "·" + course.getCourseCount() + "课时");

            //价格
            holder.priceView.setText("免费");
            // The one-argument setTextSize uses sp, so the fixed free label is drawn at 16 sp on
            // every bind.
            holder.priceView.setTextSize(16);

            //教师列表
            holder.teachersView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A new layout manager and teacher adapter are created on every bind, so a recycled
            // card never shows the previous course's teachers.
            holder.teachersView.setAdapter(new CourseTeachersAdapter(course.getTeacherList()));

            // A fresh listener per bind captures this position's course, replacing the listener
            // from the holder's earlier item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    public void setCourses(List<TeacherDetailBean.ResultBean.FreeCourseListBean> courses) {
        this.courses = courses;
        // Every card is rebound; the list is not diffed.
        notifyDataSetChanged();

    }

    public class TeacherCourseItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView tagView;
        private TextView buyCountView;
        private TextView priceView;
        private RecyclerView teachersView;
        private ImageView coverView;

        public TeacherCourseItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagView = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyCountView = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceView = itemView.findViewById(R.id.home_page_common_course_price_tv);
            // The inner horizontal strip of the course's teachers, filled in bindCourseHolder.
            teachersView = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            coverView = itemView.findViewById(R.id.home_page_common_course_iv);

            //教师列表
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds an 8 dp gap after each teacher in the inner strip, using the outer
                    // adapter's context field that createCourseHolder sets before building this
                    // holder.
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8), 0);
                }
            });
        }

    }
}
