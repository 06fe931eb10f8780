/*
 * Defines the shape of a row in the homework_local_cache table. Room maps each of the 21 instance
 * fields to a column of the same name, and those are exactly the columns the DAO's insert, update
 * and query code binds and reads. The DAO builds instances with the no-argument constructor and
 * fills them through the setters, then writes them back through the getters. So each stored field
 * keeps a public getter and setter pair. String fields may be null and are stored as SQL NULL,
 * while int fields default to 0.
 */
package com.talvivel.ruidaschool.study.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * This table name must match the one in every SQL string of HomeworkCacheDaoImpl. There is no
 * explicit constructor, so the DAO relies on the implicit public no-argument one. Adding a
 * constructor with parameters would remove it.
 */
@Entity(tableName = "homework_local_cache")
public class HomeworkLocalCache implements Serializable {
    /**
     * Per autoGenerate, 0 means the row is not stored yet. The DAO's insert turns 0 into NULL so
     * SQLite picks the key, but this field stays 0 on the inserted object.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String createTime;
    private String paperScoreID;
    private String homeworkContent;
    private String answerType;
    private String homeworkDate;
    private String homeworkUid;//作业的uid
    private int type;
    private String homeworkName;
    private int analysisTime;
    private String paperTypeName;
    private int questionNum;
    private String difficulty;
    private String questionScore;
    private String userScore;
    private int usedDoQuestionTime;
    private String modifyTime;
    private String subjectName;
    private String homeworkData;

    public int getHomeworkID() {
        return homeworkID;
    }

    public void setHomeworkID(int homeworkID) {
        this.homeworkID = homeworkID;
    }

    /**
     * Declared among the methods instead of with the other fields. Room still maps it as a column,
     * because it reads every field regardless of where it appears in the file.
     */
    private int homeworkID;

    public int getIsPaper() {
        return isPaper;
    }

    public void setIsPaper(int isPaper) {
        this.isPaper = isPaper;
    }

    /**
     * An int column like homeworkID, stored as 0 when never set.
     */
    private int isPaper;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaperScoreID() {
        return paperScoreID;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getHomeworkDate() {
        return homeworkDate;
    }

    public void setHomeworkDate(String homeworkDate) {
        this.homeworkDate = homeworkDate;
    }

    public String getHomeworkUid() {
        return homeworkUid;
    }

    public void setHomeworkUid(String homeworkUid) {
        this.homeworkUid = homeworkUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public int getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(int analysisTime) {
        this.analysisTime = analysisTime;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public int getUsedDoQuestionTime() {
        return usedDoQuestionTime;
    }

    public void setUsedDoQuestionTime(int usedDoQuestionTime) {
        this.usedDoQuestionTime = usedDoQuestionTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getHomeworkData() {
        return homeworkData;
    }

    public void setHomeworkData(String homeworkData) {
        this.homeworkData = homeworkData;
    }
}
