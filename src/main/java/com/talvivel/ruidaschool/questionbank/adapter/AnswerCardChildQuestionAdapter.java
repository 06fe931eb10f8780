/*
 * Lists the group questions of an answer card, one row per group with a title, a mark icon and a
 * nested five-column grid of its child questions. setData stores the group list and a display
 * mode, then refreshes. Each bind builds a fresh AnswerCardChildGridViewAdapter and hands it the
 * group's card number, its child list and the same display mode. The grid's colouring and jump
 * targets therefore follow from this adapter's data.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

/**
 * 答题卡大题分组的适配器
 */

public class AnswerCardChildQuestionAdapter extends RecyclerView.Adapter {
    private ArrayList<QuestionInfo> mQuestionList;
    private int mDisplayMode;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public AnswerCardChildViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied and
        // RecyclerView assigns default layout params.
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_card_child_item_layout, null);
        return new AnswerCardChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindData((AnswerCardChildViewHolder) holder, position);
    }

    public void bindData(@NonNull AnswerCardChildViewHolder holder, int position) {
        final QuestionInfo info = mQuestionList.get(position);
        // A new layout manager and grid adapter are made on every bind, so a recycled row never
        // keeps the previous group's grid. The cost is a full rebuild of the nested list each
        // time.
        holder.gridRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));
        AnswerCardChildGridViewAdapter answerCardChildGridViewAdapter = new AnswerCardChildGridViewAdapter();
        holder.gridRecyclerView.setAdapter(answerCardChildGridViewAdapter);
        // For a null entry the new grid stays empty. The title, its visibility and the mark icon
        // keep whatever the recycled row last showed.
        if (info != null) {
            int isMark = info.isMark();
            holder.titleTv.setVisibility(View.VISIBLE);
            if (isMark == 1) { //1 表示已标记
                holder.markIv.setVisibility(View.VISIBLE);
            } else {
                holder.markIv.setVisibility(View.GONE);
            }
            // The grid later turns this card number into the group index of a jump by subtracting
            // 1. It must therefore be the group's 1-based card number, not the row position.
            answerCardChildGridViewAdapter.setData(info.getAnswerCardNum(), info.getChildQuestionList(), mDisplayMode);
            // A group with card number 2 gets the title 第2题.
            holder.titleTv.setText(StringBuilderUtil.getBuilder().appendStr("第").appendInt(info.getAnswerCardNum()).appendStr("题").build());
        }
    }

    @Override
    public int getItemCount() {
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    /**
     * 给adapter 设置数据
     *
     * @param questionInfos 大题列表，每项包含其子题
     */
    public void setData(ArrayList<QuestionInfo> questionInfos, int displayMode) {
        // The new display mode only takes effect when rows rebind, which notifyDataSetChanged
        // triggers.
        this.mQuestionList = questionInfos;
        this.mDisplayMode = displayMode;
        notifyDataSetChanged();
    }

    public static class AnswerCardChildViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private ImageView markIv;
        private RecyclerView gridRecyclerView;

        public AnswerCardChildViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.answer_card_child_recycler_item_title_tv);
            markIv = itemView.findViewById(R.id.answer_card_child_recycler_item_isMark_iv);
            gridRecyclerView = itemView.findViewById(R.id.answer_card_child_recycler_item_RecyclerView);
        }
    }
}
