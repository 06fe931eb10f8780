// Stand-in for the live-class SDK's chat client (classchatsdk), absent from the project: the
// callbacks of the chat server (part of the live-class media host).
package com.tortavo.classchatsdk;

public interface OnChatClientListener {

    void onChatMsg(String roomServerId, String name, String jsonStr, String proxyId, String s1, String chatMsgId, String msgTime);

    void onLoginRs(String roomServerId, String s, String s1);

    void onError(int code, String errMsg);
}
