/*
 * Holds a reply with a code, a message and a list of days. Each day carries its date text and a
 * list of LiveList entries. Access goes two levels deep: the result list, then each day's
 * liveList, then the getters of each entry. Lists are stored and returned as the same reference
 * with no copy, and either list is null if never set.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class CourseCalendarInfo {

    private Integer code;
    private String msg;
    /**
     * Null until set, so loops must check for null before iterating; an empty list means there are
     * no days.
     */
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

    public static class Result {

        /**
         * Kept as text, with no parsing or format check here.
         */
        private String liveDay;
        private List<LiveList> liveList;

        public String getLiveDay() {
            return liveDay;
        }

        public void setLiveDay(String liveDay) {
            this.liveDay = liveDay;
        }

        public List<LiveList> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveList> liveList) {
            this.liveList = liveList;
        }

        /**
         * One entry within a day. Unlike CWareContinueStudyInfo.Result, the ids and liveStatus are
         * Integers here.
         */
        public static class LiveList {

            private Integer cwareId;
            private String cwareName;
            private Integer smallListId;
            private String smallListName;
            private Integer videoId;
            private String videoName;
            private String liveTime;
            /**
             * An Integer here, while CWareContinueStudyInfo.Result holds liveStatus as a String.
             */
            private Integer liveStatus;
            private String liveRoom;
            private String backPath;
            private Integer status;
            private String tsIn;
            private String courseWareCompletion;
            /**
             * A boxed Integer field, although its setter below takes a primitive int.
             */
            private Integer completionDegree;
            private String roomId;

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public Integer getCompletionDegree() {
                return completionDegree;
            }

            /**
             * Takes a primitive int, so the stored value is autoboxed and can never become null
             * through this setter. Passing a null Integer throws NullPointerException while
             * unboxing at the call site. getCompletionDegree still returns null if this setter was
             * never called.
             */
            public void setCompletionDegree(int completionDegree) {
                this.completionDegree = completionDegree;
            }

            public Integer getCwareId() {
                return cwareId;
            }

            public void setCwareId(Integer cwareId) {
                this.cwareId = cwareId;
            }

            public String getCwareName() {
                return cwareName;
            }

            public void setCwareName(String cwareName) {
                this.cwareName = cwareName;
            }

            public Integer getSmallListId() {
                return smallListId;
            }

            public void setSmallListId(Integer smallListId) {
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

            public Integer getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(Integer liveStatus) {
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

            public String getCourseWareCompletion() {
                return courseWareCompletion;
            }

            public void setCourseWareCompletion(String courseWareCompletion) {
                this.courseWareCompletion = courseWareCompletion;
            }
        }
    }
}
