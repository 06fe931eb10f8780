/*
 * Gives static access to the question bank's display preferences: analysis mode, question text
 * size index, single auto page-up, and the objective page-number end. Each call goes straight
 * through to QuestionSettings.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import com.talvivel.ruidaschool.questionbank.mode.config.QuestionSettings;

/**
 * description：题库默认值设置类
 */
public class QuestionPageExtra {

    /**
     * Static pass-throughs to the QuestionSettings singleton. Nothing is cached here, so every
     * read sees the latest write.
     */
    public static void setShowAnalysis(Boolean isShow) {
        // Takes a boxed Boolean, while isShowAnalysis returns a primitive boolean.
        QuestionSettings.getInstance().setAnalysisMode(isShow);
    }

    public static boolean isShowAnalysis() {
        return QuestionSettings.getInstance().isAnalysisMode();
    }

    /**
     * The value is an index, not a size, and its range is not checked here.
     */
    public static void setQuestionTextSize(int index) {
        QuestionSettings.getInstance().setTextSize(index);
    }

    public static int getQuestionTextSize() {
        return QuestionSettings.getInstance().getTextSize();
    }

    public static void setSingleAutoPageUp(boolean isAutoUp) {
        QuestionSettings.getInstance().setSingleAutoPageUp(isAutoUp);
    }

    public static boolean getSingleAutoPageUp() {
        return QuestionSettings.getInstance().isSingleAutoPageUp();
    }

    /**
     * Stored as given with no range check.
     */
    public static void setObjectivePageNumEnd(int pageNum) {
        QuestionSettings.getInstance().setObjectivePageNumEnd(pageNum);
    }

    public static int getObjectivePageNumEnd() {
        return QuestionSettings.getInstance().getObjectivePageNumEnd();
    }
}
