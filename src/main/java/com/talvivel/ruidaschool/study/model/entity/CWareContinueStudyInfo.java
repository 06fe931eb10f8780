/*
 * Holds a reply made of a numeric code, a message and one nested Result, which describes a single
 * courseware entry with its video, live-session and completion data. Every member is a private
 * field with a plain getter and setter and no checks or conversions, so a value comes back exactly
 * as it was set. Numbers are boxed Integers, so each can be null, and unboxing a null one into an
 * int throws NullPointerException.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class CWareContinueStudyInfo {

    /**
     * Boxed, so an unset code reads as null rather than 0; compare it with equals, or unbox it
     * only after a null check.
     */
    private Integer code;
    private String msg;
    /**
     * Null until set; a Result is created separately and passed in, since nothing here builds one.
     */
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Live status, completion
     * and the ids are kept as Strings here, while status, video id, video length, completion
     * degree and courseware type are Integers.
     */
    public static class Result {

        private String appSquareImg;   //课件封面图片地址
        private String backPath;
        /**
         * cwImg, cwareImg and appSquareImg are three separate fields, and setting one does not
         * fill the others.
         */
        private String cwImg;
        /**
         * A String here, while CourseCalendarInfo.LiveList keeps cwareId as an Integer and
         * GetCWareInfo.ResultBean keeps it as an int, so moving a value between these types needs
         * a conversion.
         */
        private String cwareId;
        private String cwareName;
        private String smallListId;
        private String smallListName;
        private String videoName;
        private String liveTime;
        /**
         * A String here but an Integer in CourseCalendarInfo.LiveList, so values from the two
         * cannot be compared directly with equals.
         */
        private String liveStatus;
        private String liveRoom;
        private String roomId;
        private String tsIn;
        private String chapterName;
        /**
         * Completion appears twice, as this String and as the Integer completionDegree below, and
         * nothing here keeps the two in step.
         */
        private String courseWareCompletion;
        private String cwareImg;
        private String updateTime;
        private Integer status;
        private Integer videoId;
        /**
         * Boxed, so a null video length must be checked before any arithmetic, or unboxing throws
         * NullPointerException.
         */
        private Integer videoLen;
        private Integer completionDegree;
        private Integer cwareType;

        public String getCwareImg() {
            return cwareImg;
        }

        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getCwareType() {
            return cwareType;
        }

        public void setCwareType(Integer cwareType) {
            this.cwareType = cwareType;
        }

        public String getAppSquareImg() {
            return appSquareImg;
        }

        public void setAppSquareImg(String appSquareImg) {
            this.appSquareImg = appSquareImg;
        }

        public String getCwareId() {
            return cwareId;
        }

        public void setCwareId(String cwareId) {
            this.cwareId = cwareId;
        }

        public String getCwareName() {
            return cwareName;
        }

        public void setCwareName(String cwareName) {
            this.cwareName = cwareName;
        }

        public String getSmallListId() {
            return smallListId;
        }

        public void setSmallListId(String smallListId) {
            this.smallListId = smallListId;
        }

        public String getSmallListName() {
            return smallListName;
        }

        public void setSmallListName(String smallListName) {
            this.smallListName = smallListName;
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

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getLiveRoom() {
            return liveRoom;
        }

        public void setLiveRoom(String liveRoom) {
            this.liveRoom = liveRoom;
        }

        public String getBackPath() {
            return backPath;
        }

        public void setBackPath(String backPath) {
            this.backPath = backPath;
        }

        public String getCwImg() {
            return cwImg;
        }

        public void setCwImg(String cwImg) {
            this.cwImg = cwImg;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTsIn() {
            return tsIn;
        }

        public void setTsIn(String tsIn) {
            this.tsIn = tsIn;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getCourseWareCompletion() {
            return courseWareCompletion;
        }

        public void setCourseWareCompletion(String courseWareCompletion) {
            this.courseWareCompletion = courseWareCompletion;
        }

        public Integer getVideoLen() {
            return videoLen;
        }

        public void setVideoLen(Integer videoLen) {
            this.videoLen = videoLen;
        }

        public Integer getCompletionDegree() {
            return completionDegree;
        }

        public void setCompletionDegree(Integer completionDegree) {
            this.completionDegree = completionDegree;
        }
    }
}
