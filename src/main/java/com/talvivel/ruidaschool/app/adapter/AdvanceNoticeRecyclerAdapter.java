/*
 * Shows upcoming live sessions as full-width cards with a cover, title, sign-up count, start-time
 * label and sign-up button. Data arrives through setNotices and callbacks through
 * setItemClickListener, which takes a CourseItemListener with two entry points. A tap on the card
 * calls onItemClick and a tap on the button calls onLogOutCourse, both with the holder's current
 * adapter position. On each bind, the start-time wording depends on whether the time falls
 * tomorrow, today or on another day, and the button's text and background depend on reserveStatus.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class AdvanceNoticeRecyclerAdapter extends RecyclerView.Adapter<AdvanceNoticeRecyclerAdapter.AdvanceNoticeViewHolder> {

    /**
     * Receives both card taps and sign-up button taps; when it is null, taps are only tracked.
     */
    private CourseItemListener courseItemListener;
    private List<LiveActivityMoresBean.ResultBean.NoticesBean> notices;

    @Override
    public void onBindViewHolder(@NonNull AdvanceNoticeViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public AdvanceNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AdvanceNoticeViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_advance_notice_recycler_item_layout, parent, false);
        final AdvanceNoticeViewHolder advanceNoticeViewHolder = new AdvanceNoticeViewHolder(view);
        return advanceNoticeViewHolder;
    }

    public void bindItemViewHolder(@NonNull final AdvanceNoticeViewHolder holder, int position) {
        // The list is not null-checked because getItemCount returns 0 for a null list, so this
        // bind only runs when a list is present; a null entry returns with nothing set.
        final LiveActivityMoresBean.ResultBean.NoticesBean noticesBean = notices.get(position);
        if (noticesBean == null) {
            return;
        }
        // 16:9 cover spanning the screen width minus the side margins
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // Example: on a 1080 px screen with 96 px for 32 dp, (1080 - 96) * 9 / 16 = 553 px,
        // truncated by integer division.
        layoutParams.height = (WindowAlphaUtil.getScreenWidth(holder.itemView.getContext()) - CommonUtil.dp2px(holder.itemView.getContext(), 32.0F)) * 9 / 16;
        holder.rootView.setLayoutParams(layoutParams);
        GlideUtil.loadRoundedImage(holder.backImage,noticesBean.getTeacherPicPath(),R.drawable.common_radius_8dp_f8f8f8_shape,8);
        holder.titleText.setText(noticesBean.getVideoName());
        // The sign-up count is followed by a fixed label.
        holder.countText.setText(StringBuilderUtil.getBuilder().appendStr(noticesBean.getLiveStuCount()).appendStr("人已报名").build());
        // Tomorrow is tested first, then today, each on the start time as a Long. Only these two
        // cases get a day word plus HH:mm; any other day, past or future, falls through to the
        // full month-day pattern.
        if (CommonUtil.isTomorrow(Long.valueOf(noticesBean.getStartTime()))) {
            String time = CommonUtil.formatTime(Long.valueOf(noticesBean.getStartTime()), "HH:mm");
            holder.livingStatusText.setText(StringBuilderUtil.getBuilder().appendStr("明天 ").appendStr(time).build());
        } else if (CommonUtil.isToday(Long.valueOf(noticesBean.getStartTime()))) {
            String time = CommonUtil.formatTime(Long.valueOf(noticesBean.getStartTime()), "HH:mm");
            holder.livingStatusText.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(time).build());
        } else {
            // Month, day and 24-hour time, used for any start that is neither today nor tomorrow.
            String time = CommonUtil.formatTime(Long.valueOf(noticesBean.getStartTime()), "M月d日 HH:mm");
            holder.livingStatusText.setText(time);
        }
        // Only a status of exactly 1 counts as signed up; any other value, including 0 or unknown
        // codes, shows the sign-up prompt with the other background. Both branches set the text
        // and the background, so a recycled view never keeps the previous row's state.
        if (noticesBean.getReserveStatus() == 1) {
            holder.signUpText.setText("已报名");
            holder.signUpText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_a0a0a0_shape));
        } else {
            holder.signUpText.setText("我要报名");
            holder.signUpText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_16dp_2f6aff_shape));
        }
        // A tap on the whole card goes to onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseItemListener != null) {
                    courseItemListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The button has its own listener, so a tap on it is handled here rather than by the card
        // listener. It calls onLogOutCourse in both sign-up states, so the caller has to read the
        // row's status to decide what the tap means.
        holder.signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseItemListener != null) {
                    // The position is read at tap time; it can be NO_POSITION (-1) if the holder
                    // has been unbound.
                    courseItemListener.onLogOutCourse(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    /**
     * Keeps the caller's list by reference and redraws all rows.
     */
    public void setNotices(List<LiveActivityMoresBean.ResultBean.NoticesBean> noticesBeans) {
        this.notices = noticesBeans;
        notifyDataSetChanged();
    }

    public void setItemClickListener(CourseItemListener listener) {
        this.courseItemListener = listener;
    }

    /**
     * Caches the six child views of one card; bind resizes rootView and gives signUpText its own
     * click listener.
     */
    public static class AdvanceNoticeViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootView;
        private final ImageView backImage;
        private final TextView livingStatusText;
        private final TextView titleText;
        private final TextView countText;
        private final TextView signUpText;

        public AdvanceNoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.advance_notice_recycler_item_RootView);
            backImage = itemView.findViewById(R.id.advance_notice_recycler_item_back_iv);
            livingStatusText = itemView.findViewById(R.id.advance_notice_recycler_item_living_status_tv);
            titleText = itemView.findViewById(R.id.advance_notice_recycler_item_title_tv);
            countText = itemView.findViewById(R.id.advance_notice_recycler_item_count_tv);
            signUpText = itemView.findViewById(R.id.advance_notice_recycler_item_sign_up_tv);
        }
    }
}
