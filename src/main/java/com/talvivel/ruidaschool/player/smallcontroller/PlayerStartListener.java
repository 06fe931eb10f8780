package com.talvivel.ruidaschool.player.smallcontroller;

import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

/**
 * Asks the receiver to start playing an entity from a start position in seconds.
 */
public interface PlayerStartListener {

    void startPlay(PlayerEntity entity , int startPosition);
}
