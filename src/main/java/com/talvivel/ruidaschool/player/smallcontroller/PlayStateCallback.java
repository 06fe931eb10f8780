/*
 * Callback that receives a player state code from the video view.
 */
package com.talvivel.ruidaschool.player.smallcontroller;

public interface PlayStateCallback {

    /**
     * Gets only the playing and playback-completed states, as forwarded by
     * RDSmallScreenPlayerContainer.
     */
    void onStateChanged(int playState);
}
