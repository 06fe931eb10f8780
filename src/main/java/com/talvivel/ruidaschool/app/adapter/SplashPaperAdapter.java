/*
 * Supplies a ViewPager2 owned by a FragmentActivity with page fragments given through
 * setFragments, and reports zero pages until a list is set.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class SplashPaperAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public SplashPaperAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Does not notify the pager, so the list should be set before the pager first reads its count.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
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
