/*
 * Lists the questions of a knowledge point for practice. Each row shows the question text with
 * HTML stripped, an info line built from year or mock status, question type and score, how many
 * times the question was answered, and a continue marker when an unsubmitted paper exists.
 * setNotifyData swaps in a new list and redraws all rows; a tap goes to the listener from
 * setOnItemClickListener with the current row position and is then reported to the Sensors
 * analytics helper.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectivePointListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubPointsExercisePaperAdapter extends RecyclerView.Adapter<SubPointsExercisePaperAdapter.PointsExerciseHolder> {

    /**
     * Row data as last set; null means zero rows.
     */
    private List<SubjectivePointListInfo.ResultBean> result;

    private OnItemClickListener onItemClickListener;

    @Override
    public PointsExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sub_points_exercise_paper_recycler_item_layout, parent, false);
        return new PointsExerciseHolder(view);
    }

    @Override
    public void onBindViewHolder(PointsExerciseHolder holder, int position) {
        SubjectivePointListInfo.ResultBean model = result.get(position);
        if (model == null) {
            return;
        }

        String questionContent = model.getQuestionContent();
        // Null or empty content skips setText, leaving the text view as it was.
        if (!TextUtils.isEmpty(questionContent)) {
            holder.tvContent.setText(QuestionUtils.stripHtml(questionContent));
        }

        String questionYearStr = "";

        // Only types 4 and 5 get a label; other types leave an empty string between the two
        // spacers.
        if (model.getQuestionType() == 4) { //论述题
            questionYearStr = "论述题";
        } else if (model.getQuestionType() == 5) {  //案例分析题
            questionYearStr = "案例分析题";
        }

        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // A positive year gives the year plus 年真题, otherwise 模拟题; e.g. year 0 and score 15 on a
        // type 5 question give 模拟题  案例分析题  本题15分.
        if (model.getQuestionYear() > 0) {
            builder.appendInt(model.getQuestionYear()).appendStr("年真题");
        } else {
            builder.appendStr("模拟题");
        }
        builder.appendStr("  ").appendStr(questionYearStr).appendStr("  ")
                .appendStr("本题").appendInt(model.getQuestionScore()).appendStr("分");
        holder.tvTypeInfo.setText(builder.build());

        // Zero answers clears the text; otherwise the count is shown in grey, e.g. 3 gives 已作答3次.
        if (model.getAnswerCount() == 0) {
            holder.tvDOCount.setText("");
        } else {
            holder.tvDOCount.setTextColor(holder.tvDOCount.getResources().getColor(R.color.color_a0a0a0));
            holder.tvDOCount.setText(StringBuilderUtil.getBuilder()
                    .appendStr("已作答").appendInt(model.getAnswerCount()).appendStr("次").build()
            );
        }

        // A positive unsubmitted paper id shows the continue marker; zero or negative hides it, so
        // both branches reset a recycled row.
        if (model.getUnSubmitPaperId() > 0) {
            holder.tvContinue.setVisibility(View.VISIBLE);
        } else {
            holder.tvContinue.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is taken at click time, so it reflects moves since binding.
                    onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setNotifyData(List<SubjectivePointListInfo.ResultBean> data) {
        result = data;
        notifyDataSetChanged();
    }

    /**
     * 设置item点击回调
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static class PointsExerciseHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;   //标题

        private final TextView tvTypeInfo;  //试题类型

        private final TextView tvDOCount;   //已作答次数

        private final TextView tvContinue;  //继续作答

        public PointsExerciseHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.sub_points_exercise_paper_item_content_tv);
            tvTypeInfo = itemView.findViewById(R.id.sub_points_exercise_paper_item_question_info_tv);
            tvDOCount = itemView.findViewById(R.id.sub_points_exercise_paper_item_do_count_tv);
            tvContinue = itemView.findViewById(R.id.sub_points_train_item_continue_tv);
        }
    }

}
