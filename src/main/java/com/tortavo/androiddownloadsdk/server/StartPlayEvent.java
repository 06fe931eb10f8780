/*
 * Empty EventBus marker asking the running play service to re-enter the foreground.
 */
package com.tortavo.androiddownloadsdk.server;

public class StartPlayEvent {
    public StartPlayEvent() {
    }
}
