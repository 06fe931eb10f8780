// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project.
package com.tortavo.classroomproto;

/**
 * Fluent builder for ClassProtoConnect.
 */
public class ClassProtoConnectBuilder {

    String ip;
    int port;
    String devType;
    String name;
    String params;
    boolean slave;
    int srcType;
    int type;
    long userId;

    public static ClassProtoConnectBuilder newBuilder() {
        return new ClassProtoConnectBuilder();
    }

    public ClassProtoConnectBuilder ip(String ip) {
        this.ip = ip;
        return this;
    }

    public ClassProtoConnectBuilder port(int port) {
        this.port = port;
        return this;
    }

    public ClassProtoConnectBuilder devType(String devType) {
        this.devType = devType;
        return this;
    }

    public ClassProtoConnectBuilder name(String name) {
        this.name = name;
        return this;
    }

    public ClassProtoConnectBuilder params(String params) {
        this.params = params;
        return this;
    }

    public ClassProtoConnectBuilder slave(boolean slave) {
        this.slave = slave;
        return this;
    }

    public ClassProtoConnectBuilder srcType(int srcType) {
        this.srcType = srcType;
        return this;
    }

    public ClassProtoConnectBuilder type(int type) {
        this.type = type;
        return this;
    }

    public ClassProtoConnectBuilder userId(long userId) {
        this.userId = userId;
        return this;
    }

    public ClassProtoConnect build() {
        return new ClassProtoConnect(this);
    }
}
