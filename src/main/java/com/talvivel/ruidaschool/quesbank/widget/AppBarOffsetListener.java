/*
 * Turns AppBarLayout offset callbacks into three states: an offset of 0 is EXPANDED, an offset
 * whose magnitude reaches getTotalScrollRange() is COLLAPSED, and anything in between is IDLE.
 * onStateChanged fires only when the new state differs from currentState. onVerticalOffset fires
 * on every callback, after the state has been updated.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * AppBarLayout 的展开状态
     */
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starting at IDLE means the first in-between offset raises no onStateChanged. Example with a
     * scroll range of 300: offsets 0, -150 and -300 give EXPANDED, IDLE and COLLAPSED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }

        onVerticalOffset(appBarLayout, i);
    }

    public abstract void onVerticalOffset(AppBarLayout appBarLayout, int i);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
