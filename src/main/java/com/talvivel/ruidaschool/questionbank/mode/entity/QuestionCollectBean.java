/*
 * Models the response for collected questions: a code, a message and a ResultBean holding four
 * lists. Each list groups entries by a different key, and each entry carries an id, a name, a
 * question count and an isSelect boolean. Some entries also carry a nested list of papers, views
 * or points with their own counts. Every class implements Serializable so the tree can be
 * serialized as a whole. Three member classes of ResultBean are non-static, and their instances
 * are bound to an enclosing ResultBean that gets serialized along with them.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 收藏
 */
public class QuestionCollectBean implements Serializable {

    /**
     * Like CommonInfo, no serialVersionUID is declared, so changing any field here or in a nested
     * class changes its serialized identity.
     */
    private int code;
    private String msg;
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
     * Static nested, so it needs no outer QuestionCollectBean. Inside it, SubjectiveAndPaper,
     * SubjectiveAndChapterBean and CenterAndPapersBean are non-static, while ChapterAndPointsBean
     * is static.
     */
    public static class ResultBean implements Serializable {
        /**
         * The four lists pair with the four nested types below: subjectiveAndPaper with
         * SubjectiveAndPaper, subjectiveAndChapter with SubjectiveAndChapterBean, chapterAndPoints
         * with ChapterAndPointsBean, and centerAndPapers with CenterAndPapersBean. Each list is
         * null until set.
         */
        private List<SubjectiveAndPaper> subjectiveAndPaper;
        private List<SubjectiveAndChapterBean> subjectiveAndChapter;
        private List<ChapterAndPointsBean> chapterAndPoints;
        private List<CenterAndPapersBean> centerAndPapers;

        public List<SubjectiveAndPaper> getSubjectiveAndPaper() {
            return subjectiveAndPaper;
        }

        public void setSubjectiveAndPaper(List<SubjectiveAndPaper> subjectiveAndPaper) {
            this.subjectiveAndPaper = subjectiveAndPaper;
        }

        public List<SubjectiveAndChapterBean> getSubjectiveAndChapter() {
            return subjectiveAndChapter;
        }

        public void setSubjectiveAndChapter(List<SubjectiveAndChapterBean> subjectiveAndChapter) {
            this.subjectiveAndChapter = subjectiveAndChapter;
        }

        public List<ChapterAndPointsBean> getChapterAndPoints() {
            return chapterAndPoints;
        }

        public List<CenterAndPapersBean> getCenterAndPapers() {
            return centerAndPapers;
        }


        public void setCenterAndPapers(List<CenterAndPapersBean> centerAndPapers) {
            this.centerAndPapers = centerAndPapers;
        }

        public void setChapterAndPoints(List<ChapterAndPointsBean> chapterAndPoints) {
            this.chapterAndPoints = chapterAndPoints;
        }

        /**
         * subjectiveAndPaper
         */
        public class SubjectiveAndPaper implements Serializable {
            /**
             * SubjectiveAndPaper is a non-static inner class, so each instance holds a hidden
             * reference to a ResultBean and is created as resultBean.new SubjectiveAndPaper().
             * Serializing it also writes that ResultBean and everything the ResultBean references.
             */
            private int centerTypeID;
            private String centerTypeName;
            private String courseID;
            /**
             * A boolean that defaults to false and sits beside the data fields. Its accessors are
             * isSelect() and setSelect(boolean), and no other field is derived from it.
             */
            private boolean isSelect;

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getCenterTypeID() {
                return centerTypeID;
            }

            public void setCenterTypeID(int centerTypeID) {
                this.centerTypeID = centerTypeID;
            }

            public String getCenterTypeName() {
                return centerTypeName;
            }

            public void setCenterTypeName(String centerTypeName) {
                this.centerTypeName = centerTypeName;
            }

            public int getPaperQuesCount() {
                return paperQuesCount;
            }

            public void setPaperQuesCount(int paperQuesCount) {
                this.paperQuesCount = paperQuesCount;
            }

            public List<PaperSubjectiveList> getPaperSubjectiveList() {
                return paperSubjectiveList;
            }

            public void setPaperSubjectiveList(List<PaperSubjectiveList> paperSubjectiveList) {
                this.paperSubjectiveList = paperSubjectiveList;
            }

            /**
             * These two fields are declared after the accessors that use them; Java resolves
             * fields regardless of where they are declared, so the order has no effect.
             */
            private int paperQuesCount;
            /**
             * Null until set, so code walking the views must check for null before iterating.
             */
            private List<PaperSubjectiveList> paperSubjectiveList;

            /**
             * Non-static inside the non-static SubjectiveAndPaper, so creating one directly needs
             * both outer levels, e.g. resultBean.new SubjectiveAndPaper() followed by
             * thatPaper.new PaperSubjectiveList(). The instance keeps references to both of them.
             */
            public class PaperSubjectiveList implements Serializable {

                private int paperViewID;
                private String paperViewName;
                /**
                 * Count for one view. Nothing here sums these counts into the parent's
                 * paperQuesCount, so the two can disagree if they are set separately.
                 */
                private int quesCount;

                public int getQuesCount() {
                    return quesCount;
                }

                public void setQuesCount(int quesCount) {
                    this.quesCount = quesCount;
                }

                public String getPaperViewName() {
                    return paperViewName;
                }

                public void setPaperViewName(String paperViewName) {
                    this.paperViewName = paperViewName;
                }

                public int getPaperViewID() {
                    return paperViewID;
                }

                public void setPaperViewID(int paperViewID) {
                    this.paperViewID = paperViewID;
                }
            }


        }


        /**
         * subjectiveAndChapter
         */
        public class SubjectiveAndChapterBean implements Serializable {

            /**
             * SubjectiveAndChapterBean is non-static like SubjectiveAndPaper, so it is bound to a
             * ResultBean. It holds no nested list: it is a flat chapter entry with a count and the
             * selection flag.
             */
            private int chapterID;
            private String chapterName;
            private int quesCount;
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getChapterID() {
                return chapterID;
            }

            public void setChapterID(int chapterID) {
                this.chapterID = chapterID;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public int getQuesCount() {
                return quesCount;
            }

            public void setQuesCount(int quesCount) {
                this.quesCount = quesCount;
            }
        }

        /**
         * centerAndPapers
         */
        public class CenterAndPapersBean implements Serializable {

            /**
             * CenterAndPapersBean has the same shape as SubjectiveAndPaper (type id, name, course
             * id, count, isSelect and a nested list). Its count is named centerQuesCount, and the
             * count in its nested PaperListBean is paperQuesCount, so code moving data between the
             * two shapes must map these names by hand.
             */
            private int centerTypeID;
            private String centerTypeName;
            private int centerQuesCount;
            private String courseID;
            private boolean isSelect;
            /**
             * Null until set; centerQuesCount is stored separately and is never recomputed from
             * this list.
             */
            private List<PaperListBean> paperList;

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getCenterQuesCount() {
                return centerQuesCount;
            }

            public void setCenterQuesCount(int centerQuesCount) {
                this.centerQuesCount = centerQuesCount;
            }

            public int getCenterTypeID() {
                return centerTypeID;
            }

            public void setCenterTypeID(int centerTypeID) {
                this.centerTypeID = centerTypeID;
            }

            public String getCenterTypeName() {
                return centerTypeName;
            }

            public void setCenterTypeName(String centerTypeName) {
                this.centerTypeName = centerTypeName;
            }

            public List<PaperListBean> getPaperList() {
                return paperList;
            }

            public void setPaperList(List<PaperListBean> paperList) {
                this.paperList = paperList;
            }

            /**
             * Non-static inner class of CenterAndPapersBean, so each instance is tied to one
             * CenterAndPapersBean. Serializing it also carries that parent and the parent's
             * ResultBean.
             */
            public class PaperListBean implements Serializable {
                private int paperViewID;//视图id
                private int paperQuesCount;
                private String paperViewName;

                public int getPaperViewID() {
                    return paperViewID;
                }

                public void setPaperViewID(int paperViewID) {
                    this.paperViewID = paperViewID;
                }

                public int getPaperQuesCount() {
                    return paperQuesCount;
                }

                public void setPaperQuesCount(int paperQuesCount) {
                    this.paperQuesCount = paperQuesCount;
                }

                public String getPaperViewName() {
                    return paperViewName;
                }

                public void setPaperViewName(String paperViewName) {
                    this.paperViewName = paperViewName;
                }


            }
        }

        /**
         * chapterAndPoints
         */
        public static class ChapterAndPointsBean implements Serializable {

            /**
             * ChapterAndPointsBean and its PointListBean are static nested classes. Unlike the
             * sibling classes, they can be created with new
             * QuestionCollectBean.ResultBean.ChapterAndPointsBean() and serialize without any
             * outer instance.
             */
            private int chapterID;
            /**
             * Stored as given and never recomputed from the poiQuesCount values in pointList. For
             * example, points with 3 and 4 questions do not make this 7 unless a caller sets it.
             */
            private int chaQuesCount;
            private String chapterName;
            private String courseID;
            private boolean isSelect;
            private List<PointListBean> pointList;

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getChapterID() {
                return chapterID;
            }

            public void setChapterID(int chapterID) {
                this.chapterID = chapterID;
            }

            public int getChaQuesCount() {
                return chaQuesCount;
            }

            public void setChaQuesCount(int chaQuesCount) {
                this.chaQuesCount = chaQuesCount;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public List<PointListBean> getPointList() {
                return pointList;
            }

            public void setPointList(List<PointListBean> pointList) {
                this.pointList = pointList;
            }

            /**
             * Static, so a point entry can be built and serialized on its own, without a chapter
             * instance.
             */
            public static class PointListBean implements Serializable {

                private int pointID;//知识点ID
                private String pointName;//知识点名称
                private int poiQuesCount;//题数量

                public int getPointID() {
                    return pointID;
                }

                public void setPointID(int pointID) {
                    this.pointID = pointID;
                }

                public String getPointName() {
                    return pointName;
                }

                public void setPointName(String pointName) {
                    this.pointName = pointName;
                }

                public int getPoiQuesCount() {
                    return poiQuesCount;
                }

                public void setPoiQuesCount(int poiQuesCount) {
                    this.poiQuesCount = poiQuesCount;
                }
            }
        }
    }
}
