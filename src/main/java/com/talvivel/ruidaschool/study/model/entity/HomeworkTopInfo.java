/*
 * Holds a response made of a numeric code, a message and a nested Result of counters plus one
 * authority flag. Every field is a boxed type, so a value the source never filled stays null
 * rather than defaulting to zero or false. Callers read the counts through the getters on Result,
 * which hand back the stored objects unchanged.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class HomeworkTopInfo {

    /**
     * Boxed Integer, so comparing it to an int literal unboxes it and throws a
     * NullPointerException when the code was never set.
     */
    private Integer code;
    private String msg;
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Groups the counters under one object; nothing here computes or checks them, so totals such
     * as all versus subjective plus objective are not forced to agree.
     */
    public static class Result {

        private Integer totalNum;
        private Integer all;
        private Integer subjective;
        private Integer objective;
        private Integer userQuestionError;
        private Integer userQuestionCollect;
        private Integer userQuestionNotes;
        /**
         * Kept as Boolean, so three states are possible: true, false, or null when absent.
         */
        private Boolean isAuthority;
        private Integer unsubmit;

        public Integer getUnsubmit() {
            return unsubmit;
        }

        public void setUnsubmit(Integer unsubmit) {
            this.unsubmit = unsubmit;
        }

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public Integer getAll() {
            return all;
        }

        public void setAll(Integer all) {
            this.all = all;
        }

        public Integer getUserQuestionNotes() {
            return userQuestionNotes;
        }

        public void setUserQuestionNotes(Integer userQuestionNotes) {
            this.userQuestionNotes = userQuestionNotes;
        }

        public Integer getSubjective() {
            return subjective;
        }

        public void setSubjective(Integer subjective) {
            this.subjective = subjective;
        }

        public Integer getUserQuestionError() {
            return userQuestionError;
        }

        public void setUserQuestionError(Integer userQuestionError) {
            this.userQuestionError = userQuestionError;
        }

        public Integer getUserQuestionCollect() {
            return userQuestionCollect;
        }

        public void setUserQuestionCollect(Integer userQuestionCollect) {
            this.userQuestionCollect = userQuestionCollect;
        }

        public Integer getObjective() {
            return objective;
        }

        public void setObjective(Integer objective) {
            this.objective = objective;
        }

        /**
         * Callers that use this in an if statement unbox it and throw on null; compare with
         * Boolean.TRUE to avoid that.
         */
        public Boolean getIsAuthority() {
            return isAuthority;
        }

        public void setIsAuthority(Boolean isAuthority) {
            this.isAuthority = isAuthority;
        }
    }
}
