/*
 * Response envelope for the wrong-question book. The result holds two parallel groupings: chapters
 * with their points, and centers with their papers. Each grouping carries question counts and a
 * course id. The only mutable state is a select flag on each top-level group, changed through
 * setSelect while the rest stays as parsed.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

/**
 * 旧版错题本列表（按章节或试卷）
 */
public class QuestionWrongBean {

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

        /**
         * Grouping by chapter and point; may be null when the response only fills the other
         * grouping.
         */
        private List<ChapterAndPointsBean> chapterAndPoints;
        /**
         * Grouping by center and paper; either list can be absent, so check both before use.
         */
        private List<CenterAndPapersBean> centerAndPapers;

        public List<ChapterAndPointsBean> getChapterAndPoints() {
            return chapterAndPoints;
        }

        public List<CenterAndPapersBean> getCenterAndPapers() {
            return centerAndPapers;
        }

        /**
         * One center with its papers. centerQuesCount is held on its own and is not summed from
         * paperQuesCount here.
         */
        public static class CenterAndPapersBean {

            private String centerTypeName;
            private int centerQuesCount;
            private String courseID;
            /**
             * Defaults to false and starts false for every parsed group; it changes only through
             * setSelect.
             */
            private boolean select;
            /**
             * Null or empty when the center has no papers; guard before iterating.
             */
            private List<PaperListBean> paperList;

            public String getCenterTypeName() {
                return centerTypeName;
            }

            public int getCenterQuesCount() {
                return centerQuesCount;
            }

            public String getCourseID() {
                return courseID;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<PaperListBean> getPaperList() {
                return paperList;
            }

            /**
             * One paper under a center, e.g. paperQuesCount 6 for a paperViewID.
             */
            public static class PaperListBean {

                private int paperViewID;
                private String paperViewName;
                private int paperQuesCount;

                public int getPaperViewID() {
                    return paperViewID;
                }

                public String getPaperViewName() {
                    return paperViewName;
                }

                public int getPaperQuesCount() {
                    return paperQuesCount;
                }
            }
        }

        /**
         * One chapter with its points. chapterID is an int here, while home list chapters use
         * String ids.
         */
        public static class ChapterAndPointsBean {

            private int chapterID;
            private String chapterName;
            private int chaQuesCount;
            private String courseID;
            /**
             * Same default-false flag as on centers, independent per chapter.
             */
            private boolean select;
            private List<PointListBean> pointList;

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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<PointListBean> getPointList() {
                return pointList;
            }

            /**
             * Shares its simple name with other nested PointListBean types, so refer to it through
             * its enclosing classes. poiQuesCount is this point's count.
             */
            public static class PointListBean {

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
}
