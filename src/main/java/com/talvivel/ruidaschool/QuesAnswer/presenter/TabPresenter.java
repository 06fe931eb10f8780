/*
 * Builds the three tabs of the user's question list as two index-matched lists:
 * QuestAnswerFragment pages and their titles.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.QuesAnswer.fragment.QuestAnswerFragment;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TabPresenter extends BasePresenter {




    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuestAnswerDataSource getModel() {
        return QuestAnswerDataSource.getInstance();
    }

    /**
     * Each fragment is created with "my" and a status code. The order must match getTitles, since
     * position 0 here pairs with the first title there.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(QuestAnswerFragment.newInstance("my", "2"));
        fragments.add(QuestAnswerFragment.newInstance("my", "0"));
        fragments.add(QuestAnswerFragment.newInstance("my", "3"));
        return fragments;
    }

    /**
     * The titles read Answered, Unanswered and Returned, in the same order as getFragments' codes
     * "2", "0" and "3".
     */
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("已回答");
        titles.add("未回答");
        titles.add("被退回");
        return titles;
    }

}
