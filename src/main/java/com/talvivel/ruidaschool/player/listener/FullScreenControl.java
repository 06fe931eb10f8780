/*
 * Player hooks for previous and next items and for full-screen switching.
 */
package com.talvivel.ruidaschool.player.listener;

public  interface FullScreenControl {

    void playPrevious();

    void playNext();

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();

}
