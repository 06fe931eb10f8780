/*
 * Maps a list of string keys to the pages of a ViewPager2 hosted inside a fragment. setAdapterData
 * decides which pages exist and in what order, getItemCount reports the list size (0 before any
 * list is set), and createFragment reads the key at a position and builds the matching home, bank
 * or paper fragment. Keys outside the switch, and positions beyond the list, get the subjective
 * home fragment.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveGoldenPaperFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveNumPaperFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveSimulatePaperFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuesSubjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubjectiveBankFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubjectivePaperFragment;

import java.util.ArrayList;

public class QuestionHomeViewPagerAdapter extends FragmentStateAdapter {

    /**
     * 记录fragment类型
     */
    private ArrayList<String> mFragmentListType;

    public QuestionHomeViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Fallback page: an unmatched key, including the empty string from getItemType, keeps this
        // subjective home fragment, the same page the "subjective" key builds.
        BasePresenterFragment fragment = QuesSubjectiveHomeFragment.newInstance();

        String itemType = getItemType(position);
        switch (itemType) {
            case "subjective": //主观题首页
                fragment = QuesSubjectiveHomeFragment.newInstance();
                break;
            case "subjectiveBank":     //主观题库
                fragment = SubjectiveBankFragment.newInstance();
                break;
            // The number given to SubjectivePaperFragment selects its paper kind: 7 here, 8 for
            // "testPaper" and 6 for "goldQuestionPaper".
            case "aiQuestionPaper":   //ai出题-试卷
                fragment = SubjectivePaperFragment.newInstance(7);
                break;
            case "testPaper":    //试卷
                fragment = SubjectivePaperFragment.newInstance(8);
                break;
            case "goldQuestionPaper":    //金题试卷-试卷
                fragment = SubjectivePaperFragment.newInstance(6);
                break;
            case "objective": //客观题首页
                fragment = ObjectiveHomeFragment.newInstance();
                break;
            // Both numbered objective keys use one fragment class, told apart only by the argument
            // 1 or 2.
            case "objective_one":
                fragment = ObjectiveNumPaperFragment.newInstance(1);
                break;
            case "objective_two":
                fragment = ObjectiveNumPaperFragment.newInstance(2);
                break;
            case "objective_golden_paper":    //客观题 - 金题卷
                fragment = ObjectiveGoldenPaperFragment.newInstance();
                break;
            case "objective_test_paper":     //客观题 - 模拟卷
                fragment = ObjectiveSimulatePaperFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mFragmentListType == null ? 0 : mFragmentListType.size();
    }

    /**
     * 获取当前item的类型
     * @param position              当前位置
     */
    public String getItemType(int position) {
        // Returns an empty string when no list is set or the position is not below the size, e.g.
        // position 3 with a three-item list.
        if (mFragmentListType != null && mFragmentListType.size() > position) {
            return mFragmentListType.get(position);
        } else {
            return "";
        }
    }

    /**
     * 设置adapter data
     */
    public void setAdapterData(ArrayList<String> list) {
        // Stored as given; no notify call is made, so the caller decides when the pager picks up
        // the new keys.
        mFragmentListType = list;
    }

}
