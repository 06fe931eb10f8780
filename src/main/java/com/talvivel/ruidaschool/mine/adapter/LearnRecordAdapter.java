/*
 * Shows a study history of course videos. Each row has a cover, course and video names, a day
 * label, and either the recorded-lesson progress or a live-lesson status. A row whose record-time
 * text equals the previous row's hides its day label, so entries read as groups under one date;
 * this needs callers to pass same-day records next to each other. The context captured when
 * holders are created supplies drawables, colours and strings during binding. Taps go to the
 * shared player OnItemClickListener with the view and the bind-time position.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LearnRecordAdapter extends RecyclerView.Adapter {

    /**
     * Adjacent entries with equal getRecordTime text form one day group in the list.
     */
    private List<StudyVideoRecordBean.Result> records;

    /**
     * Set in onCreateRecordViewHolder and read by binding and applyLiveStatus, so neither may run
     * before a holder has been created.
     */
    private Context context;
    private OnItemClickListener itemClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       onBindViewHolder((LearnRecordViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateRecordViewHolder(parent,viewType);
    }


    public class LearnRecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView; //封面
        private TextView dayView;
        private TextView nameView; //课程名称
        private TextView teacherView;
        private TextView timeView;
        public LearnRecordViewHolder(View itemView) {
            super(itemView);

            dayView = itemView.findViewById(R.id.tv_record_day);
            coverView = itemView.findViewById(R.id.iv_learn_record);
            nameView = itemView.findViewById(R.id.tv_learn_record_name);
            teacherView = itemView.findViewById(R.id.tv_learn_record_teacher);
            timeView = itemView.findViewById(R.id.tv_study_time);
        }
    }

    public LearnRecordViewHolder onCreateRecordViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.learn_record_item, parent, false);
        LearnRecordViewHolder viewHolder = new LearnRecordViewHolder(view);
        return viewHolder;

    }

    public void onBindViewHolder(LearnRecordViewHolder holder, int position) {
        StudyVideoRecordBean.Result bean = records.get(position);
        if (bean == null ){
            return;
        }
        holder.nameView.setText(bean.getCwName());
        holder.teacherView.setText(bean.getVideoName());
        // GlideUtil loads the cover with the radius shape drawable and a value of 8 passed along
        // with it.
        GlideUtil.loadRoundedImage(holder.coverView,bean.getCwImg(), R.drawable.common_radius_8dp_f8f8f8_shape,8);

        // The dotted date text is parsed to a timestamp only to choose between the today label,
        // the yesterday label and the raw date.
        Long time = CommonUtil.parseDotDate(bean.getRecordTime());
        // Only the today branch sets a left dot here. The other branches set text and grey colour,
        // and the grouping block further down sets a grey dot on rows that start a new day.
        if (CommonUtil.isToday(time)){
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.blue_circle_shape);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.dayView.setCompoundDrawables(drawable,null,null,null);
            holder.dayView.setText(context.getString(R.string.mine_study_record_today));
            holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_2F6AFF));
        } else if (CommonUtil.isYesterday(time)){
            holder.dayView.setText(context.getString(R.string.mine_study_record_yester_day));
            holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_DCDCDC));
        } else {
            // Dates older than yesterday show the record-time text unchanged.
            holder.dayView.setText(bean.getRecordTime());
            holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_DCDCDC));
        }



        //时间
        if (bean.getCwareType() == 1){ //录播课
            String studyLabel = context.getString(R.string.study_time);
            String progressText = PlayerUtils2.formatTime(bean.getProgress());
            holder.timeView.setText(studyLabel + progressText);
            // Not a live status: clears the live icon and colour from a recycled row.
            applyLiveStatus(0, holder.timeView);
        }else { //直播课
            // Statuses 1 to 4 each choose their own string resource; other values set no text in
            // this branch.
            int status = bean.getLiveStatus();
            if (status == 1){
                holder.timeView.setText(context.getString(R.string.learn_record_class_begin));
            } else if (status == 2){
                holder.timeView.setText(context.getString(R.string.learn_record_live));
            } else if (status == 3){
                holder.timeView.setText(context.getString(R.string.learn_record_play_back_ing));
            } else if (status == 4){
                holder.timeView.setText(context.getString(R.string.learn_record_play_back));
            }
            // applyLiveStatus gives only status 2 the live icon and blue colour; every other
            // status is cleared to grey.
            applyLiveStatus(status, holder.timeView);
        }

        //同一天的记录只在第一条显示日期
        //首个
        if (position == 0){
            holder.dayView.setVisibility(View.VISIBLE);
        } else {
            // The comparison uses the raw record-time text, not the parsed day, so two records
            // with the same text share one date label.
            if (bean.getRecordTime().equals(records.get(position - 1).getRecordTime())){
                holder.dayView.setVisibility(View.GONE);
            } else {
                // A row that starts a new day after the first row gets a grey dot. Position 0
                // keeps the drawable chosen by the day branches above.
                holder.dayView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle_8dp_a0a0a0_shape);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.dayView.setCompoundDrawables(drawable,null,null,null);
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // Reports the bind-time position together with the row view.
                    itemClickListener.onItemClick(v,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Status 2 shows the live icon with 4dp padding and blue text. Every other value, including
     * the 0 passed for recorded lessons, removes the left drawable and sets grey text, so a
     * recycled row does not keep a live look.
     */
    private void applyLiveStatus(int status, TextView liveState) {
        if (status == 2) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.study_kanke_icon_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            liveState.setCompoundDrawables(drawable, null, null, null);
            // dp2px turns 4dp into pixels for the current screen density.
            liveState.setCompoundDrawablePadding(CommonUtil.dp2px(context, 4.0F));
            liveState.setTextColor(context.getResources().getColor(R.color.color_2F6AFF));
        } else {
            liveState.setCompoundDrawables(null, null, null, null);
            liveState.setTextColor(context.getResources().getColor(R.color.color_a0a0a0));
        }
    }

    @Override
    public int getItemCount() {
        // A null record list counts as zero rows, so records.get is never reached before
        // setRecords.
        return records == null ? 0 : records.size();
    }

    /**
     * Kept by reference. Grouping reads records.get(position - 1), so this list's order decides
     * which rows show a date.
     */
    public void setRecords(List<StudyVideoRecordBean.Result> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; rows bound from now on pass taps to this one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }
}
