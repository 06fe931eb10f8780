/*
 * Callbacks for the player's back and share actions.
 */
package com.talvivel.ruidaschool.player.listener;

public interface PlayerActionListener {

    void onBack();

    void onShare();
}
