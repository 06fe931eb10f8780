/*
 * Binds a flat list of knowledge points for a chapter test, showing each point's name, its
 * answered-over-total question count and a star rating derived from its correct rate. setData
 * replaces the list and refreshes every row, and row taps are forwarded by position to
 * ExerciseItemClickListener when one is set.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterPointBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 章节测试
 */
public class QuestionExerciseAdapter extends RecyclerView.Adapter<QuestionExerciseAdapter.ViewHolder> {

    private Context context;
    private List<QuestionChapterPointBean.ResultBean.PointListBean> pointList;
    private ExerciseItemClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_exercise_holder, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.testView.setText(pointList.get(position).getPointName());
        // The count reads answered over total, e.g. 8 of 20 shows as "8/20".
        holder.questionCountView.setText(StringBuilderUtil.getBuilder().appendInt(pointList.get(position).getDoQuesTotal())
                .appendStr("/").appendInt(pointList.get(position).getQuesTotal()).build());
        float correctRate = pointList.get(position).getCorrectRate();
        // The rating is correctRate divided by 20, rounded half up to one decimal: a rate of 87
        // gives 4.35, shown as 4.4, and 100 gives 5.0. Building the BigDecimal from String.valueOf
        // keeps the float's printed value rather than its exact binary expansion.
        BigDecimal divide = new BigDecimal(String.valueOf(correctRate)).divide(new BigDecimal("20"), 1,
                BigDecimal.ROUND_HALF_UP);
        holder.starBar.setRating(divide.floatValue());
        // The chapter header shows only on the first row and is set in both branches because
        // holders are recycled.
        if (position == 0) {
            holder.chapterView.setVisibility(View.VISIBLE);
        } else {
            holder.chapterView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position captured at bind time.
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return pointList == null ? 0 : pointList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RatingBar starBar;
        private TextView chapterView;
        private TextView testView;
        private TextView questionCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            starBar = itemView.findViewById(R.id.quest_chapter_star);
            chapterView = itemView.findViewById(R.id.tv_question_chapter);
            testView = itemView.findViewById(R.id.quest_chapter_test);
            questionCountView = itemView.findViewById(R.id.tv_chapter_question_num);
        }
    }

    public void setData(List<QuestionChapterPointBean.ResultBean.PointListBean> pointList) {
        this.pointList = pointList;
        notifyDataSetChanged();
    }

    public interface ExerciseItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(ExerciseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
