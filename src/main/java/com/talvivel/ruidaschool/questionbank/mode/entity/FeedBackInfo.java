/*
 * One selectable feedback category, pairing a display name with a numeric type and a mutable
 * selection flag.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 纠错反馈的一个类型
 */
public class FeedBackInfo {

    private String name;
    private int feedbackType;
    /**
     * Defaults to false; the only state expected to change after the list is built, toggled
     * through setSelect.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
