/*
 * Five String fields with setters and no parsing or checks. timeStart and timeEnd stay as text, so
 * ordering them needs parsing first.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class RecordTips {

    /**
     * p1, p2 and sp are plain strings with no rules attached in this class.
     */
    private String p1;
    private String p2;
    private String sp;
    private String timeStart;
    private String timeEnd;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
