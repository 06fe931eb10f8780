/*
 * Pages answer-record screens in a FragmentPagerAdapter, building each page from the type string
 * at the same index in mFragmentListType and titling it from mTabList. The four known type strings
 * create ObjectiveKnowledgeRecordFragment with arguments "1" to "4". Any other string, including
 * the "" returned for an out-of-range index, yields QuestionDefaultEmptyFragment.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveKnowledgeRecordFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuestionDefaultEmptyFragment;

import java.util.ArrayList;

/**
 * @ClassName AnswerRecordAdapter
 * @Description 答题记录
 */
public class AnswerRecordAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mFragmentListType;
    private ArrayList<String> mTabList;

    public AnswerRecordAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the visible page is moved to the resumed state; the other pages
        // stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Fallback used whenever no case below matches the type string.
        BasePresenterFragment fragment = QuestionDefaultEmptyFragment.newInstance();
        switch (getItemType(position)) {
            case "answer_record_objective_knowledge":
                fragment = ObjectiveKnowledgeRecordFragment.newInstance("1");
                break;
            case "answer_record_objective_paper":
                fragment = ObjectiveKnowledgeRecordFragment.newInstance("2");
                break;
            case "answer_record_subjective":
                fragment = ObjectiveKnowledgeRecordFragment.newInstance("3");
                break;
            case "answer_record_sub_paper":
                fragment = ObjectiveKnowledgeRecordFragment.newInstance("4");
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the type list only; a shorter or null title list just yields
        // blank titles.
        return mFragmentListType == null ? 0 : mFragmentListType.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTabList != null && mTabList.size() > position) {
            return mTabList.get(position);
        }
        return "";
    }

    public String getItemType(int position) {
        if (mFragmentListType != null && mFragmentListType.size() > position) {
            return mFragmentListType.get(position);
        }
        return "";
    }

    /**
     * Neither overload calls notifyDataSetChanged, so set the data before attaching the adapter or
     * notify the change afterwards. This overload leaves any earlier titles in place.
     */
    public void setAdapterData(ArrayList<String> mFragmentListMode) {
        this.mFragmentListType = mFragmentListMode;
    }
    public void setAdapterData(ArrayList<String> mFragmentListMode, ArrayList<String> mTabList) {
        this.mFragmentListType = mFragmentListMode;
        this.mTabList = mTabList;
    }
}
