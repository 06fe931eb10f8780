/*
 * Links one question to one knowledge point by id, plus the point's display name.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;

/**
 * 题目对应的一个知识点
 */
public class PaperPointBean implements Serializable {

    /**
     * Ids are Strings here, unlike the int ids elsewhere, so compare them with equals rather than
     * numerically.
     */
    private String pointID;
    private String questionID;
    private String pointName;

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
