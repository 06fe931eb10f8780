/*
 * Feeds a ViewPager2 with one DoQuestionSubStemFragment per QuestionInfo, passing each page its
 * question, the title-bar height, the analysis type and its index. setAdapterData only stores the
 * list and settings. updateNotify must be called afterwards for the pager to pick up the change.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionSubStemFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

public class SubjectiveQuestionViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<QuestionInfo> questionInfos;
    private int mTitleViewHeight,analysisType;
    private int sourceType;
    public SubjectiveQuestionViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are the question object's hashCode, or 0 for an empty list or an index past its
        // end.
        if (questionInfos.size() == 0 || questionInfos.size() <= position) return 0;
        return (long) questionInfos.get(position).hashCode();
    }

    @Override
    public Fragment createFragment(int position) {
        // The pager calls this lazily as pages are needed, so it reads whatever list
        // setAdapterData stored last.
        return DoQuestionSubStemFragment.newInstance(questionInfos.get(position), mTitleViewHeight, analysisType,position);
    }

    @Override
    public int getItemCount() {
        return questionInfos == null ? 0 : questionInfos.size();
    }

    /**
     * Stores the caller's list reference without notifying the pager; follow this call with
     * updateNotify.
     */
    public void setAdapterData(ArrayList<QuestionInfo> questions, int mTitleViewHeight, int analysisType) {
        this.questionInfos = questions;
        this.mTitleViewHeight = mTitleViewHeight;
        this.analysisType = analysisType;
    }


    public void updateNotify() {
        notifyDataSetChanged();
    }

    // Always report the item as absent so every page's fragment is recreated
    @Override
    public boolean containsItem(long itemId) {
        return false;
    }

}
