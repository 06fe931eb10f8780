/*
 * Shows one answer-card cell per question in a flat list: the question's card number, a mark icon,
 * and a coloured circle for its answer state. setData supplies the list and an answer mode. Mode 0
 * only tells answered from unanswered; any other mode compares the user's answer with the correct
 * answer to show right or wrong. Tapping a cell posts an AnswerCardJumpPosition on the default
 * EventBus under the tag "answer_card_jump_do_question_position", then closes the host if it is a
 * QuestionAnswerSheetActivity. Until setData is called the list is null and no cells are shown.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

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
import com.talvivel.ruidaschool.questionbank.activity.QuestionAnswerSheetActivity;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 没有子题，答题卡 answerCard条目适配器
 */
public class AnswerCardNoChildQuestionAdapter extends RecyclerView.Adapter<AnswerCardNoChildQuestionAdapter.AnswerCardNoChildQuestionViewHolder> {

    /**
     * Kept as the exact list passed to setData; getItemCount treats null as an empty list.
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * Zero selects the answered/unanswered display in bindItemViewHolder; every other value
     * selects the right/wrong display.
     */
    private int answerMode;

    @Override
    public void onBindViewHolder(AnswerCardNoChildQuestionViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public AnswerCardNoChildQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AnswerCardNoChildQuestionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new AnswerCardNoChildQuestionViewHolder(itemView);
    }

    /**
     * A null entry binds nothing, and the click listener is set only for non-null entries.
     */
    public void bindItemViewHolder(AnswerCardNoChildQuestionViewHolder holder, int position) {
        QuestionInfo questionInfo = questionList.get(position);
        if (questionInfo != null) {
            // Only a mark value of exactly 1 shows the icon; every other value hides it, so a
            // recycled holder never keeps an icon from an earlier question.
            if (questionInfo.isMark() == 1) { // 自己标记的题目
                holder.markIv.setVisibility(View.VISIBLE);
            } else {
                holder.markIv.setVisibility(View.GONE);
            }
            if (answerMode == 0) {
                // In this mode null, empty and the literal string "null" all count as not done;
                // for example, a user answer of "null" gets the grey circle.
                if (!TextUtils.isEmpty(questionInfo.getUserAnswer()) && !TextUtils.equals(questionInfo.getUserAnswer(), "null")) { // 用户已经做过
                    holder.doQuestionTv.setSelected(true);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.blue_circle_shape));
                } else {
                    holder.doQuestionTv.setSelected(false);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_dcdcdc_and_white_shape));
                }
            } else {
                // In the result modes only null or empty count as not done, so a "null" string
                // falls through to the comparison below.
                if (TextUtils.isEmpty(questionInfo.getUserAnswer())) { // 用户没做过
                    holder.doQuestionTv.setSelected(false);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_dcdcdc_and_white_shape));
                } else { // 用户之前做过
                    // Exact string match decides right or wrong: "AB" against "AB" is blue, while
                    // "BA" against "AB" is red. Both branches set selected to true, so only the
                    // background tells them apart.
                    if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) { // 用户答对了
                        holder.doQuestionTv.setSelected(true);
                        holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.blue_circle_shape));
                    } else { // 用户答错了
                        holder.doQuestionTv.setSelected(true);
                        holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.f2576b_circle_shape));
                    }
                }
            }
            // The card number is 1-based and also drives the jump target below.
            holder.doQuestionTv.setText(String.valueOf(questionInfo.getAnswerCardNum()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerCardJumpPosition answerCardJumpPosition = new AnswerCardJumpPosition();
                    // The jump index is 0-based: card number 7 jumps to group position 6. The
                    // child position is always 0 because these questions have no child questions.
                    answerCardJumpPosition.setGroupQuestionPosition(questionInfo.getAnswerCardNum() - 1);
                    answerCardJumpPosition.setChildQuestionPosition(0);
                    // The event is posted before the activity is finished, so subscribers get the
                    // target while the sheet is still closing.
                    EventBus.getDefault().post(answerCardJumpPosition, "answer_card_jump_do_question_position");
                    // Only an answer sheet activity host is closed; in any other context the list
                    // stays on screen.
                    if (holder.itemView.getContext() instanceof QuestionAnswerSheetActivity) {
                        ((QuestionAnswerSheetActivity) holder.itemView.getContext()).finish();
                    }

                    // Reports the click to the analytics auto-tracker after the jump has been
                    // handled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    /**
     * Replaces both the list and the mode, then redraws every cell so each one is recoloured under
     * the new mode.
     */
    public void setData(ArrayList<QuestionInfo> questionList, int answerMode) {
        this.questionList = questionList;
        this.answerMode = answerMode;
        notifyDataSetChanged();
    }

    /**
     * Caches the number label and mark icon that bindItemViewHolder updates on every bind.
     */
    public class AnswerCardNoChildQuestionViewHolder extends RecyclerView.ViewHolder {

        // 做题状态
        private TextView doQuestionTv;
        // 标记状态
        private ImageView markIv;

        public AnswerCardNoChildQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            doQuestionTv = itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            markIv = itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }
}
