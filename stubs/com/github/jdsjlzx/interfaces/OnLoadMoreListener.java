/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * called by LRecyclerView when the list is scrolled to its end and more items may follow.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
