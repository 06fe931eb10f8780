/*
 * Lists paid courses with a cover, title, a colored course-type tag and a lesson count, and
 * forwards two kinds of taps to the CourseItemListener: the row itself and the logout icon.
 * setDataNotify replaces the list and redraws; binding picks the tag text, text color and
 * background from the course type, where 1 is open, 2 live and 3 recorded. Only open courses show
 * the logout icon, so onLogOutCourse can only be triggered from open-course rows.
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

public class StudyCourseListAdapter extends RecyclerView.Adapter<StudyCourseListAdapter.StudyCourseListViewHolder> {
    private List<GetPayedCourseListData.ResultBean> result;
    private CourseItemListener onItemClickListener;

    @Override
    public StudyCourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_course_list_recycler_item_layout, parent, false);
        return new StudyCourseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyCourseListViewHolder holder, int position) {
        GetPayedCourseListData.ResultBean bean = result.get(position);
        if (bean != null) {
            GlideUtil.loadRoundedImage(holder.ivPic, bean.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape,16);
            holder.tvTitle.setText(bean.getSelCourseTitle());
            // Stays empty for unknown types, so the tag shows no text.
            String courseType = "";
            /**
             * 课程类型：1公开课，2直播课，3录播课
             */
            if (bean.getCourseType() == 1) {
                courseType = holder.itemView.getContext().getString(R.string.study_open_course);
                // The only branch that shows the logout icon, which is what enables the logout
                // tap.
                holder.ivLogOut.setVisibility(View.VISIBLE);
                holder.tvCourseType.setTextColor(holder.tvCourseType.getContext().getResources().getColor(R.color.color_255eeb));
                holder.tvCourseType.setBackground(holder.tvCourseType.getContext().getDrawable(R.drawable.bg_new_course_tag_common));
            } else if (bean.getCourseType() == 2) {
                courseType = holder.itemView.getContext().getString(R.string.study_live_course);
                holder.tvCourseType.setTextColor(holder.tvCourseType.getContext().getResources().getColor(R.color.color_20c7df));
                holder.tvCourseType.setBackground(holder.tvCourseType.getContext().getDrawable(R.drawable.bg_new_course_tag_live));
                holder.ivLogOut.setVisibility(View.GONE);
            } else if (bean.getCourseType() == 3) {
                courseType = holder.itemView.getContext().getString(R.string.study_video_course);
                holder.tvCourseType.setTextColor(holder.tvCourseType.getContext().getResources().getColor(R.color.color_ff933d));
                holder.tvCourseType.setBackground(holder.tvCourseType.getContext().getDrawable(R.drawable.bg_new_course_tag_video));
                holder.ivLogOut.setVisibility(View.GONE);
            } else {
                holder.ivLogOut.setVisibility(View.GONE);
            }
            holder.tvCourseType.setText(courseType);
            int videoNum = bean.getVideoNum();
            // The lesson count shows only when positive, e.g. 8 videos gives "8节课"; zero hides the
            // label.
            if (videoNum > 0) {
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvProgress.setText(videoNum + "节课");
            } else {
                holder.tvProgress.setVisibility(View.GONE);
            }
            holder.progressBar.setVisibility(View.GONE);
            // Reports the bound position, not the course, so the host must look the course up in
            // the same list it passed to setDataNotify.
            holder.ivLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onLogOutCourse(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Row taps report the view and position; a missing listener skips the callback, but
            // the analytics tracker still records the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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
        // Returns 0 until data is set, so no bind runs against a null list.
        return result == null ? 0 : result.size();
    }

    public void setOnItemClickListener(CourseItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself and redraws every row, so positions reported by clicks index
     * into this list.
     */
    public void setDataNotify(List<GetPayedCourseListData.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Holds the row views; the progress bar is looked up only so each bind can hide it.
     */
    public class StudyCourseListViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private ImageView ivLogOut;
        private TextView tvTitle;
        private TextView tvCourseType;
        private TextView tvProgress;
        private ProgressBar progressBar;

        public StudyCourseListViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.study_course_list_item_iv);
            ivLogOut = itemView.findViewById(R.id.study_course_list_item_logout_course_iv);
            tvTitle = itemView.findViewById(R.id.study_course_list_item_tile_tv);
            tvCourseType = itemView.findViewById(R.id.study_course_list_item_course_type_tv);
            tvProgress = itemView.findViewById(R.id.study_course_list_item_progress_tv);
            progressBar = itemView.findViewById(R.id.study_course_list_item_progress_pb);

        }
    }
}
