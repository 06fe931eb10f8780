/*
 * Holds the paper-level details of a homework attempt: the user's score, time spent, paper type,
 * expected duration and difficulty, whether analysis is shown, and the paper name. Each value is a
 * plain field with a getter and setter and no checks.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class HomeworkCommonInfo implements Serializable {
    /**
     * 用户得分
     */
    private Integer userScore;
    /**
     * 考试耗时
     */
    private Integer spendTime;

    /**
     * userScore and spendTime are Integer and can be null when absent, whereas the primitive
     * fields below read 0, 0.0 or false when unset.
     */
    public Integer getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(Integer spendTime) {
        this.spendTime = spendTime;
    }

    public Integer getUserScore() {
        return userScore;
    }

    public void setUserScore(Integer userScore) {
        this.userScore = userScore;
    }

    /**
     * 试卷类型
     */
    private int paperType;
    /**
     * 预计时长
     */
    private int duration;
    /**
     * 预计难度
     */
    private double difficulty;
    /**
     * 是否显示解析
     */
    private boolean isShowAnalysis;

    /**
     * The accessors follow the boolean pattern isShowAnalysis/setShowAnalysis, so accessor-based
     * tools see a property named showAnalysis while the field keeps the is prefix.
     */
    public boolean isShowAnalysis() {
        return isShowAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        isShowAnalysis = showAnalysis;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    /**
     * paperName is declared after its accessors, at the end of the class; the declaration order
     * does not change behaviour.
     */
    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * 试卷名称
     */
    private String paperName;
}
