/*
 * Supplies a ViewPager2 hosted in a Fragment with page fragments passed in through setFragments,
 * and reports zero pages until a list is set.
 */
package com.talvivel.ruidaschool.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 答疑 - viewpager adapter
 */
public class QuesAndAnswerTabFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    /**
     * No change is notified, so the list should be in place before the pager reads its count.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public QuesAndAnswerTabFragmentAdapter(@NonNull Fragment fragment) {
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
}
