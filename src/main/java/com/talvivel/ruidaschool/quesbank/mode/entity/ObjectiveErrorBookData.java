/*
 * Holds an error-book response: a code, a message, and a result with daily, weekly and overall
 * counts. The result also has a per-chapter breakdown with nested points and a per-course
 * distribution. Many accessors are named differently from the fields they touch; for example,
 * getDayCount reads today and getCourseErrorCou reads distribution. Code that refers to a field by
 * name must therefore use the field name, not the accessor name. Nothing is computed, and each
 * accessor reads or writes exactly one field.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

public class ObjectiveErrorBookData {

    /**
     * Null when absent, like any Integer. Compare it with equals or unbox it only after a null
     * check.
     */
    private Integer code;
    private String msg;
    private ResultDTO result;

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

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {
        /**
         * Kept as a string. Nothing here interprets its value.
         */
        private String errRemoveAuto;

        /**
         * today, all and weekly are ints that default to 0. They are exposed as getDayCount,
         * getTotalCount and getWeekCount.
         */
        private int today;

        private int all;

        private int weekly;
        /**
         * Read and written only through getChapterAndPoints and setChapterAndPoints.
         */
        private List<ChapterAndPointsDTO> chapter;

        /**
         * Read and written only through getCourseErrorCou and setCourseErrorCou.
         */
        private List<CourseErrorCouDTO> distribution;

        public String getErrRemoveAuto() {
            return errRemoveAuto;
        }

        public void setErrRemoveAuto(String errRemoveAuto) {
            this.errRemoveAuto = errRemoveAuto;
        }

        public int getDayCount() {
            return today;
        }

        public void setDayCount(int dayCount) {
            this.today = dayCount;
        }

        public List<CourseErrorCouDTO> getCourseErrorCou() {
            return distribution;
        }

        public void setCourseErrorCou(List<CourseErrorCouDTO> courseErrorCou) {
            this.distribution = courseErrorCou;
        }

        public List<ChapterAndPointsDTO> getChapterAndPoints() {
            return chapter;
        }

        public void setChapterAndPoints(List<ChapterAndPointsDTO> chapterAndPoints) {
            this.chapter = chapterAndPoints;
        }

        public int getTotalCount() {
            return all;
        }

        public void setTotalCount(int totalCount) {
            this.all = totalCount;
        }

        public int getWeekCount() {
            return weekly;
        }

        public void setWeekCount(int weekCount) {
            this.weekly = weekCount;
        }

        /**
         * One chapter. id is exposed as getChapterID, questionNumber as getChaQuesCount, name as
         * getChapterName, and the string questionID as getCourseID.
         */
        public static class ChapterAndPointsDTO {

            private List<PointListDTO> pointList;
            private int id;
            /**
             * Defaults to 0, as do the other ints, so a missing count reads as zero rather than
             * null.
             */
            private int questionNumber;
            private String name;
            private String questionID;

            public List<PointListDTO> getPointList() {
                return pointList;
            }

            public void setPointList(List<PointListDTO> pointList) {
                this.pointList = pointList;
            }

            public int getChapterID() {
                return id;
            }

            public void setChapterID(int chapterID) {
                this.id = chapterID;
            }

            public int getChaQuesCount() {
                return questionNumber;
            }

            public void setChaQuesCount(int chaQuesCount) {
                this.questionNumber = chaQuesCount;
            }

            public String getChapterName() {
                return name;
            }

            public void setChapterName(String chapterName) {
                this.name = chapterName;
            }

            /**
             * Returns questionID as a String, whereas CourseErrorCouDTO.getCourseID returns an
             * int. The two cannot be compared directly without a conversion.
             */
            public String getCourseID() {
                return questionID;
            }

            public void setCourseID(String courseID) {
                this.questionID = courseID;
            }

            /**
             * One point within a chapter. Its id, questionNumber and name are exposed as
             * getPointID, getPoiQuesCount and getPointName.
             */
            public static class PointListDTO {

                /**
                 * These names match the chapter's fields, but they live in a separate object, so
                 * setting a point's id leaves the enclosing chapter's id unchanged.
                 */
                private int id;
                private int questionNumber;
                private String name;

                public int getPointID() {
                    return id;
                }

                public void setPointID(int pointID) {
                    this.id = pointID;
                }

                public int getPoiQuesCount() {
                    return questionNumber;
                }

                public void setPoiQuesCount(int poiQuesCount) {
                    this.questionNumber = poiQuesCount;
                }

                public String getPointName() {
                    return name;
                }

                public void setPointName(String pointName) {
                    this.name = pointName;
                }
            }
        }

        /**
         * A per-course count. Its name, count and id sit behind getCourseName, getCou and
         * getCourseID.
         */
        public static class CourseErrorCouDTO {
            private String name;
            /**
             * A primitive int that reads 0 when unset.
             */
            private int count;
            private int id;

            public String getCourseName() {
                return name;
            }

            public void setCourseName(String courseName) {
                this.name = courseName;
            }

            public int getCou() {
                return count;
            }

            public void setCou(int cou) {
                this.count = cou;
            }

            public int getCourseID() {
                return id;
            }

            public void setCourseID(int courseID) {
                this.id = courseID;
            }
        }
    }
}
