/*
 * One option of an objective question. It holds the key and text, the sort order and the owning
 * question id, plus mutable display state: selection, answer styling and text size. The setters
 * let screens change this state in place as the user answers.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;

/**
 * 客观题的一个选项
 */
public class QuestionOption implements Serializable {

    private String optionKey;
    private String optionValue;
    /**
     * Ordering value for the options; the list is not sorted here.
     */
    private int sort;
    /**
     * Ties the option back to its question so options from different questions can be told apart.
     */
    private int questionID;
    /**
     * 0 未选 1 作答中选中 2 已提交的选择
     */
    private int selectType;
    /**
     * 3-6 解析模式下选项的对错样式
     */
    private int answerType;
    /**
     * Per-option text size, so a size change must be written to each option for every row to
     * follow it.
     */
    private int textSize;

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
