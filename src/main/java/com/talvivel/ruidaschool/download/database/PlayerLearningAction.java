/*
 * Describes one stored learning record for a user watching a course video: system and video start
 * and end times, playback speed, video length and a sync status. Room maps each field to a column
 * of player_learning_action through the getters and setters. All values are strings except the key
 * id and the integer synstatus, which the DAO uses to select, update and delete records.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 学习行为实体类
 */
@Entity(tableName = "player_learning_action")
public class PlayerLearningAction {
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Every DAO read and delete filters by uid, so records without a uid are never returned by
     * those queries.
     */
    @ColumnInfo(name = "uid")
    private String uid;

    /**
     * The column names keep this exact casing; the DAO queries refer to cwareID and videoID by
     * these names.
     */
    @ColumnInfo(name = "cwareID")
    private String cwareID;

    @ColumnInfo(name = "videoID")
    private String videoID;

    //系统开始时间
    @ColumnInfo(name = "systimeStart")
    private String systimeStart;

    //系统结束时间
    @ColumnInfo(name = "sysTimeEnd")
    private String sysTimeEnd;

    //视频的开始时间
    @ColumnInfo(name = "videoTimeStart")
    private String videoTimeStart;

    //视频的结束时间
    @ColumnInfo(name = "videoTimeEnd")
    private String videoTimeEnd;

    //播放的倍速
    @ColumnInfo(name = "speed")
    private String speed;

    /**
     * Stored as free text, with no format enforced by this class or the DAO.
     */
    @ColumnInfo(name = "updateTime")
    private String updateTime;

    //视频时长
    @ColumnInfo(name = "videolenth")
    private String videolenth;

    //同步状态
    @ColumnInfo(name = "synstatus")
    private int synstatus;

    /**
     * Plain nullable text column, not used in any DAO filter.
     */
    @ColumnInfo(name = "recordRandom")
    private String recordRandom;

    @ColumnInfo(name = "zbType")
    private String zbType;

    /**
     * Room reads and writes the private fields through these accessors, so each column needs a
     * matching getter and setter pair.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getSystimeStart() {
        return systimeStart;
    }

    public void setSystimeStart(String systimeStart) {
        this.systimeStart = systimeStart;
    }

    public String getSysTimeEnd() {
        return sysTimeEnd;
    }

    public void setSysTimeEnd(String sysTimeEnd) {
        this.sysTimeEnd = sysTimeEnd;
    }

    public String getVideoTimeStart() {
        return videoTimeStart;
    }

    public void setVideoTimeStart(String videoTimeStart) {
        this.videoTimeStart = videoTimeStart;
    }

    public String getVideoTimeEnd() {
        return videoTimeEnd;
    }

    public void setVideoTimeEnd(String videoTimeEnd) {
        this.videoTimeEnd = videoTimeEnd;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideolenth() {
        return videolenth;
    }

    public void setVideolenth(String videolenth) {
        this.videolenth = videolenth;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public String getRecordRandom() {
        return recordRandom;
    }

    public void setRecordRandom(String recordRandom) {
        this.recordRandom = recordRandom;
    }

    public String getZbType() {
        return zbType;
    }

    public void setZbType(String zbType) {
        this.zbType = zbType;
    }
}
