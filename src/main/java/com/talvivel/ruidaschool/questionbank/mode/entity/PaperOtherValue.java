/*
 * Holds one response, made of a code, a message and a result. The result carries one question's
 * statistics: a video URL, the exam site and point name, the overall and user right rates, the
 * user's answer count, weekOption, and an answer map. The answer map splits scoring points into
 * gained and lost lists whose elements have the same six fields. The types hold no logic; every
 * value goes in and out only through paired accessors, and an unset object or list reads back as
 * null.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

public class PaperOtherValue {

    private int code;
    private String msg;
    /**
     * Null until setResult is called; a reader must check it before going into ResultBean.
     */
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
     * Per-question figures. The primitives default to 0 or 0.0 when never set, so an unset field
     * cannot be told apart from a real zero.
     */
    public static class ResultBean {

        private String questionVideoUrl;
        private String examSite;
        private String pointName;
        /**
         * Both rates are plain doubles; nothing here fixes whether they are fractions or
         * percentages, so every place that shows them has to agree on one scale.
         */
        private double allRightRate;
        private int userAnswerCount;
        private double userRightRate;
        private String weekOption;
        /**
         * Null until set, in which case neither scoring list can be reached.
         */
        private AnswerMapBean answerMap;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getUserAnswerCount() {
            return userAnswerCount;
        }

        public void setUserAnswerCount(int userAnswerCount) {
            this.userAnswerCount = userAnswerCount;
        }

        public String getQuestionVideoUrl() {
            return questionVideoUrl;
        }

        public void setQuestionVideoUrl(String questionVideoUrl) {
            this.questionVideoUrl = questionVideoUrl;
        }

        public double getUserRightRate() {
            return userRightRate;
        }

        public void setUserRightRate(double userRightRate) {
            this.userRightRate = userRightRate;
        }

        public String getExamSite() {
            return examSite;
        }

        public void setExamSite(String examSite) {
            this.examSite = examSite;
        }

        public double getAllRightRate() {
            return allRightRate;
        }

        public void setAllRightRate(double allRightRate) {
            this.allRightRate = allRightRate;
        }

        public String getWeekOption() {
            return weekOption;
        }

        public void setWeekOption(String weekOption) {
            this.weekOption = weekOption;
        }

        public AnswerMapBean getAnswerMap() {
            return answerMap;
        }

        public void setAnswerMap(AnswerMapBean answerMap) {
            this.answerMap = answerMap;
        }

        /**
         * Groups the scoring points into two lists of identically shaped elements.
         */
        public static class AnswerMapBean {
            /**
             * Because the field name starts with "get", its accessors come out as getGetScorePoint
             * and setGetScorePoint. Renaming the field changes those method names for every
             * caller.
             */
            private List<GetScorePointBean> getScorePoint;
            private List<LostScorePointBean> lostScorePoint;

            public List<LostScorePointBean> getLostScorePoint() {
                return lostScorePoint;
            }

            /**
             * Stores the caller's list reference as is. Later changes to that list show up here,
             * and a null argument leaves the field null.
             */
            public void setLostScorePoint(List<LostScorePointBean> lostScorePoints) {
                this.lostScorePoint = lostScorePoints;
            }

            public List<GetScorePointBean> getGetScorePoint() {
                return getScorePoint;
            }

            public void setGetScorePoint(List<GetScorePointBean> getScorePoints) {
                this.getScorePoint = getScorePoints;
            }

            /**
             * Has the same fields as LostScorePointBean but shares no supertype with it, so code
             * that handles both lists must deal with each type on its own.
             */
            public static class GetScorePointBean {

                private int score;
                private int scorePointStatus;
                private int questionID;
                /**
                 * Stored only. Nothing in these classes orders either list by it.
                 */
                private int sort;
                private String scorePoint;
                private int userID;

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public int getScorePointStatus() {
                    return scorePointStatus;
                }

                public void setScorePointStatus(int scorePointStatus) {
                    this.scorePointStatus = scorePointStatus;
                }

                public int getQuestionID() {
                    return questionID;
                }

                public void setQuestionID(int questionID) {
                    this.questionID = questionID;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getScorePoint() {
                    return scorePoint;
                }

                public void setScorePoint(String scorePoint) {
                    this.scorePoint = scorePoint;
                }

                public int getUserID() {
                    return userID;
                }

                public void setUserID(int userID) {
                    this.userID = userID;
                }
            }

            /**
             * Mirrors GetScorePointBean field for field; changes to one usually need to be made to
             * the other.
             */
            public static class LostScorePointBean {

                private int score;
                private int scorePointStatus;
                private int questionID;
                private int sort;
                private String scorePoint;
                private int userID;

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public int getScorePointStatus() {
                    return scorePointStatus;
                }

                public void setScorePointStatus(int scorePointStatus) {
                    this.scorePointStatus = scorePointStatus;
                }

                public int getQuestionID() {
                    return questionID;
                }

                public void setQuestionID(int questionID) {
                    this.questionID = questionID;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getScorePoint() {
                    return scorePoint;
                }

                public void setScorePoint(String scorePoint) {
                    this.scorePoint = scorePoint;
                }

                public int getUserID() {
                    return userID;
                }

                public void setUserID(int userID) {
                    this.userID = userID;
                }
            }
        }
    }
}
