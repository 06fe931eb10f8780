/*
 * Holds a list of live sessions, each with ids, a status, a student count, times, names, a teacher
 * picture path and a course-name array. Every field except the array is private with a getter, and
 * nothing assigns them in code.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class TodayLive {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * courseNameList is public and has no getter, so callers read the array directly and may
         * see null when the response leaves it out.
         */
        public String[] courseNameList;
        private int cwareId;
        private int liveStatus;
        private String liveStuCount;
        private String liveTime;
        private String roomId;
        private String smallListName;
        /**
         * startTime and liveTime are Strings here, with no parsing in this class.
         */
        private String startTime;
        private String teacherPicPath;
        private String videoName;

        public int getCwareId() {
            return cwareId;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getLiveStuCount() {
            return liveStuCount;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getSmallListName() {
            return smallListName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTeacherPicPath() {
            return teacherPicPath;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
