package com.talvivel.ruidaschool.player.model.entity;

public class LastPlayPosition {

    private String cwareID;
    private int videoID;
    private String uid;
    private long nextBegineTime;
    private int flag;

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

    public long getNextBegineTime() {
        return nextBegineTime;
    }

    public void setNextBegineTime(long nextBegineTime) {
        this.nextBegineTime = nextBegineTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
