/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * called by LRecyclerView when a pull on the refresh header is released past its threshold.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {

    void onRefresh();
}
