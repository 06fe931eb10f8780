/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * the load-more listener under its obfuscated name; h_() is onLoadMore().
 */
package com.github.jdsjlzx.a;

public interface e_2 extends com.github.jdsjlzx.interfaces.OnLoadMoreListener {

    void h_();

    @Override
    default void onLoadMore() {
        h_();
    }
}
