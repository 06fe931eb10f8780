/*
 * Holds an Integer code, a message string and a list of per-chapter records, each carrying chapter
 * and course identifiers, a name, a mastery value, a picture path and two question counts; all
 * state is read and written only through plain getters and setters with no validation.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

public class ObjectiveNumPaperData {

    private Integer code;
    private String msg;
    /**
     * Stays null until setResult is called; the getter returns this same list object, so changes
     * made through it alter this instance.
     */
    private List<ResultDTO> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    public void setResult(List<ResultDTO> result) {
        this.result = result;
    }

    /**
     * Static nested, so records can be built without an enclosing ObjectiveNumPaperData instance.
     */
    public static class ResultDTO {

        /**
         * Every numeric field is a boxed Integer defaulting to null rather than zero, so unboxing
         * callers must check for null first.
         */
        private Integer chapterID;
        private String chapterName;
        private Integer courseID;
        private Integer mastery;
        private String picPath;
        private Integer quesTotal;
        /**
         * Set independently of quesTotal; nothing here keeps the two counts consistent with each
         * other.
         */
        private Integer doQuesTotal;

        public Integer getDoQuesTotal() {
            return doQuesTotal;
        }

        public void setDoQuesTotal(Integer doQuesTotal) {
            this.doQuesTotal = doQuesTotal;
        }

        public Integer getChapterID() {
            return chapterID;
        }

        public void setChapterID(Integer chapterID) {
            this.chapterID = chapterID;
        }

        public Integer getQuesTotal() {
            return quesTotal;
        }

        public void setQuesTotal(Integer quesTotal) {
            this.quesTotal = quesTotal;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public Integer getCourseID() {
            return courseID;
        }

        public void setCourseID(Integer courseID) {
            this.courseID = courseID;
        }

        public Integer getMastery() {
            return mastery;
        }

        public void setMastery(Integer mastery) {
            this.mastery = mastery;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }
    }
}
