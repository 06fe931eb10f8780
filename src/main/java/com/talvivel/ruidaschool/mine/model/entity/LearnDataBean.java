/*
 * Reply grouping the user's lectures by course: each Result holds a course name and its MyLecture
 * list.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class LearnDataBean {
    private int code;
    private String msg;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String courseName;
        private List<MyLecture> myLecture;

        public String getCourseName() {
            return courseName;
        }

        public List<MyLecture> getMyLecture() {
            return myLecture;
        }

        /**
         * MyLecture repeats courseName, and that is its only field with a setter, so a caller can
         * fill or override the name after parsing.
         */
        public static class MyLecture {
            private String courseName;
            private String courseId;
            /**
             * stageId is an int while courseId and lectureNum are strings, as the reply sends
             * them.
             */
            private int stageId;
            private String stageName;
            private String lectureNum;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseId() {
                return courseId;
            }

            public int getStageId() {
                return stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public String getLectureNum() {
                return lectureNum;
            }
        }
    }
}
