/*
 * Binds study video records into rows that show a rounded cover image, the video and chapter
 * names, a completion percentage and a day header. The header reads today or yesterday when the
 * parsed record time matches that day, and otherwise shows the raw record time. It is hidden when
 * a record's time string equals the previous record's, so consecutive records that share a time
 * appear under one header. setRecords replaces the list and redraws it. Taps go to the listener
 * with the row position, then to the analytics tracker.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TalviVelStudyRecordAdapter extends RecyclerView.Adapter<TalviVelStudyRecordAdapter.LearnRecordViewHolder> {

    /**
     * Captured in onCreateViewHolder. RecyclerView creates a holder before binding it, so this is
     * set by the time onBindViewHolder reads drawables, colors and strings.
     */
    private Context context;
    private List<StudyVideoRecordBean.Result> records;
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public LearnRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_study_record_item, parent, false);
        return new LearnRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnRecordViewHolder holder, int position) {
        StudyVideoRecordBean.Result result = records.get(position);
        if(result == null){
            return;
        }

        // Null or empty names become an empty string, so stale text from a recycled row is
        // overwritten.
        String title = !TextUtils.isEmpty(result.getVideoName()) ? result.getVideoName() : "";
        holder.nameView.setText(title);
        String lawType = !TextUtils.isEmpty(result.getChapterName()) ? result.getChapterName() : "";
        holder.lawTypeView.setText(lawType);
        String imgUrl = result.getCwareImg();
        int placeholderRes = R.drawable.common_radius_8dp_f8f8f8_shape;
        int dp = 8;
        // Loads the cover with 8 dp rounded corners and uses the rounded shape resource as the
        // placeholder.
        GlideUtil.loadRoundedImage(holder.imageView, imgUrl, placeholderRes, dp);

        // The record time string is parsed by CommonUtil.parseDotDate, then tested against today
        // first and yesterday second.
        Long recordDate = CommonUtil.parseDotDate(result.getRecordTime());
        if(CommonUtil.isToday(recordDate)){
            //今天
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.blue_circle_shape);
            // Compound drawables are drawn only with explicit bounds, so the drawable's minimum
            // size serves as its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.dayView.setCompoundDrawables(drawable, null, null, null);
            holder.dayView.setText(context.getString(R.string.mine_study_record_today));
            holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
        }else if(CommonUtil.isYesterday(recordDate)){
            //昨天
            holder.dayView.setText(context.getString(R.string.mine_study_record_yester_day));
            holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0a0));
        }else{
            // Older records show the record time text exactly as received.
            holder.dayView.setText(result.getRecordTime());
            holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0a0));
        }
        String completionDegree = "已学完 ";
        // Appends the degree with a percent sign, so "85" becomes the label followed by "85%". A
        // missing degree shows 0%.
        completionDegree += !TextUtils.isEmpty(result.getCompletionDegree()) ? result.getCompletionDegree() + "%" : "0%";
        holder.timeView.setText(completionDegree);
        if(position == 0){
            holder.dayView.setVisibility(View.VISIBLE);
        }else{
            // Only neighbouring records are compared, so equal times separated by a different time
            // each get their own header.
            if(result.getRecordTime().equals(records.get(position - 1).getRecordTime())){
                holder.dayView.setVisibility(View.GONE);
            }else{
                holder.dayView.setVisibility(View.VISIBLE);
                // A visible header after the first row uses the grey dot marker, which replaces
                // the blue icon set above for a record from today.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle_8dp_a0a0a0_shape);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.dayView.setCompoundDrawables(drawable, null, null, null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position captured at bind time.
                    itemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void setRecords(List<StudyVideoRecordBean.Result> records){
        // Keeps the caller's list by reference and rebinds every row.
        this.records = records;
        notifyDataSetChanged();
    }

    public static class LearnRecordViewHolder extends RecyclerView.ViewHolder{
        private TextView dayView;
        private ImageView imageView;
        private TextView nameView;
        private TextView lawTypeView;
        private TextView timeView;

        public LearnRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_record_day);
            imageView = itemView.findViewById(R.id.iv_learn_record);
            nameView = itemView.findViewById(R.id.tv_learn_record_name);
            lawTypeView = itemView.findViewById(R.id.tv_learn_record_law_type);
            timeView = itemView.findViewById(R.id.tv_study_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
