/*
 * Builds the answer sheet as one row per question type, each with a title and a nested
 * RecyclerView of that type's questions. The first question of a group decides how the whole group
 * is drawn. If it has child questions, the group uses a vertical list driven by
 * AnswerCardChildQuestionAdapter. Otherwise it uses a five-column grid driven by
 * AnswerCardNoChildQuestionAdapter. The answerMode given to setData is passed unchanged to
 * whichever inner adapter is chosen.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.adapter.AnswerCardChildQuestionAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionTypeInfo;

import java.util.ArrayList;

/**
 * 答题卡外层，按题型分组的适配器
 */
public class AnswerSheetOuterRecyclerViewAdapter extends RecyclerView.Adapter<AnswerSheetOuterRecyclerViewAdapter.AnswerCardViewHolder> {

    /**
     * Kept as passed to setData; null until then, which getItemCount reports as zero rows.
     */
    private ArrayList<QuestionTypeInfo> questionTypeList;
    /**
     * Not read here, only forwarded to the inner adapters, which decide how it colours the cells.
     */
    private int answerMode;

    @Override
    public void onBindViewHolder(AnswerCardViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public AnswerCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AnswerCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_question_answer_card_outer_item_layout, parent, false);
        return new AnswerCardViewHolder(itemView);
    }

    public void bindItemViewHolder(AnswerCardViewHolder holder, int position) {
        // A null group binds nothing, not even its title.
        QuestionTypeInfo questionTypeInfo = questionTypeList.get(position);
        if (questionTypeInfo != null) {
            holder.titleTv.setText(questionTypeInfo.getQuestionTypeName());
            ArrayList<QuestionInfo> questionList = questionTypeInfo.getQuestionList();
            // For a null or empty question list only the title is set, and the nested list is left
            // untouched.
            if (questionList != null && questionList.size() > 0) {
                // Only the first question is inspected; the rest of the group is rendered by
                // whichever adapter that question selects.
                QuestionInfo questionInfo = questionList.get(0);
                if (questionInfo.getChildQuestionList() != null && questionInfo.getChildQuestionList().size() != 0) { // 有子题的大题
                    // A new layout manager and adapter are made on every bind, so a recycled row
                    // never keeps the previous group's adapter.
                    holder.itemRecyclerView.setLayoutManager(new DLLinearLayoutManager(holder.itemView.getContext()));
                    AnswerCardChildQuestionAdapter answerCardChildQuestionAdapter = new AnswerCardChildQuestionAdapter();
                    holder.itemRecyclerView.setAdapter(answerCardChildQuestionAdapter);
                    answerCardChildQuestionAdapter.setRecyclerNotifyData(questionTypeInfo.getQuestionList(), answerMode);

                } else { // 没有子题的大题
                    // Five columns per row: a group of 12 questions lays out as rows of 5, 5 and
                    // 2.
                    holder.itemRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));
                    AnswerCardNoChildQuestionAdapter answerCardNoChildQuestionAdapter = new AnswerCardNoChildQuestionAdapter();
                    holder.itemRecyclerView.setAdapter(answerCardNoChildQuestionAdapter);
                    answerCardNoChildQuestionAdapter.setData(questionTypeInfo.getQuestionList(), answerMode);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return questionTypeList == null ? 0 : questionTypeList.size();
    }

    /**
     * Both values take effect only through the rebind that notifyDataSetChanged triggers, which
     * rebuilds every nested adapter.
     */
    public void setData(ArrayList<QuestionTypeInfo> questionTypeList, int answerMode) {
        this.questionTypeList = questionTypeList;
        this.answerMode = answerMode;
        notifyDataSetChanged();
    }

    public class AnswerCardViewHolder extends RecyclerView.ViewHolder {

        // 大题标题
        private TextView titleTv;
        // answerCard条目
        private RecyclerView itemRecyclerView;


        public AnswerCardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.answer_card_view_holder_outer_item_title_tv);
            itemRecyclerView = itemView.findViewById(R.id.answer_card_view_holder_outer_item_recyclerView);
        }
    }
}
