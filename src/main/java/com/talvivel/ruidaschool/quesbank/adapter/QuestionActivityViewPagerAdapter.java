/*
 * Supplies the pages of a ViewPager2 from a list of type keys: setAdapterData fixes how many pages
 * exist and their order, and createFragment maps each page's key to a fragment. The three paper
 * keys build SubPointsExercisePaperFragment with mode 1, 2 or 3 plus the first two values given to
 * setOtherVarParam, so those values must be set before such a page is created. Any other key
 * yields an empty placeholder fragment.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuestionDefaultEmptyFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubPointsExercisePaperFragment;

import java.util.ArrayList;

public class QuestionActivityViewPagerAdapter extends FragmentStateAdapter {

    /**
     * 记录fragment类型
     */
    private ArrayList<String> mFragmentListType;

    /**
     * Extra arguments shared by every paper page; only indexes 0 and 1 are read, so at least two
     * values are needed before a paper key is shown.
     */
    private String[] otherVarParam;

    public QuestionActivityViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Kept for unknown keys, including the empty string getItemType returns for positions past
        // the list.
        BasePresenterFragment fragment = QuestionDefaultEmptyFragment.newInstance();

        String itemType = getItemType(position);
        switch (itemType) {
            case "sub_points_true_topic":  //真题练习
                fragment = SubPointsExercisePaperFragment.newInstance(1, otherVarParam[0], otherVarParam[1]);
                break;
            case "sub_points_test_paper":    //试卷
                fragment = SubPointsExercisePaperFragment.newInstance(2, otherVarParam[0], otherVarParam[1]);
                break;
            case "sub_points_basic_case": //基础案例
                fragment = SubPointsExercisePaperFragment.newInstance(3, otherVarParam[0], otherVarParam[1]);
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
        // A position at or past the end returns an empty string instead of throwing, so
        // createFragment falls back to the placeholder.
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
        // The list is stored as given and no notify call is made here, so the caller controls when
        // the pager reloads.
        mFragmentListType = list;
    }

    /**
     * 设置传入参数
     */
    public void setOtherVarParam(String... params) {
        otherVarParam = params;
    }

}
