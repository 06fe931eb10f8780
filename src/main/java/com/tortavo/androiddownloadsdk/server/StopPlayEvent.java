/*
 * Empty EventBus marker asking the running play service to drop its notification.
 */
package com.tortavo.androiddownloadsdk.server;

public class StopPlayEvent {
    public StopPlayEvent() {
    }
}
