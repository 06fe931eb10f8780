/*
 * Plain holder of a sender name and message text; BarrageView shows only the text when the name is
 * null.
 */
package com.tortavo.classcommonlib.barragemodule.module;

/**
 * One chat message shown as a bullet comment.
 */
public class ChatMessageModle {

    private String name;
    private String msgStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgStr() {
        return msgStr;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }
}
