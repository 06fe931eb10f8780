/*
 * Feeds a ViewPager2 with one answer-analysis page per subjective question, building each page
 * from the shared settings passed to setAdapterData and remembering every page it builds. The data
 * must be set before pages are requested, and getFragmentList exposes the pages created since the
 * last data set.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.study.fragment.DoHomeworkSubAnswerFragment;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述：主观题答案解析Adapter
 */

public class HomeworkSubAnswerViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<HomeworkQuestionInfo> questionInfoList;
    private boolean isShowChild;
    private int analysisType;
    private String stemContent;
    private int paperScoreID;
    /**
     * Pages in the order createFragment built them, which follows when the pager asked for each
     * position, not the position index.
     */
    private List<DoHomeworkSubAnswerFragment> fragmentList = new ArrayList<>();

    public HomeworkSubAnswerViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        DoHomeworkSubAnswerFragment fragment = DoHomeworkSubAnswerFragment.newInstance(questionInfoList.get(position), stemContent, isShowChild, analysisType, paperScoreID);
        fragmentList.add(fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return questionInfoList == null ? 0 : questionInfoList.size();
    }

    public void setAdapterData(ArrayList<HomeworkQuestionInfo> questionInfoList, boolean isShowChild,int analysisType, String stemContent,int paperScoreID) {
        this.questionInfoList = questionInfoList;
        this.isShowChild = isShowChild;
        this.analysisType = analysisType;
        this.stemContent = stemContent;
        this.paperScoreID = paperScoreID;
        // Drops pages built from the previous data so the list only reflects the new question set.
        fragmentList.clear();
    }

    public List<DoHomeworkSubAnswerFragment> getFragmentList() {
        return fragmentList;
    }


}
