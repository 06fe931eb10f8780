/*
 * Shows a row of question-type labels with one highlighted as selected, starting with the first.
 * Tapping a label makes it current, tells the optional PositionListener the new and the previous
 * index, then redraws all labels. Margins are set per position so the first and last labels get
 * wider outer gaps.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.callback.PositionListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkChoseTypeAdapter extends RecyclerView.Adapter<HomeworkChoseTypeAdapter.ViewHolder> {

    /**
     * Label texts, one item each; it must not be null because getItemCount reads its size
     * directly.
     */
    private List<String> questionType;

    /**
     * Index drawn with the selected style; it starts at 0, so the first label is highlighted
     * before any tap.
     */
    private int currentPosition = 0;

    /**
     * Index reported as the previous selection on the next tap; it also starts at 0.
     */
    private int oldPosition;

    /**
     * Context taken from the parent when a view is created and reused for colours and dp
     * conversion while binding.
     */
    private Context mContent;

    /**
     * Optional listener; clicks work without it and just update the highlight.
     */
    private PositionListener onRecyclerClickItemListener;

    public HomeworkChoseTypeAdapter(List<String> questionType) {
        this.questionType = questionType;
        notifyDataSetChanged();
    }

    @Override
    public HomeworkChoseTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContent = parent.getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.question_answer_type_holder, parent, false);
        HomeworkChoseTypeAdapter.ViewHolder holder = new HomeworkChoseTypeAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvQuestionAnswerName.setText(questionType.get(position));
        // The selected label gets white text on one rounded background, and every other label gets
        // grey text on another.
        if (currentPosition == position) {
            holder.tvQuestionAnswerName.setTextColor(ContextCompat.getColor(mContent,R.color.color_ffffff));
            holder.tvQuestionAnswerName.setBackgroundResource(R.drawable.common_radius_4dp_eafoff_shape);
        } else {
            holder.tvQuestionAnswerName.setTextColor(mContent.getResources().getColor(R.color.color_505050));
            holder.tvQuestionAnswerName.setBackgroundResource(R.drawable.common_radius_4dp_f8f8f8_shape);
        }

        // The first label gets 16dp on the left. The last gets 8dp on the left and 16dp on the
        // right. The rest get 8dp on the left. With a single label, position 0 takes the first
        // branch, so it has no right margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0){
            layoutParams.setMargins(CommonUtil.dp2px(mContent,16),0,0,0);
        }else if (position + 1 == questionType.size()){
            layoutParams.setMargins(CommonUtil.dp2px(mContent,8),0,CommonUtil.dp2px(mContent,16),0);
        }else {
            layoutParams.setMargins(CommonUtil.dp2px(mContent,8),0,0,0);

        }
        holder.tvQuestionAnswerName.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition is set before the listener runs and oldPosition only after, so
                // the listener receives (new, previous). For example, with label 2 selected,
                // tapping 5 calls onPositionChanged(5, 2) and then oldPosition becomes 5.
                currentPosition = position;
                if (onRecyclerClickItemListener != null) {
                    onRecyclerClickItemListener.onPositionChanged(position, oldPosition);
                }
                // A full refresh restyles both the newly selected label and the one it replaced.
                notifyDataSetChanged();
                oldPosition = position;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here, so the constructor's list must be non-null.
        return questionType.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 选择题型名字
         */
        private TextView tvQuestionAnswerName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestionAnswerName = itemView.findViewById(R.id.tv_quest_answer_name);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnClickType(PositionListener listener) {
        onRecyclerClickItemListener = listener;
    }

}
