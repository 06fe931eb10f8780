/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * the pull-to-refresh header that LRecyclerView shows as its first row and drives while the
 * list is dragged down at its top.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {

    void onReset();

    void onPrepare();

    void onRefreshing();

    /**
     * @param offSet    the drag distance since the last move event
     * @param sumOffSet the drag distance since the finger went down
     */
    void onMove(float offSet, float sumOffSet);

    /**
     * Called when the finger is lifted; true starts a refresh.
     */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getVisibleHeight();

    int getVisibleWidth();

    int getType();
}
