/*
 * Draws the numbered answer-card cells for the child questions of one group question and turns a
 * tap into a jump request. setData stores the group's card number, the child list and a display
 * mode, then refreshes. bindItem colours each cell from the child's user answer, and in any mode
 * other than 0 it also compares that answer with getAnswer. Tapping a cell posts an
 * AnswerCardJumpPosition on the default EventBus under the answer_card_jump_do_question_position
 * tag. When the cell sits in a QuestionAnswerSheetActivity, the tap also finishes that screen.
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

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 答题卡GridView 的适配器
 */

public class AnswerCardChildGridViewAdapter extends RecyclerView.Adapter {
    /**
     * mGroupPosition holds the group's 1-based card number as passed to setData, not an adapter
     * index. mDisplayMode 0 shows only answered versus unanswered, and other values also split
     * answered cells by whether they match getAnswer.
     */
    private int mDisplayMode, mGroupPosition;
    private ArrayList<QuestionInfo> mQuestionList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public CaseAnalysisItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the parent's layout params apply but
        // RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new CaseAnalysisItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CaseAnalysisItemViewHolder) holder, position);
    }

    /**
     * 绑定子题条目
     */
    public void bindItem(@NonNull CaseAnalysisItemViewHolder holder, int position) {
        // Positions come from getItemCount, so mQuestionList is non-null here. A null entry leaves
        // the recycled cell as it was last bound, including its old click listener.
        final QuestionInfo questionInfo = mQuestionList.get(position);
        if (questionInfo != null) {
            // The mark icon is hidden in every state, and this adapter never makes it visible.
            holder.markIv.setVisibility(View.GONE);
            if (mDisplayMode == 0) {
                // In mode 0 the literal text "null" is treated like an empty answer, so a user
                // answer of "null" gets the grey unselected circle.
                if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                    holder.doQuestionTv.setSelected(false);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.circle_dcdcdc_and_white_shape));
                } else {
                    holder.doQuestionTv.setSelected(true);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.blue_circle_shape));
                }
            } else {
                // Outside mode 0 only an empty answer counts as unanswered. An answer equal to
                // getAnswer gets the blue background and any other answer gets
                // f2576b_circle_shape. Both answered states are selected.
                if (TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                    holder.doQuestionTv.setSelected(false);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.circle_dcdcdc_and_white_shape));
                } else if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                    holder.doQuestionTv.setSelected(true);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.blue_circle_shape));
                } else {
                    holder.doQuestionTv.setSelected(true);
                    holder.doQuestionTv.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.f2576b_circle_shape));
                }
            }
            // The label is the child's own card number, not its adapter position.
            holder.doQuestionTv.setText(String.valueOf(questionInfo.getAnswerCardNum()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerCardJumpPosition answerCardJumpPosition = new AnswerCardJumpPosition();
                    // Both stored numbers are 1-based, so each is shifted down to an index. A
                    // group with card number 3 and a child with card number 4 post group 2 and
                    // child 3.
                    answerCardJumpPosition.setGroupQuestionPosition(mGroupPosition - 1);//跳转到大题的位置
                    answerCardJumpPosition.setChildQuestionPosition(questionInfo.getAnswerCardNum() - 1);//跳转到小题
                    // Receivers subscribe by this exact tag string, so changing it on one side
                    // alone stops the jump from arriving.
                    EventBus.getDefault().post(answerCardJumpPosition, "answer_card_jump_do_question_position");
                    if (holder.itemView.getContext() instanceof QuestionAnswerSheetActivity) {
                        QuestionAnswerSheetActivity activity = (QuestionAnswerSheetActivity) holder.itemView.getContext();
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setData is called, or after setData is given null.
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    /**
     * 外部设置数据
     */
    public void setData(int groupPosition, ArrayList<QuestionInfo> childQuestionList, int displayMode) {
        // Keeps the caller's list reference rather than a copy. notifyDataSetChanged rebinds every
        // cell, so later changes to that list show on the next bind.
        mGroupPosition = groupPosition;
        this.mQuestionList = childQuestionList;
        this.mDisplayMode = displayMode;
        notifyDataSetChanged();
    }

    public static class CaseAnalysisItemViewHolder extends RecyclerView.ViewHolder {
        private TextView doQuestionTv;
        private ImageView markIv;

        public CaseAnalysisItemViewHolder(@NonNull View itemView) {
            super(itemView);
            doQuestionTv = itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            markIv = itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }
}
