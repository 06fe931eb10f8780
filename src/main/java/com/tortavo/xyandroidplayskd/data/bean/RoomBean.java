/*
 * Holds one recorded room message: its timestamp, its type code and its JSON payload. It also has
 * mutable fields that callers set while working through exam messages. The payload is never null,
 * so the string getters can be called on any message.
 */
package com.tortavo.xyandroidplayskd.data.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One recorded room message of a replay ({"ts", "msgtype", "data"}); the exam messages start or
 * stop an exam or its explanation, with the exam page in data.url.
 */
public class RoomBean {

    public static final int MSG_START_EXAM = 1;
    public static final int MSG_STOP_EXAM = 2;
    public static final int MSG_START_EXPLAIN = 3;
    public static final int MSG_STOP_EXPLAIN = 4;

    private final long ts;
    private final int msgtype;
    private final JSONObject data;
    /**
     * Starts false, as the three timestamps below start at 0; only callers change them through the
     * setters.
     */
    private boolean used;
    private int beginExamTs;
    private int endExamTs;
    private int examTs;

    public RoomBean(long ts, int msgtype, JSONObject data) {
        this.ts = ts;
        this.msgtype = msgtype;
        // A null payload becomes an empty object, so getStringVal and getExamUrl return null for a
        // missing key instead of throwing.
        this.data = data == null ? new JSONObject() : data;
    }

    public long getTs() {
        return ts;
    }

    public boolean isExamType() {
        // Depends on the four codes being consecutive, from 1 to 4. A new code outside that range
        // would not count as an exam message.
        return msgtype >= MSG_START_EXAM && msgtype <= MSG_STOP_EXPLAIN;
    }

    public boolean isStartExam() {
        return msgtype == MSG_START_EXAM;
    }

    public boolean isStartExplain() {
        return msgtype == MSG_START_EXPLAIN;
    }

    public boolean isStopExplain() {
        return msgtype == MSG_STOP_EXPLAIN;
    }

    public String getStringVal(String key) {
        return data.getString(key);
    }

    public String getExamUrl() {
        return data.getString("url");
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getBeginExamTs() {
        return beginExamTs;
    }

    public void setBeginExamTs(int beginExamTs) {
        this.beginExamTs = beginExamTs;
    }

    public int getEndExamTs() {
        return endExamTs;
    }

    public void setEndExamTs(int endExamTs) {
        this.endExamTs = endExamTs;
    }

    public int getExamTs() {
        return examTs;
    }

    public void setExamTs(int examTs) {
        this.examTs = examTs;
    }
}
