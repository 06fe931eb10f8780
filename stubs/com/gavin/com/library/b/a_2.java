/*
 * Stand-in for the StickyDecoration library (com.gavin.com.library, not served by any
 * registry): its GroupListener under the obfuscated name; a(position) returns the group name of
 * an item, and items with the same name share one header.
 */
package com.gavin.com.library.b;

public interface a_2 {

    String a(int position);
}
