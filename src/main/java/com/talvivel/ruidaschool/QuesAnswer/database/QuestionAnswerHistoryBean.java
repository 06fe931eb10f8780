/*
 * Room entity for one Q&A search history entry in question_answer_history. Each field is a column
 * of the same name, reached by Room through the getters and setters. An entry keeps the searched
 * text, the user uid and when the search was made.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One Q&A search history entry (table question_answer_history, see QuestionAnswerDataBase_Impl).
 */
@Entity(tableName = "question_answer_history")
public class QuestionAnswerHistoryBean {

    /**
     * 0 before insert makes Room generate the id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String createTime;
    private String questionAnswerUid;
    /**
     * The keyword as the user typed it.
     */
    private String searchContent;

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

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
