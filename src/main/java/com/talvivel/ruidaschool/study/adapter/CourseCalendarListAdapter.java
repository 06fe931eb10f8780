/*
 * Binds live-course calendar entries into a RecyclerView, showing for each entry either a waiting
 * panel or a live/replay panel depending on its live status. On the live panel, the title icon,
 * attendance text and icon, button label and circular progress depend on the status, the
 * attendance flag and the completion percentage. setDataNotify swaps in a new list and redraws
 * every row. setOnItemClickListener registers the callback to which each row's click forwards its
 * position.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseCalendarListAdapter extends RecyclerView.Adapter<CourseCalendarListAdapter.CourseWareListViewHolder> {
    /**
     * Null until setDataNotify is called, and getItemCount reports zero rows while it is null.
     */
    private List<CourseCalendarInfo.Result.LiveList> result;
    private OnItemClickListener onItemClickListener;

    public CourseCalendarListAdapter() {
    }

    @Override
    public CourseWareListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_course_calendar_list, parent, false);
        return new CourseWareListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseWareListViewHolder holder, final int position) {
        // Both the list and the entry are null-checked, and nothing in the row is changed when
        // either is null.
        if(result != null) {
            final CourseCalendarInfo.Result.LiveList bean = result.get(position);
            if(bean != null) {
                Integer liveStatus = bean.getLiveStatus();
                // Status 1 shows only the waiting panel with name and time. Every other status
                // shows the live panel and then picks details by value: 2 and 4 are handled below,
                // and any other value sets only title, time and progress.
                if (liveStatus == 1) {
                    holder.rlLive.setVisibility(View.GONE);
                    holder.rlWait.setVisibility(View.VISIBLE);
                    holder.tvWaitTitle.setText(bean.getVideoName());
                    holder.tvWaitTime.setText(bean.getLiveTime());
                } else {
                    holder.rlLive.setVisibility(View.VISIBLE);
                    holder.rlWait.setVisibility(View.GONE);
                    // Status 2 shows the animation, removes any title icon a recycled status-4 row
                    // left behind and gives the title a 28dp left margin.
                    if (liveStatus == 2) {
                        holder.lottieAnimationView.setVisibility(View.VISIBLE);
                        holder.tvTitle.setCompoundDrawables(null, null, null, null);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                        params.leftMargin = CommonUtil.dp2px(holder.tvTime.getContext(), 28.0F);

                        String tsIn = bean.getTsIn();
                        Integer status = bean.getStatus();
                        // Attendance text changes only when a status is present. Status 1 gives
                        // "出勤", prefixed by tsIn and a space when tsIn is non-empty; any other
                        // value gives "缺勤".
                        if (status != null) {
                            if (status == 1) {
                                if (!TextUtils.isEmpty(tsIn)) {
                                    holder.tvAttendanceState.setText(tsIn + " " + "出勤");
                                } else {
                                    holder.tvAttendanceState.setText("出勤");
                                }
                            } else {
                                holder.tvAttendanceState.setText("缺勤");
                            }
                        }
                        holder.tvGoStudy.setText("进入直播");
                    } else if (liveStatus == 4) {
                        Drawable iconDrawable;
                        holder.lottieAnimationView.setVisibility(View.GONE);
                        iconDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.study_kanke_icon_huikan_new_16);
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so they are set here to its minimum width and height.
                        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                        holder.tvTitle.setCompoundDrawables(iconDrawable, null, null, null);
                        holder.tvTitle.setCompoundDrawablePadding(CommonUtil.dp2px(holder.itemView.getContext(), 12.0F));
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                        params.leftMargin = 0;
                        String tsIn = bean.getTsIn();
                        Integer status = bean.getStatus();
                        if (status != null) {
                            if (status == 1) {
                                if (!TextUtils.isEmpty(tsIn)) {
                                    holder.tvAttendanceState.setText(tsIn + " " + "出勤");
                                } else {
                                    holder.tvAttendanceState.setText("出勤");
                                }
                                // Unlike status 2, the attendance label also gets a leading icon,
                                // one resource for status 1 and another for every other status.
                                iconDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_16);
                                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                                holder.tvAttendanceState.setCompoundDrawables(iconDrawable, null, null, null);
                            } else {
                                holder.tvAttendanceState.setText("缺勤");
                                iconDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_red_16);
                                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                                holder.tvAttendanceState.setCompoundDrawables(iconDrawable, null, null, null);
                            }
                        }
                        if (bean.getCompletionDegree() != null) {
                            // Completion from 0 through 74 sets the button to "补看课"; anything
                            // else, including negative values, sets "进入回放". For example, 74 gives
                            // the first label and 75 the second.
                            if (bean.getCompletionDegree() >= 0 && bean.getCompletionDegree() <= 74) {
                                holder.tvGoStudy.setText("补看课");
                            } else {
                                holder.tvGoStudy.setText("进入回放");
                            }
                        }
                    }
                    // A null or empty name or time is written as an empty string, so a recycled
                    // row never keeps a previous entry's text.
                    if (!TextUtils.isEmpty(bean.getVideoName())) {
                        holder.tvTitle.setText(bean.getVideoName());
                    } else {
                        holder.tvTitle.setText("");
                    }
                    if (!TextUtils.isEmpty(bean.getLiveTime())) {
                        holder.tvTime.setText(bean.getLiveTime());
                    } else {
                        holder.tvTime.setText("");
                    }

                    if (bean.getCompletionDegree() != null) {
                        String progress = "已学完" + " " + bean.getCompletionDegree() + "%";
                        holder.tvRateProgress.setText(progress);
                        // The percentage is scaled to a 0–360 range with integer math: 60 becomes
                        // 60*360/100 = 216, and 33 becomes 118.
                        holder.pbProgress.setProgress(bean.getCompletionDegree() * 360 / 100);
                        holder.pbProgress.setCircleColor(R.color.color_f3f4f7, R.color.color_ff933d, 2);
                    }
                }

                // Forwards the position captured at bind time to the registered listener, if any,
                // and then always reports the click to Sensors Data auto-tracking.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CourseCalendarListAdapter.this.onItemClickListener != null) {
                            CourseCalendarListAdapter.this.onItemClickListener.onItemClick(v, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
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
     * Stores the caller's list reference, not a copy, and rebinds all rows.
     */
    public void setDataNotify(List<CourseCalendarInfo.Result.LiveList> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once at creation. The layout holds both the live panel and the
     * waiting panel, and onBindViewHolder makes only one of them visible.
     */
    public class CourseWareListViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlLive;
        private StudyReportProgressBar pbProgress;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvGoStudy;
        private TextView tvRateProgress;
        private TextView tvAttendanceState;
        private final LottieAnimationView lottieAnimationView;
        private final RelativeLayout rlWait;
        private TextView tvWaitTitle;
        private TextView tvWaitTime;

        public CourseWareListViewHolder(View itemView) {
            super(itemView);
            rlLive = itemView.findViewById(R.id.activity_course_calendar_rl);
            tvTitle = itemView.findViewById(R.id.activity_course_calendar_live_course_name_tv);
            tvTime = itemView.findViewById(R.id.activity_course_calendar_live_course_time_tv);
            tvAttendanceState = itemView.findViewById(R.id.activity_course_calendar_live_course_attendance_tv);
            tvRateProgress = itemView.findViewById(R.id.activity_course_calendar_live_course_progress_tv);
            tvGoStudy = itemView.findViewById(R.id.activity_course_calendar_live_course_study_tv);
            pbProgress = itemView.findViewById(R.id.activity_course_calendar_live_course_progress_pb);
            lottieAnimationView = itemView.findViewById(R.id.lottie_view);
            rlWait = itemView.findViewById(R.id.activity_course_calendar_wait_rl);
            tvWaitTitle = itemView.findViewById(R.id.activity_course_calendar_wait_course_name_tv);
            tvWaitTime = itemView.findViewById(R.id.activity_course_calendar_wait_course_time_tv);
        }
    }

}
