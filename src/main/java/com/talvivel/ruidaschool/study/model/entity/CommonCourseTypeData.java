/*
 * Carries a code, a message and a list of subject entries, each an id paired with a display name.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class CommonCourseTypeData {

    private int code;
    private String msg;
    /**
     * Null until set, and an empty list and null are distinct states that callers must both
     * handle.
     */
    private List<Result> result;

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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {

        /**
         * Boxed Integer, so an unset id stays null and unboxing it to int throws
         * NullPointerException.
         */
        private Integer eduSubjectId;
        private String eduSubjectName;

        public Integer getEduSubjectId() {
            return eduSubjectId;
        }

        public void setEduSubjectId(Integer eduSubjectId) {
            this.eduSubjectId = eduSubjectId;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }
    }
}
