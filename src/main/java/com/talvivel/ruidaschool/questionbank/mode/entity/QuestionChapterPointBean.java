/*
 * Response envelope with a code, a message and a result for one chapter's knowledge points. The
 * result holds chapter-level totals and a list of per-point totals, read only through getters.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

/**
 * 旧版章节下的知识点
 */
public class QuestionChapterPointBean {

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

    /**
     * Chapter summary. chapterDoQuesTotal counts questions done out of chapterQuesTotal, e.g. 12
     * done of 40.
     */
    public static class ResultBean {

        private int chapterID;
        private String chapterName;
        private int chapterDoQuesTotal;
        private int chapterQuesTotal;
        /**
         * Parsed as an int, while the per-point correctRate below is a float, so the two rates
         * cannot be mixed without conversion.
         */
        private int chapterCorrectRate;
        /**
         * May be null or empty when the response has no points; iterate only after checking.
         */
        private List<PointListBean> pointList;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getChapterDoQuesTotal() {
            return chapterDoQuesTotal;
        }

        public int getChapterQuesTotal() {
            return chapterQuesTotal;
        }

        public int getChapterCorrectRate() {
            return chapterCorrectRate;
        }

        public List<PointListBean> getPointList() {
            return pointList;
        }

        /**
         * Distinct from the PointListBean types nested in other beans despite the same simple
         * name, so refer to it through its enclosing classes.
         */
        public static class PointListBean {

            private int pointID;
            private String pointName;
            private int doQuesTotal;
            private int quesTotal;
            private float correctRate;

            public int getPointID() {
                return pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public int getDoQuesTotal() {
                return doQuesTotal;
            }

            public int getQuesTotal() {
                return quesTotal;
            }

            public float getCorrectRate() {
                return correctRate;
            }
        }
    }
}
