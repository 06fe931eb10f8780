/*
 * Holds one resume-position row of the next_begin_time table, found by user, courseware id and
 * video id. PlayerRecordDao_Impl writes it with INSERT OR REPLACE or with an update by id, and
 * rebuilds it from query rows in its cursor converter.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "next_begin_time")
public class NextBeginTime {

    /**
     * Left at 0 on a new object, because the insert binds it through nullif(?, 0) and SQLite then
     * assigns the next free id instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "cware_id")
    private String cwareId;

    @ColumnInfo(name = "video_id")
    private int videoId;

    @ColumnInfo(name = "nextBeginTime")
    private int nextBeginTime;

    /**
     * Kept as text, so the ORDER BY updateTime DESC in getNextBeginTimeList compares strings.
     * Newest-first holds only for a format whose text order matches time order.
     */
    @ColumnInfo(name = "updateTime")
    private String updateTime;

    @ColumnInfo(name = "isUpload")
    private int isUpload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
