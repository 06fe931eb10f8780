/*
 * Lists courses for the new study page with a cover image, title, a fixed open-course tag and a
 * lesson count. Data arrives through setDataNotify, which replaces the list and redraws all rows,
 * and row taps are forwarded to the CourseItemListener with the bound position. The course type is
 * not read: every row gets the same tag and background, and the logout icon and progress bar stay
 * hidden.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.talvivel.ruidaschool.study.model.entity.GetPayedCourseListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewStudyCourseListAdapter extends RecyclerView.Adapter<NewStudyCourseListAdapter.StudyCourseListViewHolder> {
    private List<GetPayedCourseListData.ResultBean> result;
    private CourseItemListener onItemClickListener;

    @Override
    public StudyCourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_study_course_list_recycler_item_layout, parent, false);
        return new StudyCourseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyCourseListViewHolder holder, int position) {
        GetPayedCourseListData.ResultBean bean = result.get(position);
        if (bean != null) {
            GlideUtil.loadRoundedImage(holder.ivPic, bean.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape,16);
            holder.tvTitle.setText(bean.getSelCourseTitle());
            // Tag text, background and the hidden logout icon are the same for every row, so they
            // are reset on each bind rather than depending on course data.
            String courseType = holder.itemView.getContext().getString(R.string.study_open_course);
            holder.ivLogOut.setVisibility(View.GONE);
            holder.tvCourseType.setText(courseType);
            holder.tvCourseType.setBackground(holder.tvCourseType.getContext().getResources().getDrawable(R.drawable.bg_new_course_tag_common));
            // The lesson count shows only when positive, e.g. 12 videos shows "12节课"; zero or a
            // negative count hides the label.
            if (bean.getVideoNum() > 0) {
                holder.tvStudyProgress.setText(bean.getVideoNum() + "节课");
                holder.tvStudyProgress.setVisibility(View.VISIBLE);
            } else {
                holder.tvStudyProgress.setVisibility(View.GONE);
            }
            // The progress bar is hidden on every bind, so no study progress is displayed in this
            // list.
            holder.studyProgress.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No callback is made without a listener, but the tap is still passed to the
                    // analytics click tracker.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    /**
     * Can be set before or after data; the click handlers read the field at tap time.
     */
    public void setOnItemClickListener(CourseItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataNotify(List<GetPayedCourseListData.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views; the logout icon and progress bar are looked up only so they can be
     * hidden.
     */
    public class StudyCourseListViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private ImageView ivLogOut;
        private TextView tvTitle;
        private TextView tvCourseType;
        private TextView tvStudyProgress;
        private ProgressBar studyProgress;


        public StudyCourseListViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.new_study_course_list_item_iv);
            ivLogOut = itemView.findViewById(R.id.new_study_course_list_item_logout_course_iv);
            tvTitle = itemView.findViewById(R.id.new_study_course_list_item_tile_tv);
            tvCourseType = itemView.findViewById(R.id.new_study_course_list_item_course_type_tv);
            tvStudyProgress = itemView.findViewById(R.id.new_study_course_list_item_study_progress_tv);
            studyProgress = itemView.findViewById(R.id.new_study_course_list_item_progress_pb);

        }
    }
}
