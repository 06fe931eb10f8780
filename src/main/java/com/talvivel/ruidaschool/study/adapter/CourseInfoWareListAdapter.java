/*
 * Binds course-ware entries into RecyclerView rows showing the name, lesson count, completion
 * percentage and a type badge with its own colour and cover icon. The progress bar and percentage
 * text appear only when progress is above zero. setDataNotify replaces the list and redraws it,
 * and row clicks forward their position to the listener set through setOnItemClickListener.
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
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseInfoWareListAdapter extends RecyclerView.Adapter<CourseInfoWareListAdapter.CourseWareListViewHolder> {
    private List<GetCWareInfo.ResultBean> result;
    private OnItemClickListener onItemClickListener;

    public CourseInfoWareListAdapter() {
    }

    @Override
    public CourseWareListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_info_ware_list_recycler_item_layout, parent, false);
        return new CourseWareListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseWareListViewHolder holder, final int position) {
        // No null check on result is needed here, because getItemCount returns 0 while it is null
        // and RecyclerView then binds no positions.
        GetCWareInfo.ResultBean resultBean = result.get(position);
        if(resultBean != null) {
            holder.tvTitle.setText(resultBean.getCwName());
            int videoNum = resultBean.getVideoNum();
            holder.tvCount.setText(videoNum + "节课");

            // Completion is reduced to an int with intValue(), and that one value drives both the
            // text and the bar.
            int progress = resultBean.getCourseWareCompletion().intValue();
            holder.tvRateProgress.setText( "已学完" + " " + progress + "%");
            // cwareType 1 gets the "视频" label, colour and cover. Every other value, including 0,
            // gets the "直播" label, colour and cover.
            if (resultBean.getCwareType() == 1) {
                holder.tvWareType.setText("视频");
                holder.tvWareType.setTextColor(holder.tvRateProgress.getContext().getResources().getColor(R.color.color_FBBA4F));
                holder.ivCover.setImageResource(R.mipmap.gongkaike_kejian_icon_shipin);
            } else {
                holder.tvWareType.setText("直播");
                holder.tvWareType.setTextColor(holder.tvRateProgress.getContext().getResources().getColor(R.color.color_36C9B8));
                holder.ivCover.setImageResource(R.mipmap.gongkaike_kejian_icon_zhibo);
            }

            holder.pbProgress.setProgress(progress);
            // Zero or negative progress hides both the bar and its text. Both branches set
            // visibility, so a recycled row never keeps the other state.
            if(progress > 0) {
                holder.pbProgress.setVisibility(View.VISIBLE);
                holder.tvRateProgress.setVisibility(View.VISIBLE);
            } else {
                holder.pbProgress.setVisibility(View.GONE);
                holder.tvRateProgress.setVisibility(View.GONE);
            }

            // Passes the bound position to the listener when one is set and always reports the
            // click to Sensors Data tracking.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CourseInfoWareListAdapter.this.onItemClickListener != null) {
                        CourseInfoWareListAdapter.this.onItemClickListener.onItemClick(v, position);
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the caller's list and redraws every row; later changes to that list show only after
     * another notify.
     */
    public void setDataNotify(List<GetCWareInfo.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public class CourseWareListViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar pbProgress;
        private TextView tvTitle;
        private ImageView ivCover;
        private TextView tvCount;
        private TextView tvRateProgress;
        private TextView tvWareType;

        public CourseWareListViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.course_info_ware_recycler_title_tv);
            ivCover = itemView.findViewById(R.id.course_info_ware_cover_iv);
            tvCount = itemView.findViewById(R.id.course_info_ware_recycler_course_count_tv);
            tvRateProgress = itemView.findViewById(R.id.course_info_ware_recycler_rate_of_progress_tv);
            tvWareType = itemView.findViewById(R.id.course_info_ware_recycler_ware_type);
            pbProgress = itemView.findViewById(R.id.course_info_ware_recycler_rate_of_progress_pb);
        }
    }

}
