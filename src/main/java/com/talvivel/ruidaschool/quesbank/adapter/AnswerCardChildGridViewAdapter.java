/*
 * Binds the numbered cells of one answer-card grid. Each cell stands for a child question of a
 * group question, or for the question itself when it has no children. A cell's text color and
 * background show whether the user has answered, with separate drawables for night mode. Tapping a
 * cell posts an AnswerCardJumpPosition event with zero-based group and child positions, then
 * closes the hosting answer sheet or report activity. setRecyclerNotifyDataChanged must run before
 * binding, because it supplies the list, group number and model type that onBindViewHolder reads.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class AnswerCardChildGridViewAdapter extends RecyclerView.Adapter<AnswerCardChildGridViewAdapter.CaseAnalysisItemViewHolder> {

    /**
     * Passed through unchanged into each jump event.
     */
    private int questionModelType;
    /**
     * One-based answer-card number of the parent question; converted to zero-based on click.
     */
    private int groupQuestionPosition;
    /**
     * The cells to show; replaced by a one-element list holding the parent when the parent has no
     * children.
     */
    private ArrayList<QuestionInfo> childQuestionList;

    @Override
    public CaseAnalysisItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new CaseAnalysisItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaseAnalysisItemViewHolder holder, int position) {
        final QuestionInfo questionInfo = childQuestionList.get(position);
        if (questionInfo != null) {
            // The mark icon is always hidden in these cells; the outer question adapter shows a
            // mark per question instead.
            holder.ivMark.setVisibility(View.GONE);
            //用户作答答案不为空时，显示带边框的数字
            if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                //设置字体颜色
                if (QuestionPageExtra.getNightMode()) {
                    // Unanswered branch: an empty answer and the literal text "null" both count as
                    // not answered, giving gray text on the unanswered background.
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                } else {
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                }
            } else {
                if (QuestionPageExtra.getNightMode()) {
                    // Answered cells use the same blue text in both modes; only the background
                    // drawable differs.
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui_heiye));
                } else {
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui));
                }
            }
            // The label is the question's own answer-card number, not the adapter position.
            holder.tvQuestion.setText(String.valueOf(questionInfo.getAnswerCardNum()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerCardJumpPosition answerCardJumpPosition = new AnswerCardJumpPosition();
                    // Both numbers are one-based on the card and become zero-based here: for group
                    // 3, child 2, the event carries 2 and 1.
                    answerCardJumpPosition.setGroupQuestionPosition(groupQuestionPosition - 1);
                    answerCardJumpPosition.setChildQuestionPosition(questionInfo.getAnswerCardNum() - 1);
                    answerCardJumpPosition.setQuestionModelType(questionModelType);
                    // Posted with the tag answer_card_jump_do_question_position, so only
                    // subscribers for that tag receive it, and posted before the activity
                    // finishes.
                    EventBus.getDefault().post(answerCardJumpPosition, "answer_card_jump_do_question_position");
                    // Only these two hosts are closed; in any other context the grid stays on
                    // screen after posting.
                    if (holder.itemView.getContext() instanceof ObjectiveAnswerSheetActivity) {
                        ((ObjectiveAnswerSheetActivity) holder.itemView.getContext()).finish();
                    }
                    if(holder.itemView.getContext() instanceof ObjectAnswerReportActivity) {
                        ((ObjectAnswerReportActivity) holder.itemView.getContext()).finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setRecyclerNotifyDataChanged supplies a list.
        return childQuestionList == null ? 0 : childQuestionList.size();
    }

    public void setRecyclerNotifyDataChanged(QuestionInfo qInfo, int questionModelType) {
        // qInfo must be non-null; its number becomes the group position for every cell.
        this.groupQuestionPosition = qInfo.getAnswerCardNum();
        this.childQuestionList = qInfo.getChildQuestionList();
        this.questionModelType = questionModelType;
        // A question without children becomes its own single cell. For standalone question number
        // 4, a click carries group 3 and child 3.
        if (childQuestionList == null || childQuestionList.size() == 0) {
            childQuestionList = new ArrayList<>();
            childQuestionList.add(qInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the number label and mark icon of one grid cell.
     */
    public static class CaseAnalysisItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private ImageView ivMark;

        public CaseAnalysisItemViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            ivMark = (ImageView) itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }
}
