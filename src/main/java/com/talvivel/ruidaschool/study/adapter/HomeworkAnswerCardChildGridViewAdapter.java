/*
 * Draws the grid of numbered cells for one answer card group: one cell per child question, or a
 * single cell for the group itself when it has no children. Each cell shows the question's answer
 * card number, and its colour and background show whether an answer was given, with night-mode
 * variants. Tapping a cell posts an AnswerCardJumpPosition on the EventBus under the
 * answer_card_jump_do_question_position tag, then closes the host if it is the answer sheet or
 * report activity. setRecyclerNotifyDataChanged must be called before the grid shows anything.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 描述：答案卡---子Adapter
 */


public class HomeworkAnswerCardChildGridViewAdapter extends RecyclerView.Adapter<HomeworkAnswerCardChildGridViewAdapter.CaseAnalysisItemViewHolder> {

    /**
     * 子题列表
     **/
    private ArrayList<HomeworkQuestionInfo> childQuestionList;
    /**
     * 题目类型
     **/
    private int questionModelType;
    /**
     * 父题在答题卡中的序号
     **/
    private int groupQuestionPosition;


    /**
     * 描述：答案卡Adapter ViewHolder
     */
    public static class CaseAnalysisItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * 存储这道题是否做过  还有题标
         **/
        private TextView tvQuestion;
        /**
         * 是否题标
         **/
        private ImageView ivMark;


        public CaseAnalysisItemViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            ivMark = (ImageView) itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }


    @Override
    public CaseAnalysisItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemAnalysisItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new CaseAnalysisItemViewHolder(itemAnalysisItemView);
    }

    @Override
    public void onBindViewHolder(CaseAnalysisItemViewHolder holder, int position) {
        // Reads the list filled by setRecyclerNotifyDataChanged; before that the count is 0, so no
        // bind happens.
        HomeworkQuestionInfo questionInfo = childQuestionList.get(position);
        if (questionInfo != null) {
            // The mark icon is hidden in every cell; the parent row in
            // HomeworkAnswerCardChildQuestionAdapter shows the mark instead.
            holder.ivMark.setVisibility(View.GONE);

            //这道题做过
            if (!TextUtils.isEmpty(questionInfo.getUserAnswer()) && !TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                // An answer counts as given only when the text is non-empty and not the literal
                // string "null". Answered cells use the blue text colour in both modes, and only
                // the background changes with night mode.
                if (QuestionPageExtra.getNightMode()) {
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui_heiye));
                } else {
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui));
                }
            } else {

                // Unanswered cells change their text colour by mode as well as their background.
                if (QuestionPageExtra.getNightMode()) {// 夜间模式
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                } else {
                    holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                    holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                }
            }
            //设置是第几道题
            holder.tvQuestion.setText(String.valueOf(questionInfo.getAnswerCardNum()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Answer card numbers are 1-based while the jump target is 0-based. A child
                    // numbered 2 in group 3 posts group 2, child 1. For a question without
                    // children the same number feeds both, so card 5 posts group 4, child 4.
                    AnswerCardJumpPosition answerCardPosition = new AnswerCardJumpPosition();
                    answerCardPosition.setGroupQuestionPosition(groupQuestionPosition - 1);
                    answerCardPosition.setChildQuestionPosition(questionInfo.getAnswerCardNum() - 1);
                    answerCardPosition.setQuestionModelType(questionModelType);
                    EventBus.getDefault().post(answerCardPosition, "answer_card_jump_do_question_position");

                    // Only these two activities are finished; in any other context the grid stays
                    // on screen after the jump is posted.
                    if (holder.itemView.getContext() instanceof HomeworkAnswerSheetActivity) {
                        ((HomeworkAnswerSheetActivity) holder.itemView.getContext()).finish();
                    }
                    if (holder.itemView.getContext() instanceof HomeworkAnswerReportActivity) {
                        ((HomeworkAnswerReportActivity) holder.itemView.getContext()).finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return childQuestionList == null ? 0 : childQuestionList.size();
    }

    public void setRecyclerNotifyDataChanged(HomeworkQuestionInfo questionList, int questionModelType) {
        // The group position is taken from the parent question's card number; the click handler
        // later shifts it to zero-based.
        this.groupQuestionPosition = questionList.getAnswerCardNum();
        this.childQuestionList = questionList.getChildQuestionList();
        this.questionModelType = questionModelType;

        //单选题等非集合情况
        if (this.childQuestionList == null || this.childQuestionList.size() == 0) {
            childQuestionList = new ArrayList<>();
            childQuestionList.add(questionList);
        }
        notifyDataSetChanged();
    }


}
