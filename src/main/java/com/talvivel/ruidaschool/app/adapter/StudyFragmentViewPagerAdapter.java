/*
 * Feeds a Fragment-hosted ViewPager2 with page fragments set through setFragments, and reports
 * zero pages while no list is set.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * @Desc viewpager2适配器
 */
public class StudyFragmentViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public StudyFragmentViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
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

    /**
     * No change notification is sent, so the list should be set before the pager first reads its
     * count.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

}
