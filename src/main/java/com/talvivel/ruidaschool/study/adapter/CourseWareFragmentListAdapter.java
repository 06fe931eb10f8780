/*
 * Binds numbered course-ware rows into a RecyclerView. Each row shows either a two-digit sequence
 * number or a live animation, plus the name, the lesson count and a circular progress bar that
 * becomes a completion image at 100%. The progress block is shown only for type-1 wares with
 * progress above zero. setDataNotify supplies the list, and row clicks report their position to
 * the listener from setOnItemClickListener.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.widget.CircleProgressBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseWareFragmentListAdapter extends RecyclerView.Adapter<CourseWareFragmentListAdapter.CourseWareListViewHolder> {
    private List<GetCWareInfo.ResultBean> result;
    private OnItemClickListener onItemClickListener;

    public CourseWareFragmentListAdapter() {
    }

    @Override
    public CourseWareListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_ware_fragment_list_recycler_item_layout, parent, false);
        return new CourseWareListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseWareListViewHolder holder, final int position) {
        GetCWareInfo.ResultBean resultBean = result.get(position);
        if(resultBean != null) {
            // Numbers are one-based and padded to two digits below 10: position 0 shows "01",
            // position 8 shows "09" and position 9 shows "10".
            int sort = position + 1;
            if(sort < 10) {
                holder.tvSort.setText("0" + sort);
            } else {
                holder.tvSort.setText(String.valueOf(sort));
            }
            holder.tvTitle.setText(resultBean.getCwName());
            int videoNum = resultBean.getVideoNum();
            holder.tvCount.setText(videoNum + "节课");

            int progress = resultBean.getProgress();
            holder.tvRateProgress.setText( "已学完" + progress + "%");
            // Exactly 100 swaps the circular bar for the completion image; any other value,
            // including one above 100, keeps the bar.
            if (resultBean.getProgress() == 100) {
                holder.ivCompletePic.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            } else {
                holder.ivCompletePic.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }
            // Converts the percentage to the bar's 0–360 scale with integer division: 50 gives
            // 180, and 33 gives 11880/100 = 118.
            int pro = resultBean.getProgress() * 360 / 100;
            holder.mProgressBar.setProgress(pro);
            // The progress block and its text show only when cwareType is 1 and progress is above
            // zero; otherwise both are hidden.
            if (resultBean.getCwareType() == 1 && resultBean.getProgress() > 0) {
                holder.mProgressLayout.setVisibility(View.VISIBLE);
                holder.tvRateProgress.setVisibility(View.VISIBLE);
            } else {
                holder.mProgressLayout.setVisibility(View.GONE);
                holder.tvRateProgress.setVisibility(View.GONE);
            }

            // An on-air entry shows the live animation in place of its sequence number. Both
            // branches set both views, so recycled rows stay consistent.
            if(resultBean.isOnAirFlag()){
                holder.lvLiveView.setVisibility(View.VISIBLE);
                holder.tvSort.setVisibility(View.GONE);
            }
            else{
                holder.lvLiveView.setVisibility(View.GONE);
                holder.tvSort.setVisibility(View.VISIBLE);
            }

            // Forwards the bound position to the listener, if one is set, and always sends the
            // click to Sensors Data tracking.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CourseWareFragmentListAdapter.this.onItemClickListener != null) {
                        CourseWareFragmentListAdapter.this.onItemClickListener.onItemClick(v, position);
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
     * Replaces the list reference and redraws all rows. Until it is called, getItemCount is 0,
     * which is why onBindViewHolder can call result.get without a null check.
     */
    public void setDataNotify(List<GetCWareInfo.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public class CourseWareListViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mProgressLayout;
        private CircleProgressBar mProgressBar;
        private ImageView ivCompletePic;
        private TextView tvTitle;
        private TextView tvSort;
        private TextView tvCount;
        private TextView tvRateProgress;
        private LottieAnimationView lvLiveView;

        public CourseWareListViewHolder(View itemView) {
            super(itemView);
            lvLiveView = itemView.findViewById(R.id.course_ware_fragment_recycler_live_state_lottie_view);
            ivCompletePic =  itemView.findViewById(R.id.course_ware_fragment_recycler_rate_of_progress_iv);
            tvTitle = itemView.findViewById(R.id.course_ware_fragment_recycler_title_tv);
            tvSort = itemView.findViewById(R.id.course_ware_fragment_recycler_sort_tv);
            tvCount = itemView.findViewById(R.id.course_ware_fragment_recycler_course_count_tv);
            tvRateProgress = itemView.findViewById(R.id.course_ware_fragment_recycler_rate_of_progress_tv);
            mProgressBar = itemView.findViewById(R.id.course_ware_fragment_recycler_rate_of_progressBar);
            mProgressLayout = itemView.findViewById(R.id.course_ware_fragment_recycler_rate_of_progress_layout);
        }
    }

}
