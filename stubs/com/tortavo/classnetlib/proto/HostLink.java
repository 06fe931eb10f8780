// Stand-in for the live-class SDK's network library (classnetlib), absent from the project. The
// live-class media host (room, board and chat servers) is not on this machine and its protocol is
// not known: a link opens a TCP connection to the server it is given and reports whether that
// worked and when the server closes it; it speaks no protocol.
package com.tortavo.classnetlib.proto;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HostLink {

    public interface Callback {
        void onOpen();

        void onClosed(Exception e);
    }

    private static final int TIMEOUT_MS = 5000;

    private volatile Socket socket;
    private volatile boolean released;

    public void open(final String ip, final int port, final Callback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                socket = s;
                try {
                    s.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                    if (released) {
                        return;
                    }
                    callback.onOpen();
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[4096];
                    while (in.read(buffer) >= 0) {
                        // no protocol is spoken with the host
                    }
                    if (!released) {
                        callback.onClosed(new IOException("connection closed by " + ip + ":" + port));
                    }
                } catch (Exception e) {
                    if (!released) {
                        callback.onClosed(e);
                    }
                } finally {
                    close(s);
                }
            }
        }, "HostLink-" + ip + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    public void release() {
        released = true;
        close(socket);
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
