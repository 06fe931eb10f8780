/*
 * Holds a list of results, each wrapping a list of stages with an id, a name and a lecture count,
 * under an Integer code and a message.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HandoutListData {

    /**
     * Boxed, so it may be null, and unboxing it without a check throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private List<Result> result;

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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Adds one level of nesting, because a Result holds only myLecture, so reaching a stage takes
     * two list lookups.
     */
    public static class Result {

        private List<MyLecture> myLecture;

        public List<MyLecture> getMyLecture() {
            return myLecture;
        }

        public void setMyLecture(List<MyLecture> myLecture) {
            this.myLecture = myLecture;
        }

        /**
         * A single stage entry, and every field in it is boxed and may be null.
         */
        public static class MyLecture {

            private Integer stageId;
            private String stageName;
            /**
             * The count is carried as given, and nothing here checks that it matches the size of
             * any other list.
             */
            private Integer lectureNum;

            public Integer getStageId() {
                return stageId;
            }

            public void setStageId(Integer stageId) {
                this.stageId = stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public Integer getLectureNum() {
                return lectureNum;
            }

            public void setLectureNum(Integer lectureNum) {
                this.lectureNum = lectureNum;
            }
        }
    }
}
