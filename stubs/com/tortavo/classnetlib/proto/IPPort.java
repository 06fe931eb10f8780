// Stand-in for the live-class SDK's network library (classnetlib), absent from the project: the
// address of a room/board server that a proto client connects to.
package com.tortavo.classnetlib.proto;

public class IPPort {

    private final String ip;
    private final int port;

    public IPPort(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
