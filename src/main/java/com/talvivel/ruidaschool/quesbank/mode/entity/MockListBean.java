/*
 * Holds a paged mock exam list: a code, a message and a Result with a total and one list of
 * ListBean entries. Each entry describes one mock exam by its timing, scores, release and marking
 * state and remaining places. Every field is read through a getter, and none is set by this class.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 模考列表 [11,78]
 */
public class MockListBean {

    /**
     * Boxed, so it may be null; comparing getCode() with an int unboxes it and throws
     * NullPointerException in that case.
     */
    private Integer code;
    private String msg;
    private Result result;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Stored apart from list; nothing here ties it to list.size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;
            /**
             * 考试时长（分钟）
             */
            private int duration;
            private int answerCount;
            private int userScore;
            private int paperScoreID;
            /**
             * startTime and releaseTime are longs while the other numbers are ints; this code
             * fixes no unit for them.
             */
            private long startTime;
            private long releaseTime;
            private int questionNumber;
            private int score;
            /**
             * 0 未公布 1 已公布
             */
            private int releaseStatus;
            private int isActive;
            private String activityContent;
            /**
             * 主观题模考的批阅方式，"1" 为机器批阅
             */
            private String markingMode;
            /**
             * 批阅状态（-1：未参与批阅；0：待批阅；1：批阅中；2：已出分）
             */
            private int correctStatus;
            /**
             * A field separate from releaseStatus and correctStatus; this code gives its values no
             * meaning.
             */
            private int status;
            /**
             * 名额数
             */
            private int remainingNum;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getDuration() {
                return duration;
            }

            public int getAnswerCount() {
                return answerCount;
            }

            public int getUserScore() {
                return userScore;
            }

            public int getPaperScoreID() {
                return paperScoreID;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getReleaseTime() {
                return releaseTime;
            }

            public int getQuestionNumber() {
                return questionNumber;
            }

            public int getScore() {
                return score;
            }

            public int getReleaseStatus() {
                return releaseStatus;
            }

            public int getIsActive() {
                return isActive;
            }

            public String getActivityContent() {
                return activityContent;
            }

            /**
             * Returns the raw string, possibly null; writing "1".equals(getMarkingMode()) gives
             * false for null instead of throwing.
             */
            public String getMarkingMode() {
                return markingMode;
            }

            /**
             * An unset field reads as 0, which on the field's scale means waiting for marking, not
             * the -1 for not taking part.
             */
            public int getCorrectStatus() {
                return correctStatus;
            }

            public int getStatus() {
                return status;
            }

            public int getRemainingNum() {
                return remainingNum;
            }
        }
    }
}
