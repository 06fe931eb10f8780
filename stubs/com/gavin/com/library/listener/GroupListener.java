/*
 * Stand-in for the StickyDecoration library (com.gavin.com.library, not served by any
 * registry): its GroupListener; getGroupName(position) returns the group name of an item, and
 * items with the same name share one header.
 */
package com.gavin.com.library.listener;

public interface GroupListener {

    String getGroupName(int position);
}
