package com.talvivel.ruidaschool.player.smallcontroller;

import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

/**
 * Asks the receiver to start playing an entity with a play type.
 */
public interface PlayerStartListener {

    void startPlay(PlayerEntity entity , int playType);
}
