/*
 * Single-method callback that receives an event type number and its data object.
 */
package com.tortavo.classcommonlib.GloadData;

/**
 * 课堂/回放向接入方的回调，type见LiveCallbackType
 */
public interface LiveCallback {

    void callback(int type, LiveCallbackData data);
}
