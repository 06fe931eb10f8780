/*
 * Shared state for a paper-creation request. Each subclass fixes the request type and endpoint
 * path through the abstract getters, and fills the params array and the protected fields from its
 * own constructors. Plain setters let callers change fields afterwards. Because the class is
 * Serializable, every field goes into serialized form, including the params array.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public abstract class BaseCreatePaperInfo implements Serializable {
    protected String[] createPaperParams;//创建试卷接口需要传递过去的参数数组
    /**
     * Starts at 0 and stays 0 when a subclass constructor does not set it, as with the
     * one-argument CheckHomeworkCreatePaperInfo constructor.
     */
    protected int zuoyeID = 0; //作业id
    protected int paperType; //试卷类型
    protected int paperSource; //试卷来源
    protected String paperName;
    protected int paperScoreID;
    protected String createPaperUrl;
    /**
     * Stays 0 unless setSpendTime is called, because none of the constructors shown sets it.
     */
    protected int spendTime = 0;
    protected int answerType;

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    /**
     * Both subclasses shown return the stored array reference itself with no copy, so a caller's
     * changes to the array show up in this object.
     */
    public abstract String[] getCreatePaperParams();

    public int getZuoyeID() {
        return zuoyeID;
    }

    public void setZuoyeID(int zuoyeID) {
        this.zuoyeID = zuoyeID;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperSource() {
        return paperSource;
    }

    public void setPaperSource(int paperSource) {
        this.paperSource = paperSource;
    }

    public abstract int getCreatePaperType();

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getPaperScoreID() {
        return paperScoreID;
    }

    public void setPaperScoreID(int paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public abstract String getCreatePaperUrl();
}
