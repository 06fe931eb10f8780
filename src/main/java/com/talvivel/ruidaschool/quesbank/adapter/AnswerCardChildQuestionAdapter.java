/*
 * Lists the questions of an answer card, one row per question. Each row has a title of 第, the
 * CommonUtil Chinese numeral for the question's answer-card number, and 题; a mark icon when the
 * question is marked; and a nested AnswerCardChildGridViewAdapter grid of its cells.
 * setRecyclerNotifyData supplies the rows and the model type. changeScreen switches the tablet
 * column count and rebinds every row.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

public class AnswerCardChildQuestionAdapter extends RecyclerView.Adapter<AnswerCardChildQuestionAdapter.AnswerCardChildViewHolder> {

    private ArrayList<QuestionInfo> questionList;
    /**
     * Selects the tablet column count: 9 when true and 15 when false; ignored on phones.
     */
    private boolean change;
    /**
     * Forwarded to every nested grid adapter, which puts it into jump events.
     */
    private int questionModelType;

    @Override
    public AnswerCardChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets RecyclerView's default layout params rather
        // than those of the XML root.
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_card_child_item_layout, null);
        return new AnswerCardChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerCardChildViewHolder holder, int position) {
        final QuestionInfo qInfo = questionList.get(position);
        // The column count is set on each bind: phones always use 5, and tablets use 9 or 15
        // depending on change.
        if (!CommonUtil.isTablet(holder.itemView.getContext())) {
            holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));
        } else {
            if (change) {
                holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 9));
            } else {
                holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 15));
            }
        }
        // A fresh grid adapter is created on every bind, so a recycled row never keeps another
        // question's cells.
        AnswerCardChildGridViewAdapter answerCardChildGridViewAdapter = new AnswerCardChildGridViewAdapter();
        holder.mRecyclerView.setAdapter(answerCardChildGridViewAdapter);
        if (qInfo != null) {
            // Only the value 1 shows the mark icon.
            int mark = qInfo.isMark();
            holder.tvTitle.setVisibility(View.VISIBLE);
            if (mark == 1) {
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            // The nested grid receives the whole question and falls back to a single cell when the
            // question has no children.
            answerCardChildGridViewAdapter.setRecyclerNotifyDataChanged(qInfo, questionModelType);
            holder.tvTitle.setText(StringBuilderUtil.getBuilder().appendStr("第").appendStr(CommonUtil.toChineseNumeral(String.valueOf(qInfo.getAnswerCardNum()))).appendStr("题").build());
        }
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    public void changeScreen(boolean flag) {
        // Rebinding all rows applies the new column count, since layout managers are set only in
        // onBindViewHolder.
        this.change = flag;
        notifyDataSetChanged();
    }

    public void setRecyclerNotifyData(ArrayList<QuestionInfo> questionList, int questionModelType) {
        // The list is kept by reference, so later changes to it show only after another notify
        // call.
        this.questionList = questionList;
        this.questionModelType = questionModelType;
        notifyDataSetChanged();
    }

    public static class AnswerCardChildViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivMark;
        private RecyclerView mRecyclerView;

        public AnswerCardChildViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.answer_card_child_recycler_item_title_tv);
            ivMark = (ImageView) itemView.findViewById(R.id.answer_card_child_recycler_item_isMark_iv);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.answer_card_child_recycler_item_RecyclerView);
        }
    }
}
