/*
 * Binds a list of paper attempt records into rows that show a title, a time or resume label, a
 * summary line and, depending on the record type string, a score line. setData stores the list and
 * the type together and redraws every row, and onBindViewHolder reads both on each bind. The
 * summary line is first built in a generic form and then replaced by a type-specific version for
 * types "1" to "4". Taps on a row pass its current adapter position to the registered
 * OnKnowledgeClickListener.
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
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesRecordData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ObjectivePaperRecordRecyclerAdapter extends RecyclerView.Adapter<ObjectivePaperRecordRecyclerAdapter.RecordSubViewHolder> {

    /**
     * Records shown in list order; when null, getItemCount returns 0 and no row is bound.
     */
    List<QuesRecordData.QuesRecord> data;
    OnKnowledgeClickListener listener;
    /**
     * Chooses which type-specific layout onBindViewHolder applies by comparing with "1" to "4"
     * through equals, so it must be non-null once rows bind; any other value keeps the generic
     * summary and leaves the score view as it is.
     */
    String type;

    public void setListener(OnKnowledgeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both the records and the type and redraws every row without diffing, so the
     * positions passed to the listener refer to this new list.
     */
    public void setData(List<QuesRecordData.QuesRecord> data,String type) {
        this.data = data;
        this.type = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordSubViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_objective_record_recycler_item_layout, parent, false);
        return new RecordSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordSubViewHolder holder, int position) {
        if (data != null) {
            QuesRecordData.QuesRecord quesRecord = data.get(position);
            if (quesRecord != null) {
                holder.titleTv.setText(quesRecord.getPaperName());//标题
                // Rows with the time hidden remove the time view from the layout; otherwise it is
                // made visible again after filling, because a recycled row may have hidden it.
                if (!quesRecord.isShowTime()) {
                    holder.timeTv.setVisibility(View.GONE);
                } else {
                    // A positive temporary score id marks an unfinished paper, so this slot shows
                    // a blue resume prompt instead of a date.
                    if (quesRecord.getTempPaperScoreID() > 0) {
                        holder.timeTv.setText("继续作答");
                        holder.timeTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                    } else {
                        holder.timeTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                        // The creation time is parsed to millis and formatted as a dotted
                        // year.month.day date, then replaced by 今天 or 昨天 when it falls on today or
                        // yesterday.
                        Long timeMillis = CommonUtil.parseDateTime(quesRecord.getCreateTime());
                        String time = CommonUtil.formatTime(timeMillis, "yyyy.MM.dd");
                        if (CommonUtil.isToday(timeMillis)) {
                            time = "今天";
                        } else if (CommonUtil.isYesterday(timeMillis)) {
                            time = "昨天";
                        }
                        holder.timeTv.setText(time);
                    }

                    holder.timeTv.setVisibility(View.VISIBLE);
                }
                String year = quesRecord.getQuesYear() + "";//0：非真题 >0 真题年份
                int tempPaperScoreID = quesRecord.getTempPaperScoreID();//>0未完成卷
                String paperType = quesRecord.getPaperLabel();
                int userScore = quesRecord.getUserScore();
                int correctStatus = quesRecord.getCorrectStatus();
                // Kept for the type "4" branch, where an unfinished paper overrides any score
                // state set there.
                boolean showTemp = tempPaperScoreID > 0;
                // Generic summary: optional label plus three spaces, then difficulty, then
                // question count; e.g. label 模考试卷, difficulty 2 and 20 questions give "模考试卷   中等
                // 共20道题". Types 1 to 4 overwrite it below.
                StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
                if (!TextUtils.isEmpty(quesRecord.getPaperLabel())) {
                    builder.appendStr(quesRecord.getPaperLabel()).appendStr("   ");
                }
                // Any difficulty other than 2 or 3, including 0 or unknown codes, reads as 容易.
                String difficultStr = "容易";
                switch (quesRecord.getDifficulty()) {
                    case 1:
                        difficultStr = "容易";
                        break;
                    case 2:
                        difficultStr = "中等";
                        break;
                    case 3:
                        difficultStr = "困难";
                        break;
                }
                builder.appendStr(difficultStr).appendStr("   ");
                builder.appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题");
                holder.typeCountTv.setText(builder.build());
                // Types 1 and 2 show a score unless the paper is unfinished, and their summary
                // also appends the paper's total score.
                if (type.equals("1") || type.equals("2")) {
                    if (tempPaperScoreID > 0) {
                        // Unfinished papers clear the score text without changing the view's
                        // visibility.
                        holder.scoreTv.setText("");
                    } else {
                        holder.scoreTv.setVisibility(View.VISIBLE);
                        // The span starts at index 3, just after the three-character 得分： prefix,
                        // and ends after the user score's digits, so only the earned score is
                        // blue; e.g. 85 of 100 gives "得分：85/100" with indices 3 to 5 colored.
                        SpannableStringBuilder scoreText = SpanTextBuilder.create(StringBuilderUtil.getBuilder().
                                appendStr("得分：").appendInt(quesRecord.getUserScore()).appendStr("/").appendInt(quesRecord.getPaperScore()).build(), holder.itemView.getContext())
                                .setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                                .setStart(3).setEnd(String.valueOf(quesRecord.getUserScore()).length() + 3).build();
                        holder.scoreTv.setText(scoreText);
                    }
                    holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").
                            appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题").appendStr("   ").appendInt(quesRecord.getPaperScore()).appendStr("分").build());

                } else if (type.equals("3")) {
                    // Type 3 starts past-exam papers (positive year) with the year and 年真题, and
                    // all others with 模拟题. It drops the question count, appends the total score
                    // and does not touch the score view.
                    if (quesRecord.getQuesYear() > 0)
                        holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendInt(quesRecord.getQuesYear()).
                                appendStr("年真题").appendStr("   ").appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").appendInt(quesRecord.getPaperScore()).appendStr("分").build());
                    else {
                        holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr("模拟题").appendStr("   ").appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").appendInt(quesRecord.getPaperScore()).appendStr("分").build());
                    }

                } else if (type.equals("4")) {
                    // For type 4 AI papers, a user score of -1 means grading is still in progress;
                    // any other score is shown with the same blue highlight as above.
                    if ("Ai试卷".equals(paperType)) {
                        if (userScore == -1) {
                            holder.scoreTv.setVisibility(View.VISIBLE);
                            holder.scoreTv.setText("阅卷中");
                        } else {
                            holder.scoreTv.setVisibility(View.VISIBLE);
                            SpannableStringBuilder scoreText = SpanTextBuilder.create(StringBuilderUtil.getBuilder().
                                    appendStr("得分：").appendInt(quesRecord.getUserScore()).appendStr("/").appendInt(quesRecord.getPaperScore()).build(), holder.itemView.getContext())
                                    .setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                                    .setStart(3).setEnd(String.valueOf(quesRecord.getUserScore()).length() + 3).build();
                            holder.scoreTv.setText(scoreText);
                        }
                        holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").
                                appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题").appendStr("   ").build());
                    } else {
                        // Mock-exam papers with a correction status other than -1 map 0, 1 and 2
                        // to pending, grading and scored. Other labels, and status -1, fall to the
                        // branch that hides the score and appends the total.
                        if ("模考试卷".equals(paperType) && correctStatus != -1) {
                            holder.scoreTv.setVisibility(View.VISIBLE);
                            switch (correctStatus) {
                                case 0:
                                    holder.scoreTv.setText("待批阅");
                                    break;
                                case 1:
                                    holder.scoreTv.setText("批阅中");
                                    break;
                                case 2:
                                    SpannableStringBuilder scoreText = SpanTextBuilder.create(StringBuilderUtil.getBuilder().
                                            appendStr("得分：").appendInt(quesRecord.getUserScore()).appendStr("/").appendInt(quesRecord.getPaperScore()).build(), holder.itemView.getContext())
                                            .setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                                            .setStart(3).setEnd(String.valueOf(quesRecord.getUserScore()).length() + 3).build();
                                    holder.scoreTv.setText(scoreText);
                                    break;

                            }
                            holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").
                                    appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题").appendStr("   ").build());
                        } else {
                            holder.scoreTv.setVisibility(View.GONE);
                            holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").
                                    appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题").appendStr("   ").appendInt(quesRecord.getPaperScore()).appendStr("分").build());
                        }
                    }
                    // Unfinished type-4 papers end with the score hidden and the full summary,
                    // whatever the branches above set.
                    if (showTemp) {
                        holder.scoreTv.setVisibility(View.GONE);
                        holder.typeCountTv.setText(StringBuilderUtil.getBuilder().appendStr(quesRecord.getPaperLabel()).appendStr("   ").appendStr(difficultStr).appendStr("   ").
                                appendStr("共").appendInt(quesRecord.getQuestionNum()).appendStr("道题").appendStr("   ").appendInt(quesRecord.getPaperScore()).appendStr("分").build());
                    }
                }
            }
            // The listener is read at click time, so a listener set after binding still gets
            // clicks. getBindingAdapterPosition gives the row's current position rather than the
            // one captured at bind time. The click is then reported to the Sensors Data auto-track
            // helper.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKnowledgeClick(holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the row's four text views, found once when the row is inflated, so binds reuse them.
     */
    public static class RecordSubViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeTv, titleTv, typeCountTv, scoreTv;

        public RecordSubViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.objective_record_recycler_item_time_tv);
            titleTv = itemView.findViewById(R.id.objective_record_recycler_item_title_tv);
            typeCountTv = itemView.findViewById(R.id.objective_record_recycler_item_type_and_count_tv);
            scoreTv = itemView.findViewById(R.id.objective_record_recycler_item_score_tv);
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnKnowledgeClickListener {
        void onKnowledgeClick(int pos);

    }
}
