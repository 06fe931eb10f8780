/*
 * Holds one answer option of a question: its sort position, key and value text, font size,
 * selection state and an answer type. All values are plain fields with getters and setters, with
 * no checks or derived state.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class HomeworkQuestionOptionInfo implements Serializable {
    /**
     * 选项排序
     */
    private int sort;
    /**
     * 选项的值
     */
    private String optionValue;
    /**
     * 选项的key，如 A，B，C，D
     */
    private String optionKey;
    /**
     * 字体大小
     */
    private int textSize;
    /**
     * 选中状态
     */
    private int selectType;
    /**
     * An int that reads 0 until set, like sort, textSize and selectType.
     */
    private int answerType;

    /**
     * sort is only stored here: this class never orders options by it, so any ordering is up to
     * the code holding the list.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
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
}
