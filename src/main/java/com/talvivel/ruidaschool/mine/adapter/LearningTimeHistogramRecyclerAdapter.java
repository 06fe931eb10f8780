/*
 * Draws a scrolling bar chart of study time, one column per entry, with the bar height scaled
 * against a maximum. setData supplies the list, a mode string and that maximum, then forces a full
 * rebind. onBindViewHolder turns each entry's live, qz and video seconds into hours. It uses the
 * total for the bar height and the total label, and the per-source shares for a stacked progress
 * fill. In "year" mode a column is labelled with the month field of its dotted studyTime. In any
 * other mode it is labelled today, yesterday or MM.dd. The maximum is compared directly against
 * the per-entry hour totals, so it must be given in hours.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeYear;

import java.math.BigDecimal;
import java.util.List;

public class LearningTimeHistogramRecyclerAdapter extends RecyclerView.Adapter<LearningTimeHistogramRecyclerAdapter.LearningTimeHistogramViewHolder> {
    private List<MyStudyTimeYear.ResultBean> items;
    /**
     * Divisor for every bar height; when it is zero or negative, each non-empty bar gets a height
     * of 0.
     */
    private float maxStudyTime;
    /**
     * Only the exact string "year" selects month labels; any other value, null included, selects
     * day labels, since TextUtils.equals accepts null.
     */
    private String type;

    @NonNull
    @Override
    public LearningTimeHistogramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.learning_time_historgram_recycler_item_layout, parent, false);
        return new LearningTimeHistogramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearningTimeHistogramViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Each column is an eighth of the screen wide, so eight columns fill the width. The width
        // is reapplied on every bind because holders are reused.
        int width = WindowAlphaUtil.getScreenWidth(holder.itemView.getContext()) / 8;
        params.width = width;
        holder.itemView.setLayoutParams(params);
        ViewGroup.LayoutParams barParams = holder.progressBar.getLayoutParams();
        MyStudyTimeYear.ResultBean resultBean = items.get(position);
        // A null entry is drawn as a 2dp grey stub labelled "00.00". It returns early, so it
        // applies its own height before returning.
        if (resultBean == null) {
            barParams.height = CommonUtil.dp2px(holder.itemView.getContext(), 2);
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_2dp_a0a0a0_shape);
            holder.progressBar.setProgressDrawable(drawable);
            holder.progressBar.setProgress(0);
            holder.courseNameText.setText("00.00");
            holder.percentText.setText("0.0");
            holder.progressBar.setLayoutParams(barParams);
            return;
        }

        String dateStr = "";

        if (TextUtils.equals("year",type)){
            if (TextUtils.isEmpty(resultBean.getStudyTime())){
                return ;
            }
            // split takes a regex, so the dot must be escaped; an unescaped "." would match every
            // character and leave no fields. split[1] is the second dot-separated field, which the
            // label shows followed by 月.
            String[] split = resultBean.getStudyTime().split("\\.");
            if (split.length < 2){
                return ;
            }

            dateStr = StringBuilderUtil.getBuilder()
                    .appendStr(split[1])
                    .appendStr("月")
                    .build();
        }else {
            // Every branch sets the text colour because holders are recycled. Otherwise the blue
            // of an earlier "today" column would stay on a later column.
            if (CommonUtil.isToday(CommonUtil.parseDotDate(resultBean.getStudyTime()))){
                holder.courseNameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_2F6AFF));
                dateStr = "今天";
            }else if (CommonUtil.isYesterday(CommonUtil.parseDotDate(resultBean.getStudyTime()))){
                holder.courseNameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_282828));
                dateStr = "昨天";
            }else {
                dateStr = CommonUtil.formatTime(CommonUtil.parseDotDate(resultBean.getStudyTime()),"MM.dd");
                holder.courseNameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_282828));
            }
        }

        // An entry with zero seconds in all three sources still shows its date label, but its bar
        // is zero height with the grey shape and a "0.0" total.
        if (resultBean.getLiveStudyTime() == 0 && resultBean.getQzStudyTime() == 0 && resultBean.getVideoStudyTime() == 0){
            barParams.height = CommonUtil.dp2px(holder.itemView.getContext(), 0);
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_2dp_a0a0a0_shape);
            holder.progressBar.setProgressDrawable(drawable);
            holder.progressBar.setProgress(0);
            holder.courseNameText.setText(dateStr);
            holder.percentText.setText("0.0");
        }else {
            // Each source is converted from seconds to hours by dividing by 3600, so 5400 seconds
            // becomes 1.5.
            float liveH = CommonUtil.divideToFloat(String.valueOf(resultBean.getLiveStudyTime()),"3600",1,4);
            float qzH = CommonUtil.divideToFloat(String.valueOf(resultBean.getQzStudyTime()),"3600",1,4);
            float videoH = CommonUtil.divideToFloat(String.valueOf(resultBean.getVideoStudyTime()),"3600",1,4);

            // The hour values are summed as BigDecimals built from their string forms. The printed
            // total is therefore the decimal sum of those values rather than a float sum with
            // binary rounding noise.
            BigDecimal liveB = new BigDecimal(String.valueOf(liveH));
            BigDecimal qzB = new BigDecimal(String.valueOf(qzH));
            BigDecimal videoB = new BigDecimal(String.valueOf(videoH));

            float totalH = liveB.add(qzB).add(videoB).floatValue();

            float highPercent = 0;
            // This guard keeps the ratio at 0 instead of dividing by a zero maximum.
            if (maxStudyTime > 0 ){
                // 高度比   当前高度 / 最高高度
                highPercent = totalH / maxStudyTime;
            }

            // A bar at the maximum is 125dp tall. With totalH = 2 and max = 4 it is 62.5dp.
            barParams.height = CommonUtil.dp2px(holder.itemView.getContext(),100f * highPercent * 1.25f);

            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.progress_vertical_gradient_three_shape);
            // Progress holds the video share and secondary progress holds video plus live, so the
            // rest of the bar up to 100 is the qz share. For example, video 1h, live 0.5h and qz
            // 0.5h give a total of 2, progress 50 and secondary 75.
            float videoPercent = 0;
            if (totalH > 0){
                videoPercent = videoH / totalH * 100f;
            }
            float livePercent = 0;
            if (totalH > 0){
                livePercent = liveH / totalH * 100f;
            }
            holder.progressBar.setProgressDrawable(drawable);
            holder.progressBar.setSecondaryProgress((int) (videoPercent + livePercent));
            holder.progressBar.setProgress((int) videoPercent);

            holder.courseNameText.setText(dateStr);
            holder.percentText.setText(String.valueOf(totalH));
        }


        // Both the empty branch and the filled branch reach this line, so the height chosen by
        // either one is applied here.
        holder.progressBar.setLayoutParams(barParams);
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, shows no columns.
        return items == null ? 0 : items.size();
    }

    /**
     * type == "year" 年  !"year" 月
     *
     * @param data
     * @param type
     * @param maxStudyTime
     */
    public void setData(List<MyStudyTimeYear.ResultBean> data,String type,float maxStudyTime) {
        // The caller's list is kept as-is, and the next line redraws every column with the new
        // mode and maximum.
        items = data;
        this.type = type;
        this.maxStudyTime = maxStudyTime;
        notifyDataSetChanged();
    }


    public class LearningTimeHistogramViewHolder extends RecyclerView.ViewHolder {
        private final TextView courseNameText;
        private final ProgressBar progressBar;
        private final TextView percentText;

        public LearningTimeHistogramViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.learning_time_view_adapter_progressBar);
            percentText = itemView.findViewById(R.id.learning_time_view_adapter_course_percent_tv);
            courseNameText = itemView.findViewById(R.id.learning_time_view_adapter_course_name_tv);
        }
    }
}
