/*
 * Feeds ViewPager2 with one DoHomeworkSubQuestionFragment per homework question. Each fragment
 * gets its question plus the title view height, analysisType, the page position and paperScoreID
 * that setAdapterData stores for every page. Callers set the data and then call updateNotify so
 * the pager rebuilds its pages; without data the count is zero.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.study.fragment.DoHomeworkSubQuestionFragment;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

/**
 * 描述:做题ViewPager Adapter
 */


public class DoHomeworkSubQuestionViewPagerAdapter extends FragmentStateAdapter {

    private ArrayList<HomeworkQuestionInfo> questionInfos;
    private int mTitleViewHeight;
    private int analysisType;
    private int paperScoreID;


    public DoHomeworkSubQuestionViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }


    @Override
    public long getItemId(int position) {
        // Ids are the question's hashCode, or 0 when the position is outside the list.
        if (questionInfos.size() != 0 && questionInfos.size() > position) {
            return questionInfos.get(position).hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment createFragment(int position) {


        return DoHomeworkSubQuestionFragment.newInstance(questionInfos.get(position), mTitleViewHeight, analysisType, position, paperScoreID);
    }

    @Override
    public int getItemCount() {
        return questionInfos == null ? 0 : questionInfos.size();
    }


    /***
     * 设置数据
     */
    public void setAdapterData(ArrayList<HomeworkQuestionInfo> questionInfos, int titleViewHeight, int analysisType, int paperScoreID) {

        this.questionInfos = questionInfos;
        this.mTitleViewHeight = titleViewHeight;
        this.analysisType = analysisType;
        this.paperScoreID = paperScoreID;
    }


    @Override
    public boolean containsItem(long itemId) {
        // Always answers false, so no item id is ever reported as still held by the adapter.
        return false;
    }

    public void updateNotify() {
        // Redraws every page after setAdapterData has swapped in new values.
        notifyDataSetChanged();
    }
}
