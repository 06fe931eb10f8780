/*
 * Builds one DoQuestionAnswerFragment page per question for a ViewPager2 hosted in a fragment,
 * giving each page the question, the subject name, the answer-visibility flag and a position
 * supplied with the data. setData replaces all four values and clears the list of created
 * fragments that getFragments exposes to callers.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionAnswerFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionSubjectiveAnswerViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<QuestionInfo> questions;
    private boolean showAnswer;
    private int position;
    private String subjectName;
    private List<DoQuestionAnswerFragment> fragments = new ArrayList<>();

    public QuestionSubjectiveAnswerViewPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // this.position is the value from setData rather than the page index argument, so every
        // page receives the same number.
        DoQuestionAnswerFragment fragment = DoQuestionAnswerFragment.newInstance(questions.get(position), subjectName,showAnswer, this.position);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setData(ArrayList<QuestionInfo> list, boolean showAnswer, int position, String subjectName){
        this.questions = list;
        this.showAnswer = showAnswer;
        this.position = position;
        this.subjectName = subjectName;
        // Clearing keeps getFragments limited to pages created since the last data change; setData
        // does not notify the pager, so the caller must trigger a redraw.
        fragments.clear();
    }

    public List<DoQuestionAnswerFragment> getFragments() {
        return fragments;
    }

}
