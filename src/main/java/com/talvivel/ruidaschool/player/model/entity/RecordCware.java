/*
 * Mutable bean that groups a cware id, a device id, a start and an end range, a list of
 * RecordTips, a video id and zbType. Every scalar field, including the range bounds and videoID,
 * is a String, so numeric comparisons need parsing first.
 */
package com.talvivel.ruidaschool.player.model.entity;

import java.util.List;

public class RecordCware {

    private String cwareID;
    private String deviceID;
    private String rangeEnd;
    private String rangeStart;
    /**
     * Null until set; each element carries its own start and end time strings.
     */
    private List<RecordTips> recordTips;
    /**
     * A String here, unlike the int video ids in LastPlayPosition and PlayerEntity.
     */
    private String videoID;
    private String zbType;

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public List<RecordTips> getRecordTips() {
        return recordTips;
    }

    public void setRecordTips(List<RecordTips> recordTips) {
        this.recordTips = recordTips;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getZbType() {
        return zbType;
    }

    public void setZbType(String zbType) {
        this.zbType = zbType;
    }
}
