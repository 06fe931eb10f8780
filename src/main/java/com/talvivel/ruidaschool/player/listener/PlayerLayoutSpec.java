/*
 * Supplies a player layout resource id together with an aspect ratio.
 */
package com.talvivel.ruidaschool.player.listener;

public interface PlayerLayoutSpec {


    int getLayoutId();

    float getAspectRatio();

}
