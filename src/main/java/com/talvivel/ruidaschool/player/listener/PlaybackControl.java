/*
 * Callbacks for playback start, pause and stop, and for progress against a maximum.
 */
package com.talvivel.ruidaschool.player.listener;

public interface PlaybackControl {


    public void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onProgressChanged(int progress, int max);


}
