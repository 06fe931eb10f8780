package com.talvivel.ruidaschool.questionbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionSubStemFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides one DoQuestionSubStemFragment page per question for a ViewPager2, passing the question,
 * a shared index from setData, a view mode derived from the type, and the page position. Created
 * fragments are collected for getFragments until setData replaces the data and clears them.
 */
public class QuestionSubjectiveViewPagerAdapter extends FragmentStateAdapter {

    private ArrayList<QuestionInfo> questions;
    private int type;
    private int index;
    private List<DoQuestionSubStemFragment> fragments = new ArrayList<>();

    public QuestionSubjectiveViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Types 3, 5, 6, 9 and 10 select view mode 1 and all others select 0, the same mapping
        // QuestionObjectiveViewPagerAdapter uses.
        int viewType = type == 3 || type == 6 || type == 9 || type == 5 || type == 10 ? 1 : 0;
        DoQuestionSubStemFragment fragment = DoQuestionSubStemFragment.newInstance(questions.get(position), index, viewType, position);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setData(ArrayList<QuestionInfo> list, int type, int index){
        this.questions = list;
        this.type = type;
        this.index = index;
        // No notifyDataSetChanged call is made here, so the caller has to trigger a refresh before
        // the pager shows the new list.
        fragments.clear();
    }

    public List<DoQuestionSubStemFragment> getFragments() {
        return fragments;
    }
}
