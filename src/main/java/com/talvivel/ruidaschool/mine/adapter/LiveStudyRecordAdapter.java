/*
 * Shows live-class study records, each with a cover image, room and chapter names, a day header,
 * and either a completion percentage or a live indicator. setData replaces the list and rebinds
 * everything. setOnItemClickListener registers a callback that receives the clicked position.
 * Consecutive records are grouped under one header by comparing each record's dotted tsOut date
 * with the one before it, so the grouping only makes sense when the list is in date order. The
 * context saved in onCreateViewHolder is the one onBindViewHolder uses for drawables, strings and
 * colours.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveStudyRecordAdapter extends RecyclerView.Adapter<LiveStudyRecordAdapter.LearnRecordViewHolder> {
    private List<StudyLiveRecordBean.Result> results;
    /**
     * This is set from the parent when holders are created. RecyclerView always creates a holder
     * before binding it, so it is filled by the time binding reads it.
     */
    private Context context;
    private OnItemClickListener listener;

    @NonNull
    @Override
    public LearnRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_study_record_item, parent, false);
        return new LearnRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnRecordViewHolder holder, int position) {
        StudyLiveRecordBean.Result result = results.get(position);
        if (result == null) {
            return;
        }
        // Empty or null names are shown as "" so that text left in a recycled holder is
        // overwritten.
        holder.nameText.setText(!TextUtils.isEmpty(result.getRoomName()) ? result.getRoomName() : "");
        holder.lawTypeText.setText(!TextUtils.isEmpty(result.getChapterName()) ? result.getChapterName() : "");
        GlideUtil.loadRoundedImage(holder.coverImage, result.getCwareImg(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);

        String tsOut = result.getTsOut();
        if (!TextUtils.isEmpty(tsOut)) {
            // tsOut is parsed to a timestamp for the day checks. Today gets a blue dot and blue
            // text, yesterday and older dates get grey text, and older dates are shown as a dotted
            // date.
            Long times = CommonUtil.parseDateTime(tsOut);
            boolean isToday = CommonUtil.isToday(times);
            if (isToday) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.blue_circle_shape);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.dayText.setCompoundDrawables(drawable, null, null, null);
                holder.dayText.setText(context.getString(R.string.mine_study_record_today));
                holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
            } else {
                boolean isYesterday = CommonUtil.isYesterday(times);
                if (isYesterday) {
                    holder.dayText.setText(context.getString(R.string.mine_study_record_yester_day));
                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0a0));
                } else {
                    holder.dayText.setText(CommonUtil.formatToDotDate(tsOut));
                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0a0));
                }
            }
        }

        Integer learnRate = result.getLearnRate();
        if (learnRate != null) {
            // A learnRate of 45 is shown as "已学完 45%".
            holder.studyTimeText.setText("已学完 " + learnRate + "%");
        }

        Integer liveStatus = result.getLiveStatus();
        if (liveStatus != null) {
            // setLivingState runs after the percentage text is set, so a live record hides that
            // text instead of showing it.
            setLivingState(liveStatus, holder.studyTimeText, holder.livingStateLayout);
        }


        // The first row always shows its header. A later row shows it only when its formatted date
        // differs from the previous row's, so a second record on the same day hides its header.
        if (position == 0) {
            holder.dayText.setVisibility(View.VISIBLE);
        } else {
            String date = CommonUtil.formatToDotDate(tsOut);
            String formatToDotDate = CommonUtil.formatToDotDate(results.get(position - 1).getTsOut());

            if (date.equals(formatToDotDate)) {
                holder.dayText.setVisibility(View.GONE);
            } else {
                holder.dayText.setVisibility(View.VISIBLE);
                // A row that starts a new day gets the grey dot, which replaces any blue dot set
                // earlier in this bind.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle_8dp_a0a0a0_shape);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.dayText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives the click. The position passed is the one captured when the row was
                // bound.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Status 2 swaps the percentage text for the live-state layout. Every other status shows the
     * text and hides the layout.
     */
    private void setLivingState(int status, TextView studyTimeText, RelativeLayout livingStateLayout) {
        if (status == 2) {
            livingStateLayout.setVisibility(View.VISIBLE);
            studyTimeText.setVisibility(View.GONE);
        } else {
            livingStateLayout.setVisibility(View.GONE);
            studyTimeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public void setData(List<StudyLiveRecordBean.Result> data) {
        results = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class LearnRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private ImageView coverImage;
        private TextView nameText;
        private TextView lawTypeText;
        private TextView studyTimeText;
        private final RelativeLayout livingStateLayout;

        public LearnRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_record_day);
            coverImage = itemView.findViewById(R.id.iv_learn_record);
            nameText = itemView.findViewById(R.id.tv_learn_record_name);
            lawTypeText = itemView.findViewById(R.id.tv_learn_record_law_type);
            studyTimeText = itemView.findViewById(R.id.tv_study_time);
            livingStateLayout = itemView.findViewById(R.id.rl_study_living_state);
        }
    }
}
