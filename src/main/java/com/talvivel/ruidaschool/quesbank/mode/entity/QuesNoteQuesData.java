/*
 * Holds a response made of a status code, a message and a list of chapters. Each chapter carries
 * its own question count and a list of knowledge points, and each point has its own count. The
 * class has only getters, so every getter returns null or 0 until the fields are filled from
 * outside.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 有笔记的章节/知识点 [15,57]
 */
public class QuesNoteQuesData {

    private int code;
    private String msg;
    /**
     * Stays null, not empty, if nothing fills it, so iterating it without a null check throws.
     */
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

        private int chapterID;
        private String chapterName;
        /**
         * Stored separately from the point counts; nothing here checks that it equals the sum of
         * each point's poiQuesCount.
         */
        private int chaQuesCount;
        private String courseID;
        private List<PointList> pointList;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getChaQuesCount() {
            return chaQuesCount;
        }

        public String getCourseID() {
            return courseID;
        }

        public List<PointList> getPointList() {
            return pointList;
        }

        public static class PointList {

            private int pointID;
            private String pointName;
            private int poiQuesCount;

            public int getPointID() {
                return pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public int getPoiQuesCount() {
                return poiQuesCount;
            }
        }
    }
}
