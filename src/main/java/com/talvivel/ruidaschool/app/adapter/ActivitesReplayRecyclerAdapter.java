/*
 * Shows playback entries as compact cards in a RecyclerView, each with a cover, course name,
 * viewer count and start time. The owner supplies data through setPlaybacks and a callback through
 * setItemClickListener. The framework callbacks hand off to the public create and bind methods,
 * which inflate the replay card layout and fill it from each bean. A tap sends the holder's
 * current adapter position to the callback and then reports the click to the Sensors Data
 * auto-track helper.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ActivitesReplayRecyclerAdapter extends RecyclerView.Adapter<ActivitesReplayRecyclerAdapter.ActivitesReplayViewHolder> {

    /**
     * Optional; when it is null, taps are only tracked.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds the caller's list by reference; null is treated as empty.
     */
    private List<LiveActivityMoresBean.ResultBean.PlaybacksBean> playbacks;

    @Override
    public void onBindViewHolder(@NonNull ActivitesReplayViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ActivitesReplayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ActivitesReplayViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activites_replay_recycler_item_layout, parent, false);
        final ActivitesReplayViewHolder activitesReplayViewHolder = new ActivitesReplayViewHolder(view);
        return activitesReplayViewHolder;
    }

    public void bindItemViewHolder(@NonNull final ActivitesReplayViewHolder holder, int position) {
        // The list is indexed directly because getItemCount returns 0 for a null list, so no bind
        // happens then; a null entry returns early with nothing set.
        final LiveActivityMoresBean.ResultBean.PlaybacksBean playbacksBean = playbacks.get(position);
        if (playbacksBean == null) {
            return;
        }
        // 16:9 cover at half of the usable screen width
        ViewGroup.LayoutParams layoutParams = holder.iconLayout.getLayoutParams();
        // Same 16:9 rule as the full-width cards, but with 44 dp of margins and the result halved.
        // At 1080 px wide, with 132 px for 44 dp: (1080 - 132) * 9 / 16 = 533, then / 2 = 266 px.
        // Each division truncates.
        layoutParams.height = (WindowAlphaUtil.getScreenWidth(holder.itemView.getContext()) - CommonUtil.dp2px(holder.itemView.getContext(), 44.0F)) * 9 / 16 / 2;
        holder.iconLayout.setLayoutParams(layoutParams);
        // Plain, unrounded load through the context-based GlideUtil helper, with the shape
        // drawable as the resource argument.
        GlideUtil.loadImage(holder.itemView.getContext(), holder.iconImage, playbacksBean.getTeacherPicPath(), R.drawable.common_radius_8dp_f8f8f8_shape);
        holder.courseNameText.setText(playbacksBean.getVideoName());
        holder.countText.setText(StringBuilderUtil.getBuilder().appendStr(playbacksBean.getLiveStuCount()).appendStr("观看").build());
        // The start time is turned into a Long and formatted with a month, day and 24-hour
        // hour-minute pattern.
        holder.timeText.setText(CommonUtil.formatTime(Long.valueOf(playbacksBean.getStartTime()), "M月d日 HH:mm"));
        // Set again on each bind, so a recycled view carries only the listener for its current
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, so it reflects moves since binding; it is
                    // NO_POSITION (-1) once the holder is detached from its data.
                    itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playbacks == null ? 0 : playbacks.size();
    }

    /**
     * Swaps in the new list and redraws every row, with no diffing or animation.
     */
    public void setPlaybacks(List<LiveActivityMoresBean.ResultBean.PlaybacksBean> playbacksBeans) {
        playbacks = playbacksBeans;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the five child views of one card; iconLayout is the container that bind resizes.
     */
    public static class ActivitesReplayViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout iconLayout;
        private final TextView timeText;
        private final TextView courseNameText;
        private final TextView countText;
        private final ImageView iconImage;

        public ActivitesReplayViewHolder(@NonNull View itemView) {
            super(itemView);
            iconLayout = itemView.findViewById(R.id.activites_replay_recycler_item_icon_layout);
            timeText = itemView.findViewById(R.id.activites_replay_recycler_item_time_tv);
            courseNameText = itemView.findViewById(R.id.activites_replay_recycler_item_course_name_tv);
            countText = itemView.findViewById(R.id.activites_replay_recycler_item_count_tv);
            iconImage = itemView.findViewById(R.id.activites_replay_recycler_item_icon_iv);
        }
    }
}
