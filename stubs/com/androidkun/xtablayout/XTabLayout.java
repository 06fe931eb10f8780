/*
 * Stand-in for the XTabLayout library (com.androidkun.xtablayout, not served by any registry):
 * its callers only bind it to a ViewPager and select tabs, which the Material TabLayout does;
 * setupWithViewPager and getTabAt(int).select() are inherited from it.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
