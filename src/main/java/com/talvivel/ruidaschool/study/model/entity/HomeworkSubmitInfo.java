/*
 * Carries one homework submission as plain data: a list of per-question answers plus one shared
 * block of paper settings. Both nested classes expose public fields that are read and written
 * directly, so unset ints stay 0 and unset strings stay null.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkSubmitInfo {

    /**
     * Null until set; the list is stored as given, so later changes by the caller show through
     * here.
     */
    private List<QuestionInfo> questionInfoList;

    public List<QuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<QuestionInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    private CommonInfo commonInfo;

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * One answered question: the user's answer text, the question id and the time spent on it.
     */
    public static class QuestionInfo {

        public String userAnswer;
        public int questionID;
        public int spendTime;


    }

    public static class CommonInfo {

        public String paperName;
        public int paperSource;
        public int paperType;
        public int answerType;
        public int removeError;
        /**
         * All question ids travel as a single string, not a list.
         */
        public String questionIDs;
        public int zuoyeID;
        public int spendTime;


    }
}
