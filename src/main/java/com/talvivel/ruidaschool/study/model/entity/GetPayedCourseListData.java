/*
 * Holds a parsed course list response: an integer code, a message and a list of course entries,
 * each of which carries its own list of teacher entries. Every class here is a plain mutable bean
 * with a private field per value and a matching getter and setter. None of them validates,
 * defaults or derives anything, so whatever a caller or deserializer sets is returned unchanged.
 * The nested types are static, so a course or teacher entry can be built without an outer object.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Unlike the homework entities beside it, this envelope does not implement Serializable, so Java
 * serialization of an instance fails.
 */
public class GetPayedCourseListData {

    /**
     * Primitive status code that reads 0 until set, so an unset response cannot be told apart from
     * one whose code is 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setResult is called, so code iterating the course list must handle null as well
     * as an empty list.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One course entry. Most counters and prices are Strings, so any arithmetic or comparison on
     * them needs parsing first, and a non-numeric value would fail at that parse rather than here.
     */
    public static class ResultBean {

        private String courseID;
        private String selCourseTitle;
        private String courseImage;
        private String hotValue;
        private String courseStage;
        private String courseCount;
        private String saleTag;
        private String learnCount;
        /**
         * courseType and videoNum are primitive ints and read 0 when never set, while the String
         * fields read null.
         */
        private int courseType;
        private String updating;
        private String buyCount;
        private String initPrice;
        private String price;
        /**
         * The two completion values have different types: this one is a String and
         * courseCompletionDegree is a BigDecimal, so comparing them needs a conversion first.
         */
        private String cWareCompletionDegree;
        private BigDecimal courseCompletionDegree;
        private int videoNum;
        private String eduSubjectName;
        private String tagID;
        private String title;
        /**
         * Null until set. Each element's own courseID is a separate field from this entry's
         * courseID, and nothing in these classes keeps the two in step.
         */
        private List<TeacherListBean> teacherList;

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public BigDecimal getCourseCompletionDegree() {
            return courseCompletionDegree;
        }

        public void setCourseCompletionDegree(BigDecimal courseCompletionDegree) {
            this.courseCompletionDegree = courseCompletionDegree;
        }

        public String getcWareCompletionDegree() {
            return cWareCompletionDegree;
        }

        public void setcWareCompletionDegree(String cWareCompletionDegree) {
            this.cWareCompletionDegree = cWareCompletionDegree;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getSelCourseTitle() {
            return selCourseTitle;
        }

        public void setSelCourseTitle(String selCourseTitle) {
            this.selCourseTitle = selCourseTitle;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        public String getHotValue() {
            return hotValue;
        }

        public void setHotValue(String hotValue) {
            this.hotValue = hotValue;
        }

        public String getCourseStage() {
            return courseStage;
        }

        public void setCourseStage(String courseStage) {
            this.courseStage = courseStage;
        }

        public String getTagID() {
            return tagID;
        }

        public void setTagID(String tagID) {
            this.tagID = tagID;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public String getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(String courseCount) {
            this.courseCount = courseCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSaleTag() {
            return saleTag;
        }

        public void setSaleTag(String saleTag) {
            this.saleTag = saleTag;
        }

        public String getLearnCount() {
            return learnCount;
        }

        public void setLearnCount(String learnCount) {
            this.learnCount = learnCount;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public String getUpdating() {
            return updating;
        }

        public void setUpdating(String updating) {
            this.updating = updating;
        }

        public String getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(String buyCount) {
            this.buyCount = buyCount;
        }

        public String getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(String initPrice) {
            this.initPrice = initPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListBean> teacherList) {
            this.teacherList = teacherList;
        }

        /**
         * Teacher entry nested in a course. tID and sort are ints that default to 0, and sort is
         * only stored: nothing in this class orders the list by it.
         */
        public static class TeacherListBean {

            private String courseID;
            private int tID;
            private String tName;
            private int sort;
            private String tIcon;

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            /**
             * The accessor names use an upper-case T (getTID, getTName, getTIcon) while the fields
             * are tID, tName and tIcon. Code that maps by accessor name therefore sees different
             * property names than code that maps by field name.
             */
            public int getTID() {
                return tID;
            }

            public void setTID(int tID) {
                this.tID = tID;
            }

            public String getTName() {
                return tName;
            }

            public void setTName(String tName) {
                this.tName = tName;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getTIcon() {
                return tIcon;
            }

            public void setTIcon(String tIcon) {
                this.tIcon = tIcon;
            }
        }
    }
}
