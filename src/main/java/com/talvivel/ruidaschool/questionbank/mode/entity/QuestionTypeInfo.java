/*
 * Groups the questions of one type under a numeric type code and a display name. It is
 * Serializable so it can travel inside PaperInfo. QuestionInfo must also be Serializable for that
 * to work.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同一题型的一组题目
 */
public class QuestionTypeInfo implements Serializable {

    /**
     * 1 单选 2 多选 3 不定项 4 论述 5 案例分析
     */
    private int questionType;
    private String questionTypeName;
    /**
     * Null until set; an empty type group should be skipped rather than iterated.
     */
    private ArrayList<QuestionInfo> questionList;

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public ArrayList<QuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<QuestionInfo> questionList) {
        this.questionList = questionList;
    }
}
