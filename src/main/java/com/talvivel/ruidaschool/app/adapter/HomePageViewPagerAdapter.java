/*
 * Supplies ViewPager2 with already-built fragments: page n returns the nth fragment of the list
 * given to setFragments, and the page count follows that list's size.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class HomePageViewPagerAdapter extends FragmentStateAdapter {
    public HomePageViewPagerAdapter(@NonNull Context context) {
        // The context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        super(((FragmentActivity) context));
    }

    private List<Fragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
