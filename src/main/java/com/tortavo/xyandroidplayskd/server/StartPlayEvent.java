/*
 * Empty EventBus message that asks PlayForegroundService to return to the foreground.
 */
package com.tortavo.xyandroidplayskd.server;

public class StartPlayEvent {

    public StartPlayEvent() {
    }
}
