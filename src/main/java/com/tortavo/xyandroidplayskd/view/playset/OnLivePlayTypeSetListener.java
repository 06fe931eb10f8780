/*
 * Reports a play-type pick as one flag, where true means video.
 */
package com.tortavo.xyandroidplayskd.view.playset;

public interface OnLivePlayTypeSetListener {
    void onPlayModeClick(boolean isVideo);
}
