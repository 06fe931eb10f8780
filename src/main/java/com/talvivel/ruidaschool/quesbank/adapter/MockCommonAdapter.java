/*
 * Supplies the pages of a mock-exam tab pager. Each page's fragment comes from a list of string
 * keys, and its title comes from a parallel tab list matched by index. setAdapterData stores these
 * lists, and getCount follows only the key list. An unknown key or a position past the list yields
 * an empty placeholder fragment.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.fragment.MockObjListFragment;
import com.talvivel.ruidaschool.quesbank.fragment.MockSubListFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuestionDefaultEmptyFragment;

import java.util.ArrayList;

/**
 * 模考adapter
 */
public class MockCommonAdapter extends FragmentPagerAdapter {

    /**
     * One key per page; its size is the page count.
     */
    private ArrayList<String> mFragmentListType;
    /**
     * Titles matched to keys by index. This list may be shorter than the key list, which gives
     * empty titles.
     */
    private ArrayList<String> mTabList;

    public MockCommonAdapter(FragmentManager fm) {
        // With this behavior only the visible fragment reaches RESUMED, and the other pages stop
        // at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int i) {
        // This default is kept when the key is none of the four cases, including the "" that
        // getItemType returns for an out-of-range index.
        BasePresenterFragment fragment = QuestionDefaultEmptyFragment.newInstance();
        switch (getItemType(i)) {
            case "my_mock_exam_objective":
                // The boolean picks record mode: false for the exam lists and true for the record
                // lists.
                fragment = MockObjListFragment.newInstance(false);
                break;
            case "my_mock_exam_subjective":
                fragment = MockSubListFragment.newInstance(false);
                break;
            case "my_mock_exam_record_objective":
                fragment = MockObjListFragment.newInstance(true);
                break;
            case "my_mock_exam_record_subjective":
                fragment = MockSubListFragment.newInstance(true);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentListType == null ? 0 : mFragmentListType.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title instead of throwing when there is no tab list or the position is
        // out of range.
        return mTabList != null && (mTabList.size() > position) ? mTabList.get(position) : "";
    }

    public String getItemType(int position) {
        return mFragmentListType != null && (mFragmentListType.size() > position) ? mFragmentListType.get(position) : "";
    }

    /**
     * Neither overload calls notifyDataSetChanged, so the caller has to refresh the pager after
     * changing data.
     */
    public void setAdapterData(ArrayList<String> fragmentListType, ArrayList<String> tabList) {
        this.mFragmentListType = fragmentListType;
        this.mTabList = tabList;
    }

    /**
     * Leaves mTabList unchanged, so the titles set earlier stay in use.
     */
    public void setAdapterData(ArrayList<String> fragmentListType) {
        this.mFragmentListType = fragmentListType;
    }
}
