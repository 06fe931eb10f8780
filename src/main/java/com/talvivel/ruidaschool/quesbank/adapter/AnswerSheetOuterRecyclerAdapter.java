/*
 * Builds the answer sheet as an outer list with one row per QuestionTypeInfo, each row holding its
 * own nested RecyclerView. Objective sheets show the type name over a grid backed by
 * AnswerCardNoChildRecyclerAdapter. Other sheets hide the title and use a linear list backed by
 * AnswerCardChildQuestionAdapter. Both nested adapters receive the row's question list and
 * questionModelType. change picks the tablet grid width and is also passed to
 * AnswerCardChildQuestionAdapter.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionTypeInfo;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class AnswerSheetOuterRecyclerAdapter extends RecyclerView.Adapter<AnswerSheetOuterRecyclerAdapter.AnswerCardViewHolder> {
    private ArrayList<QuestionTypeInfo> questionTypeInfoList;
    //是否是客观题
    private boolean isObjective;
    private int questionModelType;
    /**
     * Set by changeScreen. On tablets, true means 9 columns and false means 15; phones always use
     * 5.
     */
    private boolean change;

    @NonNull
    @Override
    public AnswerCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_question_answer_card_outer_item_layout, parent, false);
        return new AnswerCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerCardViewHolder holder, int position) {
        QuestionTypeInfo mQuestionTypeInfo = questionTypeInfoList.get(position);
        if (mQuestionTypeInfo == null) {
            return;
        }
        ArrayList<QuestionInfo> questionInfos = mQuestionTypeInfo.getQuestionList();
        // A type with a null or empty question list is skipped, and that row's views are left
        // unset.
        if (questionInfos == null || questionInfos.size() <= 0) {
            return;
        }
        if (isObjective) {
            //客观题
            holder.tvTitle.setText(mQuestionTypeInfo.getQuestionTypeName());
            holder.tvTitle.setVisibility(View.VISIBLE);
            // For example, 30 questions on a phone fill 6 rows of 5. On a tablet with change false
            // they fill 2 rows of 15.
            if (!CommonUtil.isTablet(holder.itemView.getContext())) {
                holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));//每行5个
            } else {
                if (change) {
                    holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 9));//每行9个
                } else {
                    //每行15个
                    holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 15));
                }
            }
            // A fresh layout manager and nested adapter are created on every bind. Each rebind,
            // including the one from changeScreen, therefore rebuilds the grid with the current
            // column count and data.
            AnswerCardNoChildRecyclerAdapter mAnswerCardNoChildRecyclerAdapter = new AnswerCardNoChildRecyclerAdapter();
            holder.mRecyclerView.setAdapter(mAnswerCardNoChildRecyclerAdapter);
            mAnswerCardNoChildRecyclerAdapter.setRecyclerNotifyData(mQuestionTypeInfo.getQuestionList(), questionModelType);
        } else {
            //主观题
            holder.tvTitle.setText("");
            holder.tvTitle.setVisibility(View.GONE);
            holder.mRecyclerView.setLayoutManager(new DLLinearLayoutManager(holder.itemView.getContext()));
            // The child adapter receives change before its data is set.
            AnswerCardChildQuestionAdapter mAnswerCardChildQuestionAdapter = new AnswerCardChildQuestionAdapter();
            mAnswerCardChildQuestionAdapter.changeScreen(change);
            holder.mRecyclerView.setAdapter(mAnswerCardChildQuestionAdapter);
            mAnswerCardChildQuestionAdapter.setRecyclerNotifyData(mQuestionTypeInfo.getQuestionList(), questionModelType);
        }

    }

    @Override
    public int getItemCount() {
        return questionTypeInfoList == null ? 0 : questionTypeInfoList.size();
    }

    /**
     * Rebinds every row, so the nested lists are recreated with the new flag.
     */
    public void changeScreen(boolean change){
        this.change=change;
        notifyDataSetChanged();
    }

    /**
     * All three values are stored before notifying, so every row binds with a matching list, mode
     * and objective flag.
     */
    public void setAnswerCardNotifyData(ArrayList<QuestionTypeInfo> questionInfoList, int questionModelType, boolean isObjective) {
        this.questionTypeInfoList = questionInfoList;
        this.questionModelType = questionModelType;
        this.isObjective = isObjective;
        notifyDataSetChanged();
    }

    public class AnswerCardViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView mRecyclerView;

        public AnswerCardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.answer_card_view_holder_outer_item_title_tv);
            mRecyclerView = itemView.findViewById(R.id.answer_card_view_holder_outer_item_recyclerView);
        }
    }
}
