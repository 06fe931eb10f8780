/*
 * Carries the shared context of a paper and a question as one Serializable object: ids, labels,
 * filters, time spent and score. Each value is both a public field and a getter/setter pair, so
 * code can read or write a field directly and bypass the accessors. Changing an accessor therefore
 * does not change what direct field access sees. Nothing is checked, combined or derived here.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so adding, removing or retyping any field
 * changes the computed stream identity, and copies serialized earlier may then fail to
 * deserialize.
 */
public class CommonInfo implements Serializable {
    /**
     * Unset int fields read as 0 and unset Strings as null, so an id of 0 cannot be told apart
     * from one that was never set.
     */
    public int paperType;//试卷类型
    public int questionID;//题目id
    public int paperID;//试卷ＩＤ
    public int practiceMode;//练习模式

    public String paperLabel;//试卷标签
    public String paperName;//试卷名称
    public int chapterID;//章节ｉｄ
    public int pointID;// 知识点id
    public int difficulty;// 难度值
    public int category;//页面type
    /**
     * The id collection is kept as one String, not a list, and this class never splits or parses
     * it.
     */
    public String questionIDs;//当前真题的id集合

    public int spendTime;//所用时间
    public int objectiveType;
    public int userScore;//当前得分

    public int getObjectiveType() {
        return objectiveType;
    }

    public void setObjectiveType(int objectiveType) {
        this.objectiveType = objectiveType;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPracticeMode() {
        return practiceMode;
    }

    public void setPracticeMode(int practiceMode) {
        this.practiceMode = practiceMode;
    }


    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperLabel() {
        return paperLabel;
    }

    public void setPaperLabel(String paperLabel) {
        this.paperLabel = paperLabel;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPaperID() {
        return paperID;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getQuestionIDs() {
        return questionIDs;
    }

    public void setQuestionIDs(String questionIDs) {
        this.questionIDs = questionIDs;
    }
}
