/*
 * Binds today's live sessions into RecyclerView rows whose layout depends on each entry's live
 * status. Status 1 shows a preview image and a start time labelled today, tomorrow or with month
 * and day, plus the course names either as joined text or, when there are several, in an
 * auto-scrolling list fed by a freshly built AutoScrollAdapter. Status 2 shows a live badge with
 * an animation and the listener count, and statuses 3 and 4 show a plain badge. setDataNotify
 * supplies the list, and taps go to an optional listener with the row's current position.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.widget.AutoScrollListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TodayLiveAdapter extends RecyclerView.Adapter<TodayLiveAdapter.TodayLiveViewHolder> {

    /**
     * Live entries; null gives zero rows, so onBindViewHolder never reads it while null.
     */
    private List<TodayLive.ResultBean> resultList;
    /**
     * Taken from the parent when a holder is created and used during binding for images, colours
     * and drawables.
     */
    private Context mContext;
    /**
     * Overwritten with a new adapter on every status-1 bind; each row that needs one is given the
     * instance made in its own bind.
     */
    private AutoScrollAdapter autoScrollAdapter;

    @NonNull
    @Override
    public TodayLiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_study_top_live_list_item, parent, false);
        return new TodayLiveViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayLiveViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // No null check is needed here because binding only happens for positions below
        // getItemCount.
        TodayLive.ResultBean resultBean = resultList.get(position);
        if (resultBean != null) {
            holder.tvCourseName.setText(resultBean.getVideoName());
            GlideUtil.loadCircleImage(mContext, holder.ivPortrait, resultBean.getTeacherPicPath(), R.drawable.bg_oval_loading);
            // Statuses outside 1 to 4 match no case, so only the title, portrait and click
            // listener are updated for them.
            switch (resultBean.getLiveStatus()) {
                case 1:
                    autoScrollAdapter=new AutoScrollAdapter(resultBean.courseNameList,mContext);
                    holder.tvOnlineNumber.setVisibility(View.GONE);
                    holder.liveLayout.setVisibility(View.GONE);
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    boolean tomorrow = CommonUtil.isTomorrow(Long.valueOf(resultBean.getStartTime()));
                    holder.tvCourseName.setText(resultBean.getVideoName());

                    // More than one course name goes to the auto-scrolling list; one name shows as
                    // plain text and an empty array joins to an empty string.
                    if (resultBean.courseNameList.length>1) {
                        holder.atCourseTitle.setVisibility(View.VISIBLE);
                        holder.tvCourseTitle.setVisibility(View.GONE);
                        holder.atCourseTitle.setAdapter(autoScrollAdapter);
                    }else {
                        holder.atCourseTitle.setVisibility(View.GONE);
                        holder.tvCourseTitle.setVisibility(View.VISIBLE);
                        holder.tvCourseTitle.setText(String.join(", ", resultBean.courseNameList));
                    }

                    holder.ivYuGao.setVisibility(View.VISIBLE);

                    // Tomorrow is checked before today, and only a start on neither day falls back
                    // to the month-and-day pattern; a start at 09:30 today shows 今天 09:30.
                    if (tomorrow) {
                        String dateHour = CommonUtil.formatTime(Long.valueOf(resultBean.getStartTime()), "HH:mm");
                        holder.tvStartTime.setText(StringBuilderUtil.getBuilder()
                                .appendStr("明天 ")
                                .appendStr(dateHour)
                                .build());
                    } else {
                        boolean today = CommonUtil.isToday(Long.valueOf(resultBean.getStartTime()));
                        if (today) {
                            String dateHour = CommonUtil.formatTime(Long.valueOf(resultBean.getStartTime()), "HH:mm");
                            holder.tvStartTime.setText(StringBuilderUtil.getBuilder()
                                    .appendStr("今天 ")
                                    .appendStr(dateHour)
                                    .build());
                        } else {
                            // This pattern has no leading zeros on month or day and uses a 24-hour
                            // time.
                            String dateHour = CommonUtil.formatTime(Long.valueOf(resultBean.getStartTime()), "M月d日 HH:mm");
                            holder.tvStartTime.setText(dateHour);
                        }

                    }
                    break;
                case 2:
                    holder.ivYuGao.setVisibility(View.GONE);
                    holder.liveLayout.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setVisibility(View.GONE);
                    holder.atCourseTitle.setVisibility(View.GONE);
                    holder.tvCourseTitle.setVisibility(View.GONE);

                    holder.tvLiving.setText("直播中");

                    // The count text is used as given, so a value of 35 shows as 35人在听课; an empty
                    // or null count hides the view.
                    if (!TextUtils.isEmpty(resultBean.getLiveStuCount())) {
                        holder.tvOnlineNumber.setVisibility(View.VISIBLE);
                        holder.tvOnlineNumber.setText(resultBean.getLiveStuCount() + "人在听课");
                    } else {
                        holder.tvOnlineNumber.setVisibility(View.GONE);
                    }
                    holder.liveLottieView.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));

                    // Status 2 uses the blue shape as the badge background; statuses 3 and 4
                    // replace it with another shape drawable.
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_16dp_blue_shape));

                    break;
                case 3:
                case 4:
                    holder.ivYuGao.setVisibility(View.GONE);
                    holder.tvOnlineNumber.setVisibility(View.GONE);
                    holder.liveLottieView.setVisibility(View.GONE);
                    holder.atCourseTitle.setVisibility(View.GONE);
                    holder.tvCourseTitle.setVisibility(View.GONE);
                    holder.liveLayout.setVisibility(View.VISIBLE);
                    // Clearing the label removes any 直播中 text left from an earlier status-2 bind
                    // of this view.
                    holder.tvLiving.setText("");
                    holder.liveLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_radius_2dp_a0a0a0_shape));
                    break;
            }

            // A new listener is set on each bind, replacing the previous one for this recycled
            // view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at tap time, so it reflects moves since binding,
                        // and is RecyclerView.NO_POSITION if the row is no longer bound to the
                        // adapter.
                        onItemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                    }
                    // Reports the click to SensorsData analytics after the callback, even when no
                    // listener is set.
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
     * Caches the row's views by id once so each bind only changes their text, images, visibility
     * and backgrounds.
     */
    public class TodayLiveViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStartTime;
        private TextView tvLiving;
        private TextView tvCourseName;
        private AppCompatTextView tvCourseTitle;
        private TextView tvOnlineNumber;
        private final ImageView ivPortrait;
        private final ImageView ivYuGao;
        private final LinearLayout liveLayout;
        private LottieAnimationView liveLottieView;
        private AutoScrollListView atCourseTitle;

        public TodayLiveViewHolder(@NonNull View itemView) {
            super(itemView);

            liveLottieView = itemView.findViewById(R.id.lottie_view);
            liveLayout = itemView.findViewById(R.id.study_fragment_newest_live_start_time_ll);

            tvStartTime = itemView.findViewById(R.id.study_fragment_newest_live_start_time_tv);
            tvLiving = itemView.findViewById(R.id.study_fragment_newest_living_tv);
            tvCourseName = itemView.findViewById(R.id.fragment_study_today_live_item_title_tv);
            tvCourseTitle = itemView.findViewById(R.id.fragment_study_today_live_item_course_tv);
            atCourseTitle = itemView.findViewById(R.id.fragment_study_today_live_item_course_auto);
            tvOnlineNumber = itemView.findViewById(R.id.fragment_study_today_live_item_online_number_tv);
            ivPortrait = itemView.findViewById(R.id.fragment_study_today_live_item_teacher_portrait_iv);
            ivYuGao = itemView.findViewById(R.id.fragment_study_today_live_item_yugao_iv);
        }
    }

    /**
     * Keeps the given list and redraws all rows; null empties the list view.
     */
    public void setDataNotify(List<TodayLive.ResultBean> result) {
        this.resultList = result;
        notifyDataSetChanged();
    }


    /**
     * Read at tap time, so it can be set before or after data arrives.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
