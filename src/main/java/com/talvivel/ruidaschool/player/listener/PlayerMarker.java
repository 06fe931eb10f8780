/*
 * Declares no methods, so it serves only as a type.
 */
package com.talvivel.ruidaschool.player.listener;

public interface PlayerMarker {

}
