/*
 * Shows a list of live sessions as full-width 16:9 cover cards in a RecyclerView. The owner passes
 * in the data with setLives and a click callback with setItemClickListener. onCreateViewHolder and
 * onBindViewHolder hand off to the public create and bind methods, which inflate the card layout
 * and fill the cover, title and viewer count from each bean. A tap sends the holder's current
 * adapter position to the callback and then reports the click to the Sensors Data auto-track
 * helper.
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

public class ActivitesLivingRecyclerAdapter extends RecyclerView.Adapter<ActivitesLivingRecyclerAdapter.ActivitesLivingViewHolder> {
    /**
     * The adapter keeps the caller's list by reference; null is treated as empty, and later
     * changes to the list only show after another setLives or notify call.
     */
    private List<LiveActivityMoresBean.ResultBean.LivesBean> livesList;
    /**
     * Optional; when it is null, taps are only tracked.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull ActivitesLivingViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ActivitesLivingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ActivitesLivingViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activites_living_recycler_item_layout, parent, false);
        final ActivitesLivingViewHolder activitesLivingViewHolder = new ActivitesLivingViewHolder(view);
        return activitesLivingViewHolder;
    }

    public void bindItemViewHolder(@NonNull final ActivitesLivingViewHolder holder, int position) {
        // The list needs no null check here because getItemCount returns 0 while it is null, so
        // RecyclerView never binds in that case.
        final LiveActivityMoresBean.ResultBean.LivesBean livesBean = livesList.get(position);
        // A null entry returns before any view is touched.
        if (livesBean == null) {
            return;
        }
        // 16:9 cover spanning the screen width minus the side margins
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // Integer arithmetic that multiplies before dividing. On a 1080 px screen where dp2px
        // gives 96 px for 32 dp: (1080 - 96) * 9 / 16 = 8856 / 16 = 553 px, with the fraction
        // truncated.
        layoutParams.height = (WindowAlphaUtil.getScreenWidth(holder.itemView.getContext()) - CommonUtil.dp2px(holder.itemView.getContext(), 32.0F)) * 9 / 16;
        holder.rootView.setLayoutParams(layoutParams);
        // The cover comes from the teacher picture path; the shape drawable and 8 are passed
        // through to GlideUtil's rounded loader.
        GlideUtil.loadRoundedImage(holder.backImage,livesBean.getTeacherPicPath(),R.drawable.common_radius_8dp_f8f8f8_shape,8);
        holder.titleText.setText(livesBean.getVideoName());
        // The viewer count is followed by a fixed label, assembled through the shared
        // StringBuilderUtil builder.
        holder.countText.setText(StringBuilderUtil.getBuilder().appendStr(livesBean.getLiveStuCount()).appendStr("观看").build());
        // Set again on every bind, which replaces the recycled view's previous listener so each
        // view keeps exactly one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // correct after inserts or removals; it is NO_POSITION (-1) if the holder is
                    // no longer bound.
                    itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                // Runs after the callback whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return livesList == null ? 0 : livesList.size();
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged, with no item
     * animations.
     */
    public void setLives(List<LiveActivityMoresBean.ResultBean.LivesBean> livesBeans) {
        this.livesList = livesBeans;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the four child views once per inflated card, so binds avoid repeated findViewById
     * calls; rootView is the container whose height bind sets.
     */
    public static class ActivitesLivingViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootView;
        private final ImageView backImage;
        private final TextView titleText;
        private final TextView countText;

        public ActivitesLivingViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.activites_living_recycler_item_rootView);
            backImage = itemView.findViewById(R.id.activites_living_recycler_item_back_iv);
            titleText = itemView.findViewById(R.id.activites_living_recycler_item_title_tv);
            countText = itemView.findViewById(R.id.activites_living_recycler_item_count_tv);
        }
    }
}
