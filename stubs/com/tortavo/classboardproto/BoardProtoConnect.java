// Stand-in for the live-class SDK's whiteboard protocol client (classboardproto.BoardProtoConnect),
// absent from the project while its builder and message decoders are there. The whiteboard server
// is part of the live-class media host, which this machine does not have: the client keeps what
// it is built with and connects nowhere.
package com.tortavo.classboardproto;

import boardproto.BoardProto;

public class BoardProtoConnect {

    private final String ip;
    private final int port;
    private final long userId;
    private final int type;
    private final String name;
    private final String devType;
    private final String params;
    private final BoardProto.SrcType srcType;
    private final boolean slave;

    public BoardProtoConnect(String ip, int port, long userId, int type, String name, String devType,
                             String params, BoardProto.SrcType srcType, boolean slave) {
        this.ip = ip;
        this.port = port;
        this.userId = userId;
        this.type = type;
        this.name = name;
        this.devType = devType;
        this.params = params;
        this.srcType = srcType;
        this.slave = slave;
    }
}
