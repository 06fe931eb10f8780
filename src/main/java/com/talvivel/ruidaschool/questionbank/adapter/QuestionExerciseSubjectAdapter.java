/*
 * Lists the questions of a chapter test subject and groups consecutive rows that share a
 * quesViewName under one visible title. Each row shows its content and a score line built from the
 * question_this text, the score and the question_score text. setData swaps the list and refreshes
 * every row, and taps report the row position to SubjectItemClickListener when one is set.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterSubjectBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 章节测试科目页面
 */
public class QuestionExerciseSubjectAdapter extends RecyclerView.Adapter<QuestionExerciseSubjectAdapter.ViewHolder> {

    private Context context;
    private List<QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean> chapterList;
    private SubjectItemClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_exercise_subject_holder, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //大节

        if (position == 0) {
            // The first row always starts a section.
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // A title shows wherever the name differs from the row above, e.g. names A, A, B show
            // titles on rows 0 and 2 only. TextUtils.equals also treats two null names as equal.
            if (TextUtils.equals(chapterList.get(position).getQuesViewName(),
                    chapterList.get(position-1).getQuesViewName())) {
                //相同名字小结下不展示
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
        }
        // The text is set even when the title is hidden, so a recycled holder never carries a
        // stale name.
        holder.titleView.setText(chapterList.get(position).getQuesViewName());
        holder.contentView.setText(chapterList.get(position).getContent());
        // For a score of 5 the line is the question_this text, then 5, then the question_score
        // text.
        holder.gradeView.setText(StringBuilderUtil.getBuilder().appendStr(context.getString(R.string.question_this))
                .appendInt(chapterList.get(position).getScore())
                .appendStr(context.getString(R.string.question_score)).build());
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
        return chapterList == null ? 0 : chapterList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView gradeView;
        private TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_subject_question_chapter);
            gradeView = itemView.findViewById(R.id.quest_exercise_grade);
            contentView = itemView.findViewById(R.id.tv_quest_exercise_content);
        }
    }

    public void setData(List<QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean> chapterList) {
        this.chapterList = chapterList;
        notifyDataSetChanged();
    }

    public interface SubjectItemClickListener {
        void onItemClick(int position);
    }


    public void setOnItemClickListener(SubjectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
