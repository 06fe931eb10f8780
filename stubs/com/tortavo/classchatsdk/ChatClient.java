// Stand-in for the live-class SDK's chat client (classchatsdk), absent from the project. The chat
// server is part of the live-class media host, which this machine does not have, and its protocol
// is not known: connect opens a TCP connection to the host and port of the chat address and
// reports a failure or a closed connection through onError; it speaks no protocol, so no message
// arrives and sendMsg sends nothing.
package com.tortavo.classchatsdk;

import android.net.Uri;

import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classnetlib.proto.HostLink;

public class ChatClient {

    public static final int ERROR_CONNECT = -1;

    private OnChatClientListener onChatClientListener;
    private HostLink link;
    private Line line;
    private String url;

    public void setOnChatClientListener(OnChatClientListener listener) {
        this.onChatClientListener = listener;
    }

    public void connect(String userId, String name, String token, String url) {
        this.url = url;
        connect();
    }

    public void connect() {
        destory();
        Uri uri = Uri.parse(url);
        line = new Line();
        line.setIp(uri.getHost());
        line.setPort(uri.getPort() > 0 ? uri.getPort() : "wss".equals(uri.getScheme()) ? 443 : 80);
        link = new HostLink();
        link.open(line.getIp(), line.getPort(), new HostLink.Callback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClosed(Exception e) {
                if (onChatClientListener != null) {
                    onChatClientListener.onError(ERROR_CONNECT, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void sendMsg(int type, String msg) {
    }

    public Line getLine() {
        return line;
    }

    public void destory() {
        if (link != null) {
            link.release();
            link = null;
        }
    }
}
