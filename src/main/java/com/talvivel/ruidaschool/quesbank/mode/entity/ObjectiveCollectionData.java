/*
 * Holds a collection response as a list of chapters. Each chapter has its question count and
 * course and question ids, plus a nested list of points with their own counts. All fields are
 * read-only through getters.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 收藏的章节和知识点 [6]
 */
public class ObjectiveCollectionData {

    private int code;
    private String msg;
    private List<ResultDTO> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {

        /**
         * chapterID is an int while courseID and questionID are strings, so these ids are not
         * handled as the same type.
         */
        private int chapterID;
        private String chapterName;
        /**
         * chaQuesCount and each point's poiQuesCount are separate values; nothing here derives one
         * from the other.
         */
        private int chaQuesCount;
        private String courseID;
        private String questionID;
        private List<PointListDTO> pointList;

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

        public String getQuestionID() {
            return questionID;
        }

        public List<PointListDTO> getPointList() {
            return pointList;
        }

        public static class PointListDTO {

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
