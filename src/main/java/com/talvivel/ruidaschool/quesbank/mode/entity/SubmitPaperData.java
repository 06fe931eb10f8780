/*
 * Request body for handing in a paper: one CommonInfo from the questionbank package plus a list of
 * QuestionInfo answers. Each answer has a question id, the time spent and the answer text. Unlike
 * the response classes here, every field has a setter, so callers build the body field by field
 * before sending it.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;

import java.util.List;

/**
 * 交卷请求体：试卷公共信息和已作答的题目
 */
public class SubmitPaperData {

    private CommonInfo commonInfo;
    /**
     * The setter stores the caller's list reference without copying, so later changes to that list
     * show up in this body.
     */
    private List<QuestionInfo> questionInfoList;

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public List<QuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<QuestionInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    public static class QuestionInfo {

        private int questionID;
        private int spendTime;
        private String userAnswer;

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public int getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(int spendTime) {
            this.spendTime = spendTime;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
