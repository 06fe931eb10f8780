/*
 * Holds a reply with a code, a message and one Result of per-course study figures: times, ranks,
 * learn and attendance rates, counts and courseware fields. Each is a plain field with a getter
 * and setter and no conversion, so a value comes back exactly as stored. The types are mixed, some
 * figures being Strings and others boxed Integers, so callers must parse or null-check each field
 * before doing arithmetic.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class CourseStudyData {

    private Integer code;
    private String msg;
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

    public static class Result {

        /**
         * effectSumTime is a String, while pubEffectSumTime and totalEffectTime are Integers.
         * Summing or comparing them needs a parse first, for example Integer.parseInt on this
         * value, which throws NumberFormatException on non-numeric text.
         */
        private String effectSumTime;
        private String courseType;
        private String cwareId;
        private String iconUrl;
        private Integer pubEffectSumTime;
        /**
         * pubRank is a String while rank is an Integer, so compare them only after converting one
         * side.
         */
        private String pubRank;
        private String pubCourseCompletion;
        private String courseId;
        /**
         * Boxed, so it is null when unset, and unboxing it into an int without a check throws
         * NullPointerException.
         */
        private Integer userId;
        private String cwareCompletionDegree;
        private Integer rank;
        /**
         * videoLearnRate is an Integer, but liveLearnRate and liveAttendanceRate are Strings.
         */
        private Integer videoLearnRate;
        private String nickName;
        private String liveLearnRate;
        private String liveAttendanceRate;
        /**
         * A String here, while GetCWareInfo.ResultBean holds cwareType as an int and
         * CWareContinueStudyInfo.Result holds it as an Integer.
         */
        private String cwareType;
        private Integer liveStuCount;
        private Integer videoStuCount;
        private Integer videoNum;
        private Integer totalEffectTime;
        /**
         * cwareCount and videoNum are separate Integers, and nothing here derives one from the
         * other.
         */
        private Integer cwareCount;

        public String getPubCourseCompletion() {
            return pubCourseCompletion;
        }

        public void setPubCourseCompletion(String pubCourseCompletion) {
            this.pubCourseCompletion = pubCourseCompletion;
        }

        public String getPubRank() {
            return pubRank;
        }

        public void setPubRank(String pubRank) {
            this.pubRank = pubRank;
        }

        public Integer getPubEffectSumTime() {
            return pubEffectSumTime;
        }

        public void setPubEffectSumTime(Integer pubEffectSumTime) {
            this.pubEffectSumTime = pubEffectSumTime;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getLiveLearnRate() {
            return liveLearnRate;
        }

        public void setLiveLearnRate(String liveLearnRate) {
            this.liveLearnRate = liveLearnRate;
        }

        public String getLiveAttendanceRate() {
            return liveAttendanceRate;
        }

        public void setLiveAttendanceRate(String liveAttendanceRate) {
            this.liveAttendanceRate = liveAttendanceRate;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public String getEffectSumTime() {
            return effectSumTime;
        }

        public void setEffectSumTime(String effectSumTime) {
            this.effectSumTime = effectSumTime;
        }

        public Integer getVideoLearnRate() {
            return videoLearnRate;
        }

        public void setVideoLearnRate(Integer videoLearnRate) {
            this.videoLearnRate = videoLearnRate;
        }

        public Integer getLiveStuCount() {
            return liveStuCount;
        }

        public void setLiveStuCount(Integer liveStuCount) {
            this.liveStuCount = liveStuCount;
        }

        public Integer getVideoStuCount() {
            return videoStuCount;
        }

        public void setVideoStuCount(Integer videoStuCount) {
            this.videoStuCount = videoStuCount;
        }

        public Integer getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(Integer videoNum) {
            this.videoNum = videoNum;
        }

        public Integer getTotalEffectTime() {
            return totalEffectTime;
        }

        public void setTotalEffectTime(Integer totalEffectTime) {
            this.totalEffectTime = totalEffectTime;
        }

        public String getCwareId() {
            return cwareId;
        }

        public void setCwareId(String cwareId) {
            this.cwareId = cwareId;
        }

        public Integer getCwareCount() {
            return cwareCount;
        }

        public void setCwareCount(Integer cwareCount) {
            this.cwareCount = cwareCount;
        }

        public String getCwareType() {
            return cwareType;
        }

        public void setCwareType(String cwareType) {
            this.cwareType = cwareType;
        }

        public String getCwareCompletionDegree() {
            return cwareCompletionDegree;
        }

        public void setCwareCompletionDegree(String cwareCompletionDegree) {
            this.cwareCompletionDegree = cwareCompletionDegree;
        }

    }
}
