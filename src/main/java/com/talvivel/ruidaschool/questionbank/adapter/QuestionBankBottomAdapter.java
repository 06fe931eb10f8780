/*
 * Lists exercise chapters, each with its name, done/total question counts and a star rating
 * derived from the correct rate. setData supplies the chapter list and an exercise type. Tapping a
 * row opens QuestionExerciseActivity with that chapter's name and id and the stored exercise type.
 * createItemViewHolder stores the context that the click handler uses to launch the activity.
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
import com.talvivel.ruidaschool.questionbank.activity.QuestionExerciseActivity;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class QuestionBankBottomAdapter extends RecyclerView.Adapter{
    private List<QuestionHomeListBean.ResultBean.ChapterListBean> chapters;
    private Context context;
    /**
     * Stored by setData and only forwarded to the exercise screen.
     */
    private String exerciseType;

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
        // Saved for the click handler's launch call.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_bank_bottom_holder, parent, false);
        return new ViewHolder(view);
    }

    public void bindChapter(ViewHolder holder, int position) {
        holder.testView.setText(chapters.get(position).getChapterName());
        holder.numView.setText(StringBuilderUtil.getBuilder()
                .appendInt(chapters.get(position).getDoQuesTotal())
                .appendStr("/")
                .appendInt(chapters.get(position).getQuesTotal())
                .build());
        //正确率
        float accuracy = chapters.get(position).getCorrectRate();
        // Built from the float's string form, so the decimal uses the printed digits rather than
        // the float's exact binary value.
        BigDecimal starNum = new BigDecimal(String.valueOf(accuracy));
        // Dividing by 20 maps a rate of 0–100 onto 0–5 stars, rounded half-up to one decimal. For
        // example, a rate of 87 gives "87.0"/20 = 4.35, which rounds to 4.4.
        starNum = starNum.divide(new BigDecimal("20"),1, BigDecimal.ROUND_HALF_UP);
        holder.starBar.setRating(starNum.floatValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time to read the chapter's name and id.
                QuestionExerciseActivity.launch(context,chapters.get(position).getChapterName(),
                        chapters.get(position).getChapterID(),exerciseType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until setData supplies a list.
        return chapters == null?0:chapters.size();
    }

    public void setData(List<QuestionHomeListBean.ResultBean.ChapterListBean> mChapters,String exerciseType) {
        // Keeps the given list reference and exercise type, then refreshes every row.
        this.chapters = mChapters;
        this.exerciseType = exerciseType;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView numView;
        private TextView testView;
        private RatingBar starBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_question_home_num);
            testView = itemView.findViewById(R.id.quest_home_test);
            starBar = itemView.findViewById(R.id.quest_home_star);
        }
    }
}
