/*
 * Serves a caller-supplied list of fragments to ViewPager2. createFragment hands back the stored
 * instance at each position instead of building a new one, and the item count is zero until
 * setFragments is called.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 做题主页，ViewPager Adapter
 */
public class DoQuestionFragmentViewPagerAdapter extends FragmentStateAdapter {

    // 数据源
    private List<Fragment> fragments;

    public DoQuestionFragmentViewPagerAdapter(@NonNull Fragment fragment) {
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
     * No change notification is sent here, so the pager sees the new list only when it next asks
     * for items.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
