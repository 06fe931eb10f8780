/*
 * Renders the home page's live activity list in a RecyclerView. setActivityList hands in the list
 * and refreshes every row, and getItemCount sizes the list from it. Each bind reads one entry and
 * switches on its live status to choose the visible views: a sign-up count with a start time, a
 * live badge with a viewer count, or, for statuses 3 and 4, a viewer count with a start time.
 * Start times are labelled as today or tomorrow, or else shown as a month-day date. Taps go to the
 * listener set through setItemClickListener and are also reported through
 * SensorsDataAutoTrackHelper.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeLiveActivityRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setActivityList. It is null until that call, and getItemCount reports
     * null as zero rows.
     */
    private List<HomePageBean.ResultDTO.LiveActivitys.ActivitysBean> activityList;

    /**
     * Optional; when null, taps are still tracked but not forwarded.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is passed along but never read.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces LiveActivityViewHolder.
        bindLiveActivity((LiveActivityViewHolder) holder, position);
    }

    public LiveActivityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_live_activity_item_layout, parent, false);
        return new LiveActivityViewHolder(inflate);
    }

    public void bindLiveActivity(LiveActivityViewHolder holder, int position){
        // A null entry returns before any view or the click listener is touched.
        HomePageBean.ResultDTO.LiveActivitys.ActivitysBean activitysBean = activityList.get(position);
        if(activitysBean == null) return;
        holder.titleTv.setText(activitysBean.getVideoName());
        GlideUtil.loadRoundedImage(holder.courseIconIv,activitysBean.getTeacherPicPath(),R.drawable.common_radius_8dp_f8f8f8_shape,8);
        int liveStatus = activitysBean.getLiveStatus();
        // Holders are recycled across statuses, so each branch sets the visibility of the status
        // views it relies on. A value outside 1 to 4 matches no case and changes none of them.
        switch (liveStatus){
            case 1:
                //预告中
                holder.onlineNumberTv.setVisibility(View.VISIBLE);
                // Example: a count of 120 renders as 120 followed by the sign-up suffix.
                holder.onlineNumberTv.setText(activitysBean.getLiveStuCount() + "人已报名");
                holder.livingLayout.setVisibility(View.GONE);
                //预告直播的排课时间
                holder.startTimeTv.setVisibility(View.VISIBLE);
                holder.yugaoIv.setVisibility(View.VISIBLE);
                holder.yugaoIv.setImageResource(R.mipmap.xuexi_yugao);
                holder.startTimeTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_505050));
                // Tomorrow is checked before today, and anything else falls to the full date
                // format. Example: a start tomorrow at 19:30 shows the tomorrow prefix followed by
                // 19:30.
                boolean isTomorrow = CommonUtil.isTomorrow(activitysBean.getStartTime());
                holder.titleTv.setText(activitysBean.getVideoName());
                if (isTomorrow){
                    String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "HH:mm");
                    holder.startTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("明天 ").appendStr(startTime).build());
                }else {
                    boolean today = CommonUtil.isToday(activitysBean.getStartTime());
                    if (today) {
                        String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "HH:mm");
                        holder.startTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(startTime).build());
                    } else {
                        // Used for any start that is neither today nor tomorrow, whether past or
                        // future. Example: March 5 at 09:00 shows as 3月5日 09:00.
                        String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "M月d日 HH:mm");
                        holder.startTimeTv.setText(startTime);
                    }
                }
                break;
            case 2:
                //直播中
                holder.livingLayout.setVisibility(View.VISIBLE);
                holder.startTimeTv.setVisibility(View.GONE);
                holder.yugaoIv.setVisibility(View.GONE);
                holder.livingTv.setText("直播中");
                holder.onlineNumberTv.setVisibility(View.VISIBLE);
                holder.onlineNumberTv.setText(activitysBean.getLiveStuCount() + "观看");
                holder.lottieView.setVisibility(View.VISIBLE);
                holder.livingLayout.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.common_radius_16dp_ff4646_shape));
                break;
            case 3:
            case 4:
                // Statuses 3 and 4 share this branch: the same start-time layout as status 1, but
                // with a different icon and the watch suffix on the count.
                holder.startTimeTv.setVisibility(View.VISIBLE);
                holder.yugaoIv.setVisibility(View.VISIBLE);
                holder.yugaoIv.setImageResource(R.mipmap.xuexi_huifang);
                holder.startTimeTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_505050));
                holder.livingLayout.setVisibility(View.GONE);
                holder.onlineNumberTv.setVisibility(View.VISIBLE);
                holder.onlineNumberTv.setText(activitysBean.getLiveStuCount() + "观看");
                // Repeats the status 1 time formatting: tomorrow first, then today, then the
                // month-day date.
                boolean afterTomorrow = CommonUtil.isTomorrow(activitysBean.getStartTime());
                holder.titleTv.setText(activitysBean.getVideoName());
                if (afterTomorrow){
                    String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "HH:mm");
                    holder.startTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("明天 ").appendStr(startTime).build());
                }else {
                    boolean today = CommonUtil.isToday(activitysBean.getStartTime());
                    if (today) {
                        String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "HH:mm");
                        holder.startTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(startTime).build());
                    } else {
                        String startTime = CommonUtil.formatTime(activitysBean.getStartTime(), "M月d日 HH:mm");
                        holder.startTimeTv.setText(startTime);
                    }
                }
                break;
        }
        // A new listener is set on each bind, replacing the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // The position is read at click time rather than captured during bind, so it
                    // follows later inserts or moves. It can be RecyclerView.NO_POSITION while the
                    // row is being removed.
                    itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                }
                // Runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityList == null ? 0 : activityList.size();
    }

    public void setActivityList(List<HomePageBean.ResultDTO.LiveActivitys.ActivitysBean> activityList){
        this.activityList = activityList;
        // Full refresh: every visible row is rebound, with no item animations.
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the adapter; each view is looked up once per inflated
     * row.
     */
    public static class LiveActivityViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTv;
        private final ImageView courseIconIv;
        private final LinearLayout livingLayout;
        private final TextView livingTv;
        private final LottieAnimationView lottieView;
        private final TextView startTimeTv;
        private final TextView onlineNumberTv;
        private final ImageView yugaoIv;

        public LiveActivityViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.home_page_live_activity_item_title_tv);
            courseIconIv = itemView.findViewById(R.id.home_page_live_activity_course_icon_iv);
            livingLayout = itemView.findViewById(R.id.home_page_live_activity_living_layout);
            livingTv = itemView.findViewById(R.id.home_page_live_activity_living_tv);
            lottieView = itemView.findViewById(R.id.home_page_live_activity_lottie_view);
            startTimeTv = itemView.findViewById(R.id.home_page_live_activity_start_time_tv);
            onlineNumberTv = itemView.findViewById(R.id.home_page_live_activity_item_online_number_tv);
            yugaoIv = itemView.findViewById(R.id.home_page_live_activity_item_yugao_iv);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
