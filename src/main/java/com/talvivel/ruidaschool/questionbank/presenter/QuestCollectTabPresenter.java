/*
 * Builds the four tabs of the collected-question screen and their four matching titles. Every
 * fragment gets the same isCollect and courseType, so all tabs filter alike. Each call replaces
 * the stored list field with a fresh list and returns it.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.fragment.QuestCollectObjectiveFragment;
import com.talvivel.ruidaschool.questionbank.fragment.QuestCollectSubjectiveFragment;
import com.talvivel.ruidaschool.questionbank.fragment.QuestObjectiveTestFragment;
import com.talvivel.ruidaschool.questionbank.fragment.QuestSubjectiveTestFragment;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

import java.util.ArrayList;
import java.util.List;

public class QuestCollectTabPresenter extends BasePresenter {
    private List<String> titles;
    private List<Fragment> fragments;
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public List<Fragment> createFragments(int isCollect,String courseType) {
        // A new list is created on every call, so the field no longer holds fragments from an
        // earlier call.
        fragments = new ArrayList<>();
        // The order is objective, objective test, subjective, subjective test. This is the same
        // order as createTitles, so the two lists pair up by index.
        fragments.add(QuestCollectObjectiveFragment.newInstance(isCollect,courseType));
        fragments.add(QuestObjectiveTestFragment.newInstance(isCollect,courseType));
        fragments.add(QuestCollectSubjectiveFragment.newInstance(isCollect,courseType));
        fragments.add(QuestSubjectiveTestFragment.newInstance(isCollect,courseType));
        return fragments;
    }

    public List<String> createTitles() {
        // The titles are read from string resources on each call, and the field is replaced just
        // as in createFragments.
        titles = new ArrayList<>();
        titles.add(getString(R.string.question_objective));
        titles.add(getString(R.string.question_objective_test));
        titles.add(getString(R.string.question_subjective));
        titles.add(getString(R.string.question_subjective_test));
        return titles;
    }

}
