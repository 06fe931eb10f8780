/*
 * Lists subjective-question chapters, each row with its name and a progress label showing
 * done/total question counts. Tapping a row opens QuestionExerciseSubjectActivity with that
 * chapter's name and id, without any exercise type. setChapters supplies the list and refreshes
 * every row. createItemViewHolder stores the context that bindChapter uses for the progress label
 * and the click handler uses to start the screen.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.activity.QuestionExerciseSubjectActivity;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionBankBottomSubjectiveAdapter extends RecyclerView.Adapter {
    private List<QuestionHomeListBean.ResultBean.ChapterListBean> chapters;
    /**
     * Null until the first holder has been created, and needed by every bind.
     */
    private Context context;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindChapter((ViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stored so that bindChapter can load the progress label string.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_bank_bottom_subjective_holder, parent, false);
        return new ViewHolder(view);
    }

    public void bindChapter(ViewHolder holder, int position) {
        holder.subjectNameView.setText(chapters.get(position).getChapterName());
        // For example, 3 done out of 12 gives the progress label followed by "3/12".
        holder.progressView.setText(StringBuilderUtil.getBuilder()
                .appendStr(context.getString(R.string.question_progress))
                .appendInt(chapters.get(position).getDoQuesTotal())
                .appendStr("/")
                .appendInt(chapters.get(position).getQuesTotal())
                .build());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the chapter's name and id are read
                // again at click time.
                QuestionExerciseSubjectActivity.start(context,
                        chapters.get(position).getChapterName(),
                        chapters.get(position).getChapterID());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so the adapter can be attached before data arrives.
        return chapters == null?0:chapters.size();
    }

    public void setChapters(List<QuestionHomeListBean.ResultBean.ChapterListBean> chapters) {
        // Keeps the given list reference and rebinds every visible row.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    /**
     * Holds the two text views looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView subjectNameView;
        private TextView progressView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectNameView = itemView.findViewById(R.id.quest_home_subject_name);
            progressView = itemView.findViewById(R.id.tv_do_question_progress);
        }
    }
}
