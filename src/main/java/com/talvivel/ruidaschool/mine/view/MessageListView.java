/*
 * Receives any number of message strings through one varargs callback.
 */
package com.talvivel.ruidaschool.mine.view;

public interface MessageListView {
    void showMessages(String... message);
}
