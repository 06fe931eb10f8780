/*
 * Holds a response made of an int code, a message and one ResultBean, which groups three lists
 * whose element types carry different fields. The classes only store and return values. Setters
 * keep the reference they are given and getters return that same reference, so a list taken from a
 * getter is the object the bean holds, and changes to it show through the bean. All four classes
 * implement Serializable, so the whole tree can go through Java serialization together. No field
 * is transient.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The lives, coming lives and replays of the "more live activities" page.
 */
public class LiveActivityMoresBean implements Serializable {
    /**
     * Starts at 0 and is never read inside this class, so nothing here links a given code to
     * whether result or msg is filled.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setResult runs, so code reading getResult().getLives() must handle a
     * missing result as well as missing lists.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Holds three independent lists with no shared index. An entry's position in lives says
     * nothing about entries in notices or playbacks, and any of the three can be null or empty on
     * its own.
     */
    public static class ResultBean implements Serializable {
        /**
         * Stored by reference: the list passed to setLives is the one getLives returns, with no
         * copy in between.
         */
        private List<LivesBean> lives;
        private List<NoticesBean> notices;
        private List<PlaybacksBean> playbacks;

        public List<LivesBean> getLives() {
            return lives;
        }

        public void setLives(List<LivesBean> lives) {
            this.lives = lives;
        }

        public List<NoticesBean> getNotices() {
            return notices;
        }

        public void setNotices(List<NoticesBean> notices) {
            this.notices = notices;
        }

        public List<PlaybacksBean> getPlaybacks() {
            return playbacks;
        }

        public void setPlaybacks(List<PlaybacksBean> playbacks) {
            this.playbacks = playbacks;
        }

        /**
         * Carries a roomId and cwareId pair, as PlaybacksBean does, but has no time or status
         * field. A current live is identified only by those ids and shown by name, picture path
         * and count.
         */
        public static class LivesBean implements Serializable {
            private String roomId;
            private String cwareId;
            private String videoName;
            private String teacherPicPath;
            /**
             * Kept as a String, not a number, so code doing arithmetic or comparisons on it must
             * parse it first and cope with null or non-numeric text. The same holds for the
             * matching field in the other two element types.
             */
            private String liveStuCount;

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getCwareId() {
                return cwareId;
            }

            public void setCwareId(String cwareId) {
                this.cwareId = cwareId;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getTeacherPicPath() {
                return teacherPicPath;
            }

            public void setTeacherPicPath(String teacherPicPath) {
                this.teacherPicPath = teacherPicPath;
            }

            public String getLiveStuCount() {
                return liveStuCount;
            }

            public void setLiveStuCount(String liveStuCount) {
                this.liveStuCount = liveStuCount;
            }
        }

        /**
         * Unlike the other two element types it has no roomId and no cwareId. It is identified by
         * innerCwareID and videoID instead, so code that handles all three lists alike cannot key
         * them on one shared id field.
         */
        public static class NoticesBean implements Serializable {
            private String innerCwareID;
            private String videoID;
            private String videoName;
            private String teacherName;
            private String teacherPicPath;
            private String liveStuCount;
            private String startTime;
            private String endTime;
            /**
             * An int that defaults to 0 when never set. This class gives its values no meaning, so
             * a caller cannot tell an unset status from a real 0.
             */
            private int reserveStatus;

            public String getInnerCwareID() {
                return innerCwareID;
            }

            public void setInnerCwareID(String innerCwareID) {
                this.innerCwareID = innerCwareID;
            }

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherPicPath() {
                return teacherPicPath;
            }

            public void setTeacherPicPath(String teacherPicPath) {
                this.teacherPicPath = teacherPicPath;
            }

            public String getLiveStuCount() {
                return liveStuCount;
            }

            public void setLiveStuCount(String liveStuCount) {
                this.liveStuCount = liveStuCount;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getReserveStatus() {
                return reserveStatus;
            }

            public void setReserveStatus(int reserveStatus) {
                this.reserveStatus = reserveStatus;
            }
        }

        /**
         * Shares roomId and cwareId with LivesBean and adds liveStatus and startTime, but unlike
         * NoticesBean it has no endTime.
         */
        public static class PlaybacksBean implements Serializable {
            private String roomId;
            private String cwareId;
            /**
             * The only int status among the live and replay entries. It defaults to 0 when never
             * set, and no value is checked or mapped here.
             */
            private int liveStatus;
            private String videoName;
            private String teacherPicPath;
            private String liveStuCount;
            /**
             * Held as raw text with no parsing or format check, like startTime and endTime in
             * NoticesBean.
             */
            private String startTime;

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getCwareId() {
                return cwareId;
            }

            public void setCwareId(String cwareId) {
                this.cwareId = cwareId;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getTeacherPicPath() {
                return teacherPicPath;
            }

            public void setTeacherPicPath(String teacherPicPath) {
                this.teacherPicPath = teacherPicPath;
            }

            public String getLiveStuCount() {
                return liveStuCount;
            }

            public void setLiveStuCount(String liveStuCount) {
                this.liveStuCount = liveStuCount;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        }
    }
}
