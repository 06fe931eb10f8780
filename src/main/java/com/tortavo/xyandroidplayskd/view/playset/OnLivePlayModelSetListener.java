/*
 * Reports a play-mode pick as one flag, where true means audio only.
 */
package com.tortavo.xyandroidplayskd.view.playset;

public interface OnLivePlayModelSetListener {
    void onPlayModeClick(boolean isOnlyAudio);
}
