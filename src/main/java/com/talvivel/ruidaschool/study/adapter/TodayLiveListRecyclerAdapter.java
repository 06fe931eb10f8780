/*
 * Binds today's live sessions into list rows showing a start time prefixed with 今天, the course and
 * video names, and a status badge. Each live status from 1 to 4 sets the badge text, background
 * shape, leading icon and whether the live animation plays; only status 2 shows the animation and
 * uses the live icon. setDataNotify supplies the list with a full refresh, and taps go to an
 * optional listener with the position the row was bound at.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TodayLiveListRecyclerAdapter extends RecyclerView.Adapter<TodayLiveListRecyclerAdapter.TodayLiveListViewHolder> {

    /**
     * Live entries; null gives zero rows, so binding never reads it while null.
     */
    private List<TodayLive.ResultBean> resultList;
    /**
     * Set from the parent in onCreateViewHolder and reused during binding for drawables and the
     * icon spacing.
     */
    private Context mContext;

    @NonNull
    @Override
    public TodayLiveListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_today_live_list_recycler_item_layout, parent, false);
        return new TodayLiveListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayLiveListViewHolder holder, int position) {
        TodayLive.ResultBean resultBean = resultList.get(position);
        if (resultBean != null) {

            // The prefix is joined to the live time with no separator, so a live time of 19:00
            // shows as 今天19:00.
            holder.tvStartTime.setText(StringBuilderUtil.getBuilder()
                    .appendStr("今天")
                    .appendStr(resultBean.getLiveTime())
                    .build());
            holder.tvCourseName.setText(resultBean.getSmallListName());
            holder.tvVideoName.setText(resultBean.getVideoName());
            // Every case sets the same four things, text, animation visibility, background and
            // icon, so a recycled row shows nothing from its previous status; a status outside 1
            // to 4 keeps whatever was last set.
            switch (resultBean.getLiveStatus()) {
                case 1:
                    holder.tvLiveState.setText("未开始");
                    holder.liveLottieView.setVisibility(View.GONE);
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_2dp_a0a0a0_shape));
                    // Statuses 1, 3 and 4 share this clock icon, the third argument 1 and the same
                    // background shape, differing only in the badge text.
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.study_zhibo_icon_clock, 1, holder.tvLiveState, CommonUtil.dp2px(mContext, 4f));
                    break;
                case 2:
                    holder.tvLiveState.setText("直播中");
                    holder.liveLottieView.setVisibility(View.VISIBLE);
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_2dp_blue_shape));
                    // Only the live status passes 0 as the third argument and uses the blue shape
                    // and the live icon.
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.study_zhibo_icon_live, 0, holder.tvLiveState, CommonUtil.dp2px(mContext, 4f));
                    break;
                case 3:
                    holder.tvLiveState.setText("回放生成中");
                    holder.liveLottieView.setVisibility(View.GONE);
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_2dp_a0a0a0_shape));
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.study_zhibo_icon_clock, 1, holder.tvLiveState, CommonUtil.dp2px(mContext, 4f));
                    break;
                case 4:
                    holder.tvLiveState.setText("回放");
                    holder.liveLottieView.setVisibility(View.GONE);
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_2dp_a0a0a0_shape));
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.study_zhibo_icon_clock, 1, holder.tvLiveState, CommonUtil.dp2px(mContext, 4f));
                    break;
            }


            // Replaces any listener from an earlier bind of this view; the reported index is the
            // one captured at bind time, and setDataNotify's full refresh rebinds rows so that
            // index is renewed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }

                    // The click goes to SensorsData analytics after the callback, with or without
                    // a listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }


            });
        }
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    /**
     * Caches the row's views by id once so binding only changes their content and styling.
     */
    public class TodayLiveListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStartTime;
        private TextView tvCourseName;
        private TextView tvLiveState;
        private LottieAnimationView liveLottieView;
        private final LinearLayout liveLayout;
        private TextView tvVideoName;

        public TodayLiveListViewHolder(@NonNull View itemView) {
            super(itemView);

            liveLottieView = itemView.findViewById(R.id.lottie_view);
            liveLayout = itemView.findViewById(R.id.today_live_list_adapter_live_state_ll);

            tvStartTime = itemView.findViewById(R.id.today_live_list_adapter_start_time_tv);
            tvCourseName = itemView.findViewById(R.id.today_live_list_adapter_course_name_tv);
            tvLiveState = itemView.findViewById(R.id.today_live_list_adapter_live_state_tv);
            tvVideoName = itemView.findViewById(R.id.today_live_list_adapter_video_name_tv);
        }
    }

    /**
     * Keeps the given list and redraws all rows; null leaves the list empty.
     */
    public void setDataNotify(List<TodayLive.ResultBean> result) {
        this.resultList = result;
        notifyDataSetChanged();
    }

    /**
     * Checked when a tap happens, so setting it after binding still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
