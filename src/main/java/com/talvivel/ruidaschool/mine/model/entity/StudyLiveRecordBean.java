/*
 * Response listing live study records. Each record holds room and chapter names, a cwareId, two
 * image strings, tsOut, a learnRate and a liveStatus.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class StudyLiveRecordBean {
    private int code;
    private String msg;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        /**
         * roomId is a String and can go straight to LearningRecordsPresenter.getLiveToken. cwareId
         * is an Integer and must be turned into the String that method takes.
         */
        private String roomId;
        private String roomName;
        private String chapterName;
        /**
         * cwareId, learnRate and liveStatus are boxed Integers, so any of them can be null.
         * Unboxing a null one into an int throws NullPointerException.
         */
        private Integer cwareId;
        private String cwareImg;
        private String appSquareImg;
        private String tsOut;
        private Integer learnRate;
        private Integer liveStatus;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getChapterName() {
            return chapterName;
        }

        public Integer getCwareId() {
            return cwareId;
        }

        public String getCwareImg() {
            return cwareImg;
        }

        public String getAppSquareImg() {
            return appSquareImg;
        }

        public String getTsOut() {
            return tsOut;
        }

        public Integer getLearnRate() {
            return learnRate;
        }

        public Integer getLiveStatus() {
            return liveStatus;
        }
    }
}
