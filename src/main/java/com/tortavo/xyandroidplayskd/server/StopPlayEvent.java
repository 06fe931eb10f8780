/*
 * Empty EventBus message that tells PlayForegroundService to leave the foreground.
 */
package com.tortavo.xyandroidplayskd.server;

public class StopPlayEvent {

    public StopPlayEvent() {
    }
}
