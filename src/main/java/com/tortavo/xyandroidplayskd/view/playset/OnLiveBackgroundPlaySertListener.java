/*
 * Reports a toggle of the background-play setting with its new checked state.
 */
package com.tortavo.xyandroidplayskd.view.playset;

public interface OnLiveBackgroundPlaySertListener {
    void onClick(boolean isChecked);
}
