/*
 * Holds a live activity response: a code, a message and one ResultBean that describes the
 * activity's times, teacher, video and reservation state. reserveStatus is the only field with a
 * setter, so the reservation state can be updated on the object after the response is read, while
 * everything else stays as received.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class GetLiveActivityInfo {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String activityChart;
        private String activityDetail;
        private String classTeacherCode;
        /**
         * startTime is a Long wrapper and can be null, and unboxing a null to long throws
         * NullPointerException; endTime is a String, so the two times are read in different ways.
         */
        private Long startTime;
        private String endTime;
        private String innerCwareID;
        private int isPlayBack;
        private String liveStuCount;
        private int reserveStatus;
        private String teacherName;
        private String videoID;
        private String videoName;

        public String getActivityChart() {
            return activityChart;
        }

        public String getActivityDetail() {
            return activityDetail;
        }

        public String getClassTeacherCode() {
            return classTeacherCode;
        }

        public Long getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInnerCwareID() {
            return innerCwareID;
        }

        public int getIsPlayBack() {
            return isPlayBack;
        }

        public String getLiveStuCount() {
            return liveStuCount;
        }

        public int getReserveStatus() {
            return reserveStatus;
        }

        public void setReserveStatus(int reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getVideoID() {
            return videoID;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
