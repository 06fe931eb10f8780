/*
 * Groups a cware id, a numeric video id, a uid, a next-begin time and a flag, all mutable through
 * setters.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class LastPlayPosition {

    /**
     * cwareID is a String while videoID is an int, so the two ids are compared in different ways.
     */
    private String cwareID;
    private int videoID;
    private String uid;
    private int nextBeginTime;
    private int flag;

    /**
     * nextBeginTime is not a parameter, so it stays 0 until setNextBeginTime is called; the other
     * four fields come from the arguments.
     */
    public LastPlayPosition(String cwareID, int videoID, String uid, int flag) {
        this.cwareID = cwareID;
        this.videoID = videoID;
        this.uid = uid;
        this.flag = flag;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
