/*
 * Feeds an activity-hosted ViewPager2 with tab fragments given through setFragments, and reports
 * zero pages until that list arrives.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 学习操作台tab adapter
 */
public class StudyOperationTabFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    /**
     * Only stores the list; the pager is not notified, so the list must be set before the pager
     * first queries its item count.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }


    public StudyOperationTabFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
