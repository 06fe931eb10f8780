/*
 * Holds one question's extra data in a single response. Result combines answer statistics, an
 * easy-error option, comment text, two FAQ lists and a list of AI review items. quesFaqList and
 * pointFaqList share the QuesFaqList type, so both lists hold entries of the same shape.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 题目的统计、相关问答和 AI 评分 [35]
 */
public class PaperOtherValue {

    private int code;
    private String msg;
    private Result result;

    public int getCode() {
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
         * allRightRate and userRightRate are ints, not fractions; nothing here computes them from
         * the counts below.
         */
        private int allRightRate;
        private int userRightRate;
        private int userAnswerNum;
        /**
         * Nothing here checks that userRightNum plus userWrongNum equals userAnswerNum.
         */
        private int userRightNum;
        private int userWrongNum;
        private String easyErrOption;
        private String correctComment;
        private List<QuesFaqList> quesFaqList;
        /**
         * Same element type as quesFaqList; the two lists are independent, and either may be null.
         */
        private List<QuesFaqList> pointFaqList;
        private List<AiReviewList> aiReviewList;

        public int getAllRightRate() {
            return allRightRate;
        }

        public int getUserRightRate() {
            return userRightRate;
        }

        public int getUserAnswerNum() {
            return userAnswerNum;
        }

        public int getUserRightNum() {
            return userRightNum;
        }

        public int getUserWrongNum() {
            return userWrongNum;
        }

        public String getEasyErrOption() {
            return easyErrOption;
        }

        public String getCorrectComment() {
            return correctComment;
        }

        public List<QuesFaqList> getQuesFaqList() {
            return quesFaqList;
        }

        public List<QuesFaqList> getPointFaqList() {
            return pointFaqList;
        }

        public List<AiReviewList> getAiReviewList() {
            return aiReviewList;
        }

        /**
         * Field for field the same as MoreFaqListData.QuesFaqBean, yet a separate type, so an
         * instance of one cannot be passed where the other is expected.
         */
        public static class QuesFaqList {

            private String faqID;
            private String content;
            private String answer;
            private List<String> pointNameArr;
            private int browseNum;
            private String courseName;
            private String portraitUri;
            private String userName;
            private boolean haveAgainFaq;
            private String updateTime;

            public String getFaqID() {
                return faqID;
            }

            public String getContent() {
                return content;
            }

            public String getAnswer() {
                return answer;
            }

            public List<String> getPointNameArr() {
                return pointNameArr;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getPortraitUri() {
                return portraitUri;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isHaveAgainFaq() {
                return haveAgainFaq;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }

        /**
         * One AI review item; type splits items into the two kinds named in the field comment, so
         * a caller filters the list by type to group them.
         */
        public static class AiReviewList {

            /**
             * 1 得分点 2 失分点
             */
            private int type;
            /**
             * Kept as an int with no sign rule here; type alone marks which kind the item is.
             */
            private int score;
            private String breakPoint;

            public int getType() {
                return type;
            }

            public int getScore() {
                return score;
            }

            public String getBreakPoint() {
                return breakPoint;
            }
        }
    }
}
