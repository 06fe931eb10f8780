/*
 * Builds the outer level of a homework answer card: one row per question-type group, each row
 * holding its own nested RecyclerView. setAnswerCardNotifyData supplies the groups, the mode and a
 * single objective flag for the whole list, and changeScreen supplies the rotation flag; both
 * redraw every row. Objective rows show the group title and a grid of number cells driven by
 * HomeworkAnswerCardNoChildRecyclerAdapter. Other rows hide the title and use a linear
 * HomeworkAnswerCardChildQuestionAdapter that also receives the rotation flag. The mode is passed
 * unchanged to whichever inner adapter is used.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionTypeInfo;

import java.util.ArrayList;

/**
 * Function:答题卡结果的Adapter
 */
public class HomeworkAnswerSheetOuterRecyclerAdapter extends RecyclerView.Adapter<HomeworkAnswerSheetOuterRecyclerAdapter.AnswerCardViewHolder> {
    /**
     * Groups in display order, one outer row each; null until setAnswerCardNotifyData is called.
     */
    private ArrayList<HomeworkQuestionTypeInfo> questionTypeInfoList;
    /**
     * 题类型的类型
     */
    private int questionModelType;
    /**
     * 屏幕是否发生旋转
     */
    private boolean change;
    /**
     * 该楼层是否为客观题
     */
    private boolean isObjective;

    @Override
    public AnswerCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_question_answer_card_outer_item_layout, parent, false);
        return new AnswerCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnswerCardViewHolder holder, int position) {
        // A null group, or a group with a null or empty question list, skips binding, so a
        // recycled row keeps its previous title and inner adapter.
        HomeworkQuestionTypeInfo questionTypeInfo = questionTypeInfoList.get(position);
        if (questionTypeInfo != null) {
            ArrayList<HomeworkQuestionInfo> questionList = questionTypeInfo.getQuestionList();
            if (questionList != null && questionList.size() > 0) {
                // isObjective is one flag for the whole adapter, so every row in a given list
                // takes the same branch.
                if (isObjective) {
                    //客观题
                    holder.tvTitle.setText(questionTypeInfo.getTypeName());
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    // Column count is 5 on phones. On tablets it is 9 when change is true and 15
                    // otherwise.
                    if (!(CommonUtil.isTablet(holder.itemView.getContext()))) {
                        holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));
                    } else {
                        if (change) {
                            holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 9));
                        } else {
                            holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 15));
                        }
                    }
                    // A fresh inner adapter is created on every bind, so no inner state carries
                    // over between the groups a recycled row shows.
                    HomeworkAnswerCardNoChildRecyclerAdapter noChildRecyclerAdapter = new HomeworkAnswerCardNoChildRecyclerAdapter();
                    holder.mRecyclerView.setAdapter(noChildRecyclerAdapter);
                    noChildRecyclerAdapter.setRecyclerNotifyData(questionTypeInfo.getQuestionList(), questionModelType);
                } else {
                    // Clears the title text as well as hiding it, so a row recycled from an
                    // objective list shows no stale group name.
                    holder.tvTitle.setText("");
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.mRecyclerView.setLayoutManager(new DLLinearLayoutManager(holder.itemView.getContext()));
                    HomeworkAnswerCardChildQuestionAdapter childQuestionAdapter = new HomeworkAnswerCardChildQuestionAdapter();
                    // The rotation flag is passed before the adapter is attached and filled, so
                    // the first inner bind already uses it.
                    childQuestionAdapter.changeScreen(change);
                    holder.mRecyclerView.setAdapter(childQuestionAdapter);
                    childQuestionAdapter.setRecyclerNotifyData(questionTypeInfo.getQuestionList(), questionModelType);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero while no groups have been set.
        return questionTypeInfoList == null ? 0 : questionTypeInfoList.size();
    }


    public class AnswerCardViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView mRecyclerView;

        public AnswerCardViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.answer_card_view_holder_outer_item_title_tv);
            mRecyclerView = itemView.findViewById(R.id.answer_card_view_holder_outer_item_recyclerView);
        }
    }

    /**
     * 横竖屏切换后通知刷新页面
     *
     * @param change
     */
    public void changeScreen(boolean change) {
        // Every row is rebound, so the next bind rebuilds the grid layout managers with the new
        // column count.
        this.change = change;
        notifyDataSetChanged();
    }

    /**
     * 设置内层数据
     *
     * @param questionTypeInfoList
     * @param questionModelType
     */
    public void setAnswerCardNotifyData(ArrayList<HomeworkQuestionTypeInfo> questionTypeInfoList, int questionModelType, boolean isObjective) {
        // Stores the caller's list reference together with the mode and the objective flag, then
        // rebinds all rows.
        this.questionTypeInfoList = questionTypeInfoList;
        this.questionModelType = questionModelType;
        this.isObjective = isObjective;
        notifyDataSetChanged();
    }
}
