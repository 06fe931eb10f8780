/*
 * Holds a two-level jump target for an answer card: a layout type, the index of a group within the
 * whole paper, and the index of a child within that group. All three are plain ints with getters
 * and setters, and nothing here validates or range-checks them.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * @描述 答题卡跳转定位position
 */
public class AnswerCardJumpPosition {

    private int questionModelType;//题模布局
    /**
     * Both indexes start at 0, so a position that was never set points to the first child of the
     * first group rather than to no question.
     */
    private int groupQuestionPosition = 0;//大题在整卷中的index
    private int childQuestionPosition = 0;//小题在当前父题中的index

    public int getQuestionModelType() {
        return questionModelType;
    }

    public void setQuestionModelType(int questionModelType) {
        this.questionModelType = questionModelType;
    }

    public int getGroupQuestionPosition() {
        return groupQuestionPosition;
    }

    public void setGroupQuestionPosition(int groupQuestionPosition) {
        this.groupQuestionPosition = groupQuestionPosition;
    }

    public int getChildQuestionPosition() {
        return childQuestionPosition;
    }

    public void setChildQuestionPosition(int childQuestionPosition) {
        this.childQuestionPosition = childQuestionPosition;
    }

}
