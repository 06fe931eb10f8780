/*
 * Reports a toggle of the exit-play setting with its new checked state.
 */
package com.tortavo.xyandroidplayskd.view.playset;

public interface OnLiveExitPlaySetViewListener {
    void onClick(boolean isChecked);
}
