/*
 * Holds one exam paper: shared info, the questions grouped by question type, and the total and
 * user scores. Every object reachable from these fields must itself be Serializable for the whole
 * paper to pass between pages. QuestionTypeInfo already is.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一张试卷：公共信息和按题型分组的题目（页面间以 Serializable 传递）
 */
public class PaperInfo implements Serializable {

    private CommonInfo commonInfo;
    /**
     * Each entry groups questions of a single type; null until set, so callers check before
     * looping.
     */
    private ArrayList<QuestionTypeInfo> questionTypeInfoList;
    /**
     * 试卷总分
     */
    private String totalPoints;
    /**
     * 用户得分
     */
    private String userScore;

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public ArrayList<QuestionTypeInfo> getQuestionTypeInfoList() {
        return questionTypeInfoList;
    }

    public void setQuestionTypeInfoList(ArrayList<QuestionTypeInfo> questionTypeInfoList) {
        this.questionTypeInfoList = questionTypeInfoList;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
