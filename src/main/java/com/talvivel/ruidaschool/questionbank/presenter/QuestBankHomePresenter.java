/*
 * Supplies the three tabs of the question-bank home screen. Two are instances of one bottom
 * fragment with the arguments "1" and "2", and the third is a subjective fragment. The titles come
 * in the same order. It loads nothing itself, and its model is the shared QuestionRepository.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.fragment.QuestBankHomeBottomFragment;
import com.talvivel.ruidaschool.questionbank.fragment.QuestBankHomeBottomSubjectiveFragment;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

import java.util.ArrayList;
import java.util.List;

public class QuestBankHomePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Index i here pairs with index i of getTitles: "1" with the first objective title, "2"
        // with the second, and the subjective fragment with the subjective title.
        fragments.add(QuestBankHomeBottomFragment.newInstance("1"));
        fragments.add(QuestBankHomeBottomFragment.newInstance("2"));
        fragments.add(QuestBankHomeBottomSubjectiveFragment.newInstance());
        return fragments;
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("客观一");
        titles.add("客观二");
        titles.add("主观题");
        return titles;
    }
}
