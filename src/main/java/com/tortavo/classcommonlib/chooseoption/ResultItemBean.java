package com.tortavo.classcommonlib.chooseoption;

/**
 * Result of one option of a question: whether it is right, the counts and the share of answers
 * that chose it.
 */
public class ResultItemBean {

    private int isResult;
    private int questionCount;
    private int questionIndex;
    private String selectPercent;

    public int getIsResult() {
        return isResult;
    }

    public void setIsResult(int isResult) {
        this.isResult = isResult;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public String getSelectPercent() {
        return selectPercent;
    }

    public void setSelectPercent(String selectPercent) {
        this.selectPercent = selectPercent;
    }
}
