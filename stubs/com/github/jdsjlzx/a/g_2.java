/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * the refresh listener under its obfuscated name; i_() is onRefresh().
 */
package com.github.jdsjlzx.a;

public interface g_2 extends com.github.jdsjlzx.interfaces.OnRefreshListener {

    void i_();

    @Override
    default void onRefresh() {
        i_();
    }
}
