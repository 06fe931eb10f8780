/*
 * Event payload carrying which analysis mode to show and the position of the item it applies to.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * EventBus "question_see_analysis"：某题切换到解析模式
 */
public class SeeAnalysisBean {

    private int analysisType;
    /**
     * Position of the affected page, so a receiver can match it against its own index and ignore
     * other items.
     */
    private int itemPosition;

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
