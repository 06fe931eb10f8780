/*
 * Callback that receives a single string message.
 */
package com.talvivel.ruidaschool.pcenter.view;

public interface MessageCallback {
    void onMessage(String message);
}
