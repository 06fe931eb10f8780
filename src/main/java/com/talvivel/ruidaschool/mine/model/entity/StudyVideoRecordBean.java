/*
 * Holds a response with a code, a message and a list of Result records, one per study record. Each
 * record holds names, images, ids, a length, progress, live status, a room id, the record time and
 * completion values. Every numeric field is a boxed Integer, so a value never set reads back as
 * null rather than 0, and unboxing it into an int throws NullPointerException. The class does not
 * implement Serializable, so it cannot be passed through Java serialization the way the
 * Serializable beans in this package can.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class StudyVideoRecordBean {

    /**
     * Because this is an Integer, a check such as getCode() != 1 unboxes it and throws when the
     * code was never set.
     */
    private Integer code;
    private String msg;
    private List<Result> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * completionDegree is a String while completionTime and progress are Integers, so the two
     * completion values must be read in different ways and are not converted into each other here.
     */
    public static class Result{
        // 图片
        private String cwImg;
        /**
         * This class keeps cwImg, appSquareImg and cwareImg as three separate image fields; it
         * never chooses among them or falls back from one to another, so that choice belongs to
         * the caller.
         */
        private String appSquareImg;
        private String cwName;
        private Integer videoId;
        private String videoName;
        /**
         * videoLen has no unit recorded here; keep it consistent with completionTime wherever the
         * two are compared.
         */
        private Integer videoLen;
        private String chapterName;
        private Integer progress;
        private Integer liveStatus;
        private String roomId;
        // 学习记录的时间
        private String recordTime;
        // 学习视频完成度
        private String completionDegree;
        // 学习视频的时间
        private Integer completionTime;
        // 课件图片
        private String cwareImg;
        //课件类型
        private Integer cwareType;
        //课件编号
        private Integer cwareId;

        /**
         * Like every Integer getter here, this returns null when no value was set, so null-check
         * before comparing it with an int.
         */
        public Integer getCwareType() {
            return cwareType;
        }

        public void setCwareType(Integer cwareType) {
            this.cwareType = cwareType;
        }

        public Integer getCwareId() {
            return cwareId;
        }

        public void setCwareId(Integer cwareId) {
            this.cwareId = cwareId;
        }

        public String getCwImg() {
            return cwImg;
        }

        public void setCwImg(String cwImg) {
            this.cwImg = cwImg;
        }

        public String getAppSquareImg() {
            return appSquareImg;
        }

        public void setAppSquareImg(String appSquareImg) {
            this.appSquareImg = appSquareImg;
        }

        public String getCwName() {
            return cwName;
        }

        public void setCwName(String cwName) {
            this.cwName = cwName;
        }

        public Integer getVideoId() {
            return videoId;
        }

        public void setVideoId(Integer videoId) {
            this.videoId = videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public Integer getVideoLen() {
            return videoLen;
        }

        public void setVideoLen(Integer videoLen) {
            this.videoLen = videoLen;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public Integer getProgress() {
            return progress;
        }

        public void setProgress(Integer progress) {
            this.progress = progress;
        }

        public Integer getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(Integer liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getCompletionDegree() {
            return completionDegree;
        }

        public void setCompletionDegree(String completionDegree) {
            this.completionDegree = completionDegree;
        }

        public Integer getCompletionTime() {
            return completionTime;
        }

        public void setCompletionTime(Integer completionTime) {
            this.completionTime = completionTime;
        }

        public String getCwareImg() {
            return cwareImg;
        }

        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }
    }
}
