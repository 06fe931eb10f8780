/*
 * Holds the reply to a question-detail request, which QuestAnswerDataSource maps from FAQ_DETAILS.
 * The result carries the thread as a list of FaqListBean entries, each with the asker's text and
 * an AnswerBean. It also carries data for the whole thread, such as collect state, counts, course
 * and point names, and the linked question id and type.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

import java.util.List;

/**
 * Detail of one question with its follow-ups: {code, msg, result{faqList, ...}}.
 */
public class QuestAnswerDetailBean {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The question first, then its follow-up.
         */
        private List<FaqListBean> faqList;
        private boolean self;
        private boolean canShare;
        /**
         * There is no setter, so after an add or cancel collect request the value here stays as
         * fetched until the detail is requested again.
         */
        private boolean collect;
        /**
         * Both counts arrive as strings, unlike the int browseNum of a list item, so they need
         * parsing before any arithmetic or numeric comparison.
         */
        private String collectNum;
        private String browseNum;
        private String courseName;
        /**
         * Point names only, without the ids that the knowledge point tree carries.
         */
        private List<String> pointNameArr;
        private String questionID;
        /**
         * "kg" objective, "zg" subjective.
         */
        private String questionType;
        private boolean canAgainFaq;

        public List<FaqListBean> getFaqList() {
            return faqList;
        }

        public boolean isSelf() {
            return self;
        }

        public boolean isCanShare() {
            return canShare;
        }

        public boolean isCollect() {
            return collect;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public String getCourseName() {
            return courseName;
        }

        public List<String> getPointNameArr() {
            return pointNameArr;
        }

        public String getQuestionID() {
            return questionID;
        }

        public String getQuestionType() {
            return questionType;
        }

        public boolean isCanAgainFaq() {
            return canAgainFaq;
        }

        public static class FaqListBean {
            private String faqID;
            /**
             * 0 unanswered, 1 answered, 2 returned.
             */
            private int status;
            private String content;
            private String userName;
            private String portraitUri;
            private String updateTime;
            /**
             * The answer carries its own portraitUri and teacherName, kept apart from the asker's
             * userName and portraitUri on this entry.
             */
            private AnswerBean answer;

            public String getFaqID() {
                return faqID;
            }

            /**
             * These codes differ from the status values the list request takes for the my list (2,
             * 0 and 3 in its javadoc), so a value from here cannot be passed there unchanged.
             */
            public int getStatus() {
                return status;
            }

            public String getContent() {
                return content;
            }

            public String getUserName() {
                return userName;
            }

            public String getPortraitUri() {
                return portraitUri;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public AnswerBean getAnswer() {
                return answer;
            }

            public static class AnswerBean {
                private String answer;
                private String answerPic;
                private String answerLink;
                private String teacherName;
                private String portraitUri;
                /**
                 * answerTime, like updateTime, is a string, so ordering by time needs parsing
                 * rather than text order.
                 */
                private String answerTime;
                private String returnReason;

                public String getAnswer() {
                    return answer;
                }

                public String getAnswerPic() {
                    return answerPic;
                }

                public String getAnswerLink() {
                    return answerLink;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public String getPortraitUri() {
                    return portraitUri;
                }

                public String getAnswerTime() {
                    return answerTime;
                }

                public String getReturnReason() {
                    return returnReason;
                }
            }
        }
    }
}
