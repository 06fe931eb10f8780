/*
 * Fluent builder that collects connection settings for a BoardProtoConnect. Every setter stores
 * one value and returns the same builder, and build passes all the fields to the constructor in a
 * single call. Fields that are never set keep Java defaults (null, 0, false), and no setter
 * validates its input.
 */
package com.tortavo.classboardproto;

import boardproto.BoardProto;

public class BoardProtoConnectBuilder {

    private String devType;
    private String name;
    private String params;
    private BoardProto.SrcType srcType;
    private boolean slave;
    private long userId;
    private int type;
    private String ip;
    private int port;

    public static BoardProtoConnectBuilder newBuilder(){
        return new BoardProtoConnectBuilder();
    }

    public  BoardProtoConnectBuilder devType(String devType){
        this.devType = devType;
        return this;
    }

    public BoardProtoConnectBuilder name(String name){
        this.name = name;
        return this;
    }
    public BoardProtoConnectBuilder params(String params){
        this.params = params;
        return this;
    }

    public BoardProtoConnectBuilder slave(boolean isSlave){
        this.slave = isSlave;
        return this;
    }
    /**
     * forNumber returns null for a number the generated enum doesn't define, so an unknown code
     * leaves srcType null.
     */
    public BoardProtoConnectBuilder srcType(int srcType){
        this.srcType = BoardProto.SrcType.forNumber(srcType);
        return this;
    }
    /**
     * Whichever srcType overload is called last decides the stored value.
     */
    public BoardProtoConnectBuilder srcType(BoardProto.SrcType srcType){
        this.srcType = srcType;
        return this;
    }

    public BoardProtoConnectBuilder userId(long userId){
        this.userId = userId;
        return this;
    }
    public BoardProtoConnectBuilder type(int type){
        this.type = type;
        return this;
    }
    public BoardProtoConnectBuilder ip(String ip){
        this.ip = ip;
        return this;
    }
    public BoardProtoConnectBuilder port(int port){
        this.port = port;
        return this;
    }

    /**
     * Each call creates a new BoardProtoConnect from the current values, so one builder can
     * produce several connections.
     */
    public BoardProtoConnect  build(){
        return new BoardProtoConnect(ip,port,userId,
                type,name,devType,params,srcType,slave);
    }


}
