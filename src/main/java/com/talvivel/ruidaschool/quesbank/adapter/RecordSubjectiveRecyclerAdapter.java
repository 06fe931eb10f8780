/*
 * Binds answer-record entries to rows showing a date heading, the paper title, its type and
 * question count, and a score. Rows are grouped by day: the heading reads today, yesterday or a
 * yyyy.MM.dd date and is hidden when the previous row falls on the same formatted date, while
 * entries flagged local show a blue continue-answering label in its place and no score text.
 * setNotifyData replaces the list and redraws every row; a tap reaches the listener from
 * setOnItemClickListener with the row's current position and is then reported to the Sensors
 * analytics helper.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecordSubjectiveRecyclerAdapter extends RecyclerView.Adapter<RecordSubjectiveRecyclerAdapter.RecordSubViewHolder> {

    /**
     * Held as passed to setNotifyData; null means zero rows.
     */
    private List<SubjectiveRecordListInfo.ResultBean> result;

    private OnItemClickListener onItemClickListener;


    @Override
    public RecordSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_record_subjective_recycler_item_layout, parent, false);
        return new RecordSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordSubViewHolder holder, int position) {
        SubjectiveRecordListInfo.ResultBean model = result.get(position);
        if (model == null) {
            return;
        }

        // time stays 0 and timeDate stays empty when createTime already holds the continue label
        // text, so such an entry never has a date parsed.
        Long time = 0L;
        String dayLabel = "";
        String timeDate = "";
        String continueLabel = "继续作答";
        String preTime = "";
        if (!TextUtils.equals("继续作答", model.getCreateTime())) {
            time = CommonUtil.parseDateTime(model.getCreateTime());
            timeDate = CommonUtil.formatTime(time, "yyyy.MM.dd");
        }


        // Picks the heading text: today, yesterday, or otherwise the formatted date, e.g. a record
        // from several days back shows its yyyy.MM.dd string.
        if (CommonUtil.isToday(time)) {//判断是否为今天
            dayLabel = "今天";
        } else if (CommonUtil.isYesterday(time)) {//判断是否为昨天
            dayLabel = "昨天";
        } else {
            dayLabel = timeDate;
        }


        // A local entry always shows the blue continue label in the heading slot, whatever its
        // date.
        if (model.getIsLocal() == 1) {
            holder.tvTime.setText(continueLabel);
            holder.tvTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
        } else {
            holder.tvTime.setText(dayLabel);
            holder.tvTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
        }


        // preTime is compared with timeDate below to decide whether this row starts a new day
        // group; for a local row it is set to the continue label without reading the previous
        // entry's time.
        if (position > 0) {
            SubjectiveRecordListInfo.ResultBean preModule = result.get(position - 1);
            if (model.getIsLocal() != 1) {
                // Uses the same yyyy.MM.dd format as timeDate, so two records on one day compare
                // equal even at different times of day.
                preTime = CommonUtil.formatTime(CommonUtil.parseDateTime(preModule.getCreateTime()), "yyyy.MM.dd");
            } else {
                preTime = continueLabel;
            }
        }

        // The first row always shows its heading; later rows hide it when their date matches the
        // previous row's, and a local row whose date differs is hidden as well.
        if (position == 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(timeDate, preTime)) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            if (model.getIsLocal() == 1) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }

        }


        holder.tvTitle.setText(model.getPaperName());
        holder.tvTypeCount.setText(StringBuilderUtil.getBuilder()
                .appendStr(model.getObjectiveName()).appendStr("  ")
                .appendStr("共").appendStr(model.getQuesTotal()).appendStr("道题")
                .build()
        );

        // Score text is built only for non-local entries. For lastScore "85" and totalScore "100"
        // the text is 得分：85/100; start is 3, the prefix length, and end is 5, so only 85 is
        // coloured blue.
        if (model.getIsLocal() != 1) {
            String score = StringBuilderUtil.getBuilder().appendStr("得分：")
                    .appendStr(model.getLastScore()).appendStr("/").appendStr(model.getTotalScore()).build();
            int start = "得分：".length();
            int end =  start + String.valueOf(model.getLastScore()).length();

            SpannableStringBuilder spanBuilder = SpanTextBuilder.create(score, holder.itemView.getContext())
                    .setForegroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF))
                    .setStart(start)
                    .setEnd(end)
                    .build();
            holder.tvScore.setText(spanBuilder);
        }


        // Visibility depends only on whether lastScore is empty, separately from the local check
        // above.
        if (TextUtils.isEmpty(model.getLastScore())) {
            holder.tvScore.setVisibility(View.GONE);
        } else {
            holder.tvScore.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it reflects moves since the row was
                    // bound rather than the bind-time position.
                    onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setNotifyData(List<SubjectiveRecordListInfo.ResultBean> data) {
        result = data;
        notifyDataSetChanged();
    }

    /**
     * 设置item点击回调
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static class RecordSubViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;  //顶部时间文案（今天/昨天/时间）
        private final TextView tvTitle; //标题
        private final TextView tvTypeCount; //试卷类型 + 题数
        private final TextView tvScore; //得分
        public RecordSubViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTime = itemView.findViewById(R.id.record_sub_recycler_item_time_tv);
            tvTitle = itemView.findViewById(R.id.record_sub_recycler_item_title_tv);
            tvTypeCount = itemView.findViewById(R.id.record_sub_recycler_item_type_and_count_tv);
            tvScore = itemView.findViewById(R.id.record_sub_recycler_item_score_tv);
        }
    }
}
