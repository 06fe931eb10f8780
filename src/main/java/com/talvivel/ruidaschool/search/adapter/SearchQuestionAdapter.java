/*
 * Shows question-bank search results as rows with a question-type label and the question text, and
 * opens a practice screen for the tapped question. setQuestions replaces the backing list and
 * redraws it, and getItemCount reports zero while that list is null. onCreateViewHolder goes
 * through inflateHolder, which also stores the parent's Context. Each row's click handler later
 * uses that Context to start login or an activity. bindQuestion fills a row and wires its tap:
 * signed-out users go to one-key login, and signed-in users get a one-question paper routed by the
 * item's type field.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.search.model.entity.SearchQuestionData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索题库搜索结果适配器
 */
public class SearchQuestionAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent view in inflateHolder, so it stays null until the first holder is
     * created; every row's click handler depends on it.
     */
    private Context context;
    /**
     * Set only through setQuestions and may be null. A null entry leaves its row's views as they
     * were last bound.
     */
    private List<SearchQuestionData.Result.Data> questions;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns a HomePageIconViewHolder.
        bindQuestion((HomePageIconViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public HomePageIconViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflated with a null root, so layout params declared on the row's XML root are not
        // applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_real_search_result_question_layout, null);
        return new HomePageIconViewHolder(view);
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView contentView;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_real_search_question_result_type);
            contentView = itemView.findViewById(R.id.tv_real_search_question_result_content);
        }
    }

    public void bindQuestion(HomePageIconViewHolder viewHolder, int i) {
        // The list is non-null whenever this runs, since a null list gives a count of zero and no
        // binds.
        SearchQuestionData.Result.Data item = questions.get(i);
        if (item != null) {
            int type = item.getQuestiontype();
            // Starts as the single-choice label, so a questiontype outside 1 to 5, such as 0 or 7,
            // still shows "单选题".
            String typeName = "单选题";
            switch (type) {
                case 1:
                    typeName = "单选题";
                    break;
                case 2:
                    typeName = "多选题";
                    break;
                case 3:
                    typeName = "不定项选择题";
                    break;
                case 4:
                    typeName = "论述题";
                    break;
                case 5:
                    typeName = "案例分析题";
                    break;
            }
            viewHolder.typeView.setText(typeName);
            viewHolder.contentView.setText(item.getContent());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A signed-out tap only launches login; this handler does not open the
                    // question afterwards.
                    if (!PageExtra.isLogin()) {//未登录
                        LoginManager.getInstance().startOneKeyLogin(context);
                    } else {
                        if (item != null) {
                            // Routing reads getType, while the label above came from
                            // getQuestiontype, so the two can disagree for one item.
                            int questionType = item.getType();
                            String[] questionIds = new String[]{String.valueOf(item.getQuestionid())};
                            // The paper holds exactly one id, the tapped question's, with an empty
                            // string as the first argument.
                            SearchCreatePaperInfo searchCreatePaperInfo = new SearchCreatePaperInfo("", questionIds);
                            // A type of 3 goes to SubDoQuestionActivity and types 1 and 2 go to
                            // ObjectDoQuestionActivity; any other value opens nothing.
                            if (questionType == 3) {
                                SubDoQuestionActivity.start(context, searchCreatePaperInfo);
                            } else if (questionType == 1 || questionType == 2) {
                                ObjectDoQuestionActivity.start(context, searchCreatePaperInfo);
                            }
                        }
                    }
                    // Reached on every tap, whether or not the user is signed in.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setQuestions(List<SearchQuestionData.Result.Data> questions) {
        // Keeps the caller's list by reference, so later edits to it show only after another
        // notify.
        this.questions = questions;
        notifyDataSetChanged();
    }
}
