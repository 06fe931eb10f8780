package com.talvivel.ruidaschool.questionbank.mode.entity;

import com.talvivel.ruidaschool.questionbank.mode.pref.QuestionPreferences;

/**
 * description：题库默认值设置类
 */
public class QuestionPageExtra {

    /**
     * Static pass-throughs to the QuestionPreferences singleton. Nothing is cached here, so every
     * read sees the latest write.
     */
    public static void setShowAnalysis(Boolean isShow) {
        QuestionPreferences.getInstance().setShowAnalysis(isShow);
    }

    public static boolean isShowAnalysis() {
        return QuestionPreferences.getInstance().isShowAnalysis();
    }

    /**
     * Stores an index into a set of text sizes, not a size; no range check is done here.
     */
    public static void setQuestionTextSize(int index) {
        QuestionPreferences.getInstance().setQuestionTextSize(index);
    }

    public static int getQuestionTextSize() {
        return QuestionPreferences.getInstance().getQuestionTextSize();
    }

    public static void setSingleAutoPageUp(boolean isAutoUp) {
        QuestionPreferences.getInstance().setSingleAutoPageUp(isAutoUp);
    }

    public static boolean getSingleAutoPageUp() {
        return QuestionPreferences.getInstance().getSingleAutoPageUp();
    }

    public static void setObjectivePageNumEnd(int pageNum) {
        QuestionPreferences.getInstance().setObjectivePageNumEnd(pageNum);
    }

    public static int getObjectivePageNumEnd() {
        return QuestionPreferences.getInstance().getObjectivePageNumEnd();
    }
}
