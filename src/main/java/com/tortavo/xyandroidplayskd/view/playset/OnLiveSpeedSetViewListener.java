/*
 * Reports a speed pick: its position in the list and its value.
 */
package com.tortavo.xyandroidplayskd.view.playset;

public interface OnLiveSpeedSetViewListener {
    void onClick(int index, float speed);
}
