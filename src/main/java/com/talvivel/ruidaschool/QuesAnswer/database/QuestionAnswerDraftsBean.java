/*
 * Room entity for one saved answer draft. Each field maps to a column of question_answer_drafts
 * with the same name, and the getters and setters let Room read and fill the private fields. It
 * records which question and user a draft belongs to, the draft text and when it was saved.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One locally saved Q&A draft (table question_answer_drafts, see QuestionAnswerDataBase_Impl).
 */
@Entity(tableName = "question_answer_drafts")
public class QuestionAnswerDraftsBean {

    /**
     * Left at 0 before insert, so Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Saved as plain text; it is not parsed as a date here, so any ordering by it is textual.
     */
    private String createTime;
    private String questionAnswerUid;
    private String queAnswerId;
    /**
     * The draft text, stored as given with no length limit set here.
     */
    private String draftsContent;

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

    public String getQuestionAnswerUid() {
        return questionAnswerUid;
    }

    public void setQuestionAnswerUid(String questionAnswerUid) {
        this.questionAnswerUid = questionAnswerUid;
    }

    public String getQueAnswerId() {
        return queAnswerId;
    }

    public void setQueAnswerId(String queAnswerId) {
        this.queAnswerId = queAnswerId;
    }

    public String getDraftsContent() {
        return draftsContent;
    }

    public void setDraftsContent(String draftsContent) {
        this.draftsContent = draftsContent;
    }
}
