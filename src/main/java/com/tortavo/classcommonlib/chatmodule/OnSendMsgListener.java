/*
 * Callbacks through which the chat input passes on text to send or reports a refused send.
 */
package com.tortavo.classcommonlib.chatmodule;

public interface OnSendMsgListener {

    /** 发送的内容（已去掉首尾空白，非空） */
    void sendMessage(String message);

    /** 未发送：InputEditView.ERROR_EMPTY 或 ERROR_TOO_LONG */
    void sendError(int code);
}
