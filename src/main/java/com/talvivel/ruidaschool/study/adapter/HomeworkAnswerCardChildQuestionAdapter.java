/*
 * Builds the outer answer card list, one row per question group. Each row has a title made of 第,
 * the card number converted by CommonUtil.toChineseNumeral, and 题, plus a mark icon and a nested
 * grid driven by a fresh HomeworkAnswerCardChildGridViewAdapter. The grid's column count depends
 * on the device type and the change flag. changeScreen and setRecyclerNotifyData both redraw every
 * row, and questionModelType is passed down to each nested grid so its jump events carry it.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

/**
 * 描述：答案卡---Adapter
 */


public class HomeworkAnswerCardChildQuestionAdapter extends RecyclerView.Adapter<HomeworkAnswerCardChildQuestionAdapter.AnswerCardChildViewHolder> {

    /**
     * 所有的集合
     **/
    private ArrayList<HomeworkQuestionInfo> questionList;

    /**
     * 题目类型
     **/
    private int questionModelType;

    /**
     * 屏幕是否改变
     **/
    private boolean change;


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


    @Override
    public AnswerCardChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout parameters are not applied against
        // the list.
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_card_child_item_layout, null);
        return new AnswerCardChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerCardChildViewHolder holder, int position) {
        //这里是每条针对父列表的适配器
        HomeworkQuestionInfo questionInfo = questionList.get(position);

        //手机适配器
        if (!CommonUtil.isTablet(holder.itemView.getContext())) {
            // Phones always get 5 columns.
            holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 5));
        } else {
            // On tablets the change flag picks 9 columns when set and 15 otherwise; changeScreen
            // sets the flag and redraws.
            if (change) {
                holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 9));
            } else {
                holder.mRecyclerView.setLayoutManager(new DLGridLayoutManager(holder.itemView.getContext(), 15));
            }
        }
        // A new grid adapter and layout manager are created on every bind, so nothing from a
        // recycled row's previous group carries over into its grid.
        HomeworkAnswerCardChildGridViewAdapter answerCardChildAdapter = new HomeworkAnswerCardChildGridViewAdapter();
        holder.mRecyclerView.setAdapter(answerCardChildAdapter);

        if (questionInfo != null) {
            int isMarkValue = questionInfo.getIsMark();
            holder.tvTitle.setVisibility(View.VISIBLE);
            // Only an isMark value of exactly 1 shows the icon; any other value hides it.
            if (isMarkValue == 1) {
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            //子GridView设置数据
            answerCardChildAdapter.setRecyclerNotifyDataChanged(questionInfo, questionModelType);
            holder.tvTitle.setText(StringBuilderUtil.getBuilder().appendStr("第")
                    .appendStr(CommonUtil.toChineseNumeral(String.valueOf(questionInfo.getAnswerCardNum()))).appendStr("题").build());
        }
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    public void changeScreen(boolean change) {
        this.change = change;
        notifyDataSetChanged();
    }


    /**
     * The given list is kept as is, and each row's group and its children are read from it at bind
     * time.
     */
    public void setRecyclerNotifyData(ArrayList<HomeworkQuestionInfo> childQuestionInfos, int questionModelType) {
        this.questionList = childQuestionInfos;
        this.questionModelType = questionModelType;
        notifyDataSetChanged();
    }


}
