/*
 * Lists playback speeds as tappable text rows, marks the one whose isSelect is true and passes
 * taps back as positions. setSpeeds supplies the full-screen flag, the listener and the list
 * together and then redraws. The flag decides which row layout each newly created holder inflates.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.PlayerSpeed;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class VideoPlayerCutSpeedRecyclerAdapter extends RecyclerView.Adapter {

    private OnItemClickListener speedListener;
    private List<PlayerSpeed> speeds;
    /**
     * Read only when a holder is created, so holders inflated before setSpeeds changes it keep
     * their earlier layout.
     */
    private boolean isFullScreen;


    public VideoPlayerCutSpeedRecyclerAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpeedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VideoPlayerCutSpeedViewHolder) holder, position);
    }

    /**
     * Inflates the windowed layout first and replaces it with the full-screen one when the flag is
     * set; only the returned view is used.
     */
    public VideoPlayerCutSpeedViewHolder createSpeedViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_player_cut_speed_window_recycler_layout, parent, false);
        if (isFullScreen) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_player_cut_speed_window_recycler_full_screen_layout, parent, false);
        }
        return new VideoPlayerCutSpeedViewHolder(itemView);
    }

    public void bindViewHolder(VideoPlayerCutSpeedViewHolder holder, final int position) {
        // A position past the end of the list leaves the holder as an earlier bind left it.
        if (speeds != null && speeds.size() > position) {
            if (speeds.get(position).isSelect()) {
                // The selected state is set or cleared on every bind of this holder.
                holder.speedText.setSelected(true);
            } else {
                holder.speedText.setSelected(false);
            }
            float speed = speeds.get(position).getSpeed();
            String unit = holder.itemView.getContext().getString(R.string.player_speed_x);
            // Float concatenation uses Java's decimal form, so 1.0f prints "1.0" and 1.25f prints
            // "1.25", each followed by the player_speed_x string.
            holder.speedText.setText(speed+unit);
            // The listener captures this bind's position and is replaced on every bind, so a
            // reused holder reports its new row before the Sensors Data tracker logs the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (speedListener != null) {
                        speedListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return speeds == null ? 0 : speeds.size();
    }

    /**
     * All three values are replaced together, and notifyDataSetChanged then rebinds every row with
     * the new list and listener.
     */
    public void setSpeeds(boolean isFullScreen, List<PlayerSpeed> speeds, OnItemClickListener listener) {
        this.isFullScreen = isFullScreen;
        this.speedListener = listener;
        this.speeds = speeds;
        notifyDataSetChanged();
    }

    public class VideoPlayerCutSpeedViewHolder extends RecyclerView.ViewHolder {
        private TextView speedText;

        public VideoPlayerCutSpeedViewHolder(View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.video_player_cut_speed_adapter_item_tv);
        }
    }
}
