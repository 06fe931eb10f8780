/*
 * Groups one homework paper: its shared details, its list of question categories, and the total
 * points and user score as strings. Values are held as set, with no checks.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkInfo implements Serializable {
    /**
     * 公共信息
     */
    private HomeworkCommonInfo commonInfo;
    /**
     * 试题大类列表
     */
    private ArrayList<HomeworkQuestionTypeInfo> questionTypeList;
    /**
     * 总分数
     */
    private String totalPoints;
    /**
     * This userScore is a String, while HomeworkCommonInfo keeps its own userScore as an Integer;
     * the two are separate fields and nothing here syncs them.
     */
    private String userScore;

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * getHomeworkCommonInfo/setHomeworkCommonInfo and getCommonInfo/setCommonInfo read and write
     * the same commonInfo field, so a value set through either pair is returned by both.
     */
    public HomeworkCommonInfo getHomeworkCommonInfo() {
        return commonInfo;
    }

    public void setHomeworkCommonInfo(HomeworkCommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public ArrayList<HomeworkQuestionTypeInfo> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(ArrayList<HomeworkQuestionTypeInfo> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public HomeworkCommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(HomeworkCommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }
}
