/*
 * Holds the reply to the point-list request: a list of courses, each with chapters, each with
 * points. Every level carries an id, a name and a selectFlag. The ids use the same keys (courseID,
 * chapterID, pointID) that the save-question request sends, and the flags can be set in place, so
 * a selection can be kept on the parsed tree itself.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

import java.util.List;

/**
 * Knowledge point tree for asking a question: course, then chapter, then point.
 */
public class KnowledgePointBean {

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
        private String courseID;
        private String courseName;
        private boolean selectFlag;
        private List<ChapterListBean> chapterList;

        public String getCourseID() {
            return courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public boolean isSelectFlag() {
            return selectFlag;
        }

        /**
         * A course's flag is separate from those of its chapters and points. Setting it changes no
         * child, so keeping the levels consistent is left to the caller.
         */
        public void setSelectFlag(boolean selectFlag) {
            this.selectFlag = selectFlag;
        }

        public List<ChapterListBean> getChapterList() {
            return chapterList;
        }

        public static class ChapterListBean {
            private String chapterID;
            private String chapterName;
            private boolean selectFlag;
            private List<PointListBean> pointList;

            public String getChapterID() {
                return chapterID;
            }

            public String getChapterName() {
                return chapterName;
            }

            public boolean isSelectFlag() {
                return selectFlag;
            }

            public void setSelectFlag(boolean selectFlag) {
                this.selectFlag = selectFlag;
            }

            public List<PointListBean> getPointList() {
                return pointList;
            }

            public static class PointListBean {
                private String pointID;
                private String pointName;
                private boolean selectFlag;

                public String getPointID() {
                    return pointID;
                }

                public String getPointName() {
                    return pointName;
                }

                /**
                 * Only points allow the name to be replaced after parsing; courses and chapters
                 * have no name setter.
                 */
                public void setPointName(String pointName) {
                    this.pointName = pointName;
                }

                public boolean isSelectFlag() {
                    return selectFlag;
                }

                public void setSelectFlag(boolean selectFlag) {
                    this.selectFlag = selectFlag;
                }
            }
        }
    }
}
