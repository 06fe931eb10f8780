/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * the load-more listener as named in the obfuscated package.
 */
package com.github.jdsjlzx.a;

public interface OnLoadMoreListener extends com.github.jdsjlzx.interfaces.OnLoadMoreListener {
}
