/*
 * Room entity for one row of question_bank_local_cache; each field maps to a column of the same
 * name. int fields are stored as NOT NULL integers and Strings as nullable text, and Room reads
 * and writes them through the getters and setters. The DAO uses questionUid, sourceType,
 * isObjective and isPaper as filters, with isPaper 0 marking single-question rows and 1 marking
 * paper rows. Serializable lets a row be passed in serialized form between components.
 */
package com.talvivel.ruidaschool.quesbank.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "question_bank_local_cache")
public class QuestionLocalCacheBean implements Serializable {
    //自增主键ID
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Stored as text exactly as given; no query filters or sorts on it.
     */
    private String createTime;
    /**
     * Appears as the first condition in every DAO query, so rows are always scoped by it.
     */
    private String questionUid;
    /**
     * Stored as int; two list queries compare it with an exact value.
     */
    private int isObjective;
    private String paperName;
    /**
     * Filtered on by every query except the chapter lookup.
     */
    private int sourceType;
    /**
     * Matched by exact text only in the paper-type list query.
     */
    private String paperTypeName;
    private int totalCount;
    private int isVip;
    private String difficulty;
    private String totalScore;
    private int usedDoQuestionTime;
    private String modifyTime;
    /**
     * Kept as an opaque text payload in a TEXT column; no query reads inside it.
     */
    private String paperData;
    // 是否为试卷
    private int isPaper;
    // 章节ID
    private  String chapterID;
    // 试卷视图ID
    private  String paperViewID;
    //  题ID
    private  String questionID;
    /**
     * Stays 0 on a new object. Room assigns the id on insert but does not write it back into the
     * bean, so update and delete, which match by id, need a bean loaded from a query.
     */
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

    public String getQuestionUid() {
        return questionUid;
    }

    public void setQuestionUid(String questionUid) {
        this.questionUid = questionUid;
    }

    public int getIsObjective() {
        return isObjective;
    }

    public void setIsObjective(int isObjective) {
        this.isObjective = isObjective;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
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

    public String getPaperData() {
        return paperData;
    }

    public void setPaperData(String paperData) {
        this.paperData = paperData;
    }

    /**
     * List queries accept only 0 or 1 here; a row with any other value is returned only by the
     * single-row lookup.
     */
    public int getIsPaper() {
        return isPaper;
    }

    public void setIsPaper(int isPaper) {
        this.isPaper = isPaper;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}
