/*
 * One sub-question tab, holding its label, whether it is the current tab and whether it has been
 * answered.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 子题标签
 */
public class SubQuestionOrderType {

    private String tabName;
    /**
     * Both flags default to false; the caller must clear the previous tab's selected flag when
     * moving to another tab.
     */
    private boolean selected;
    private boolean answer;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }
}
