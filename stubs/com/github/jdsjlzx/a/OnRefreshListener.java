/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served by any registry):
 * the refresh listener as named in the obfuscated package.
 */
package com.github.jdsjlzx.a;

public interface OnRefreshListener extends com.github.jdsjlzx.interfaces.OnRefreshListener {
}
