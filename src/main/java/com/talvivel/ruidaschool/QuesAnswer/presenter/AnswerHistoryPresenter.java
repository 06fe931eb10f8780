/*
 * Builds the tabs and result fragments for a question-answer search screen and keeps a local
 * search history. createTypeView and createResultFragments make one tab label and one
 * QuizResultFragment per index, and every fragment shares the same query string and search text.
 * loadHistory, saveHistory, deleteHistory and clearHistory each hand their database work to
 * DBThreadUtil. Each of them ends by pushing a list to the view field cast to HistoryView, so that
 * field must hold a HistoryView before any history method's runnable runs.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.QuesAnswer.view.HistoryView;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDataBase;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean;
import com.talvivel.ruidaschool.QuesAnswer.fragment.QuizResultFragment;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

public class AnswerHistoryPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so both return whatever QuestAnswerDataSource.getInstance()
        // yields.
        return getModel();
    }

    public QuestAnswerDataSource getModel(){
        return QuestAnswerDataSource.getInstance();
    }

    public View createTypeView(int position, String[] typeNames){
        // The view is inflated with no parent, so the layout's root layout parameters are not
        // applied until the caller adds it to a container.
        View typeView = LayoutInflater.from(context).inflate(R.layout.question_answer_type_holder, null);
        TextView label = typeView.findViewById(R.id.tv_quest_answer_name);
        // position indexes typeNames directly, so it must lie in 0..typeNames.length-1.
        label.setText(typeNames[position]);
        return typeView;
    }

    public List<Fragment> createResultFragments(int fragmentCount, String queryString, String searchContent){
        // areaId is declared outside the loop so its value carries from one iteration to the next;
        // the default branch relies on this.
        String areaId="";
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < fragmentCount; i++) {
            Fragment fragment = null;
            // For example, fragmentCount 3 yields areas "", "11" and "3", and fragmentCount 11
            // makes indexes 9 and 10 both reuse "6" from index 8. A count of 0 or less returns an
            // empty list.
            switch (i) {
                case 0://全部
                    areaId = "";
                    // Index 0 passes an empty areaId; every branch passes "" as the last argument.
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 1://刑法
                    areaId = "11";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 2://三国
                    areaId = "3";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 3://民法
                    areaId = "8";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 4://行政
                    areaId = "9";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 5://刑事诉讼
                    areaId = "2";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 6://商经
                    areaId = "5";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 7://理论
                    areaId = "4";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                case 8://民事诉讼
                    areaId = "6";
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
                default://沿用上一个 areaId
                    fragment = QuizResultFragment.newInstance(areaId, queryString, searchContent, "");
                    break;
            }
            fragments.add(fragment);
        }
        return fragments;
    }

    public void loadHistory(){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The query and the showHistory callback both run inside the runnable, so the view
                // is called on whichever thread DBThreadUtil runs it on.
                List<QuestionAnswerHistoryBean> historyBeans = QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().getHistoryList();
                ((HistoryView)view).showHistory(historyBeans);
            }
        }, 0);
    }

    public void saveHistory(String queryStr){
        QuestionAnswerHistoryBean historyBean = new QuestionAnswerHistoryBean();
        // The bean is filled on the calling thread before the hand-off, so the timestamp records
        // when saveHistory was called, not when the insert runs.
        historyBean.setCreateTime(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        historyBean.setQuestionAnswerUid(PageExtra.getUid());
        historyBean.setSearchContent(queryStr);
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                int historyCount = QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().getHistoryCount();
                // Both branches insert; the only difference is a deletion first. With a count of 9
                // the insert brings it to 10, and with a count of 10 one row is deleted and then
                // one inserted, leaving 10. No duplicate check on queryStr is made here.
                if (historyCount >= 10) {
                    QuestionAnswerDataBase.getInstance().
                            getQuestionAnswerLocalCacheDao().deleteLastHistoryBean();
                    QuestionAnswerDataBase.getInstance().
                            getQuestionAnswerLocalCacheDao().insertQuestionAnswerHistoryBean(historyBean);
                } else {
                    QuestionAnswerDataBase.getInstance().
                            getQuestionAnswerLocalCacheDao().insertQuestionAnswerHistoryBean(historyBean);
                }
                // The list is reread after the write, so the view gets the ordering and trimming
                // as stored by the DAO rather than a locally patched list.
                List<QuestionAnswerHistoryBean> historyBeans = QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().getHistoryList();
                ((HistoryView)view).showHistory(historyBeans);
            }
        }, 0);
    }

    public void deleteHistory(QuestionAnswerHistoryBean historyBean){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The bean is passed to the DAO as given; which row it matches is decided there.
                QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().deleteHistoryBean(historyBean);
                List<QuestionAnswerHistoryBean> historyBeans = QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().getHistoryList();
                ((HistoryView)view).showHistory(historyBeans);
            }
        }, 0);
    }

    public void clearHistory (){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QuestionAnswerDataBase.getInstance().
                        getQuestionAnswerLocalCacheDao().deleteAllHistoryBean();
                // An empty list is sent directly instead of querying again, since every row was
                // just deleted.
                List<QuestionAnswerHistoryBean> historyBeans = new ArrayList<>();
                ((HistoryView)view).showHistory(historyBeans);
            }
        }, 0);
    }
}
