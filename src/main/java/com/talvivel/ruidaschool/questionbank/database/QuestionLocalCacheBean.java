package com.talvivel.ruidaschool.questionbank.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 一份未交卷试卷的本地缓存（旧表 question_local_cache，见 QuestionLocalCacheDao_Impl）
 */
@Entity(tableName = "question_local_cache")
public class QuestionLocalCacheBean implements Serializable {

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next value, while a nonzero
     * id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Both createTime and modifyTime are kept as text rather than timestamps, so ordering by them
     * depends on their string format.
     */
    private String createTime;
    /**
     * Together with createTime and isObjective, this is the key that the DAO's single-row get and
     * delete take.
     */
    private String questionUid;
    /**
     * 1 客观题 2 主观题
     */
    private int isObjective;
    private String paperName;
    private int sourceType;
    private int dataSource;
    private int totalCount;
    /**
     * Text, while totalCount is an int, matching the TEXT and INTEGER NOT NULL columns of the
     * table.
     */
    private String totalScore;
    /**
     * An int column that cannot be null, so an unset value is stored as 0.
     */
    private int usedDoQuestionTime;
    private String modifyTime;
    /**
     * 试卷 JSON
     */
    private String paperData;
    private int paperType;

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

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }
}
