/*
 * Offers static get/set pairs over two singletons. QuestionSettings holds the analysis mode,
 * training preference, range, type and difficulty, text size, auto page turn, long vibration,
 * night mode, error removal, home selection, report sound and screen settings. MockPrefs holds
 * string-keyed mock values and countdown times. The class keeps no state: each call fetches the
 * singleton through getInstance() and forwards the value unchanged, so storage and defaults are
 * decided there.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.questionbank.mode.config.MockPrefs;
import com.talvivel.ruidaschool.questionbank.mode.config.QuestionSettings;

/**
 * All members are static; since no constructor is declared, the default public one still exists.
 */
public class QuestionPageExtra {

    /**
     * 是否展开解析
     */
    public static void setShowAnalysis(Boolean showAnalysis) {
        // Takes a boxed Boolean and calls booleanValue(), so passing null throws
        // NullPointerException before the settings are touched.
        QuestionSettings.getInstance().setAnalysisMode(showAnalysis.booleanValue());
    }

    /**
     * Reads the same analysis-mode value that setShowAnalysis writes.
     */
    public static boolean isShowAnalysis() {
        return QuestionSettings.getInstance().isAnalysisMode();
    }

    /**
     * 训练偏好
     */
    public static void setQuestionTrainPreference(int value) {
        // The four training setters pass their int straight through, so this layer accepts any int
        // value.
        QuestionSettings.getInstance().setAiTrainPreference(value);
    }

    public static int getQuestionTrainPreference() {
        return QuestionSettings.getInstance().getAiTrainPreference();
    }

    /**
     * 训练范围
     */
    public static void setQuestionTrainRange(int value) {
        QuestionSettings.getInstance().setAiTrainRange(value);
    }

    public static int getQuestionTrainRange() {
        return QuestionSettings.getInstance().getAiTrainRange();
    }

    /**
     * 训练题型
     */
    public static void setQuestionTrainType(int value) {
        QuestionSettings.getInstance().setAiTrainType(value);
    }

    public static int getQuestionTrainType() {
        return QuestionSettings.getInstance().getAiTrainType();
    }

    /**
     * 训练难度
     */
    public static void setQuestionTrainDifficulty(int value) {
        QuestionSettings.getInstance().setAiTrainDifficulty(value);
    }

    public static int getQuestionTrainDifficulty() {
        return QuestionSettings.getInstance().getAiTrainDifficulty();
    }

    /**
     * 题目字体大小
     */
    public static void setQuestionTextSize(int value) {
        QuestionSettings.getInstance().setTextSize(value);
    }

    public static int getQuestionTextSize() {
        return QuestionSettings.getInstance().getTextSize();
    }

    /**
     * 单选题自动翻页
     */
    public static void setSingleAutoPageUp(boolean value) {
        QuestionSettings.getInstance().setSingleAutoPageUp(value);
    }

    public static boolean getSingleAutoPageUp() {
        return QuestionSettings.getInstance().isSingleAutoPageUp();
    }

    /**
     * 长震动提醒
     */
    public static void setLongVibration(boolean value) {
        QuestionSettings.getInstance().setLongVibration(value);
    }

    public static boolean getLongVibration() {
        return QuestionSettings.getInstance().isLongVibration();
    }

    /**
     * 夜间模式
     */
    public static void setNightMode(boolean value) {
        QuestionSettings.getInstance().setNightMode(value);
    }

    public static boolean getNightMode() {
        return QuestionSettings.getInstance().isNightMode();
    }

    /**
     * 结束仿真考页数
     */
    public static void setObjectivePageNumEnd(int value) {
        // Forwards to the like-named setting without checking the int.
        QuestionSettings.getInstance().setObjectivePageNumEnd(value);
    }

    public static int getObjectivePageNumEnd() {
        return QuestionSettings.getInstance().getObjectivePageNumEnd();
    }

    public static void setObjectiveGoldenRangeDesc(String value) {
        // The Golden names here map to the realQuesRange description in QuestionSettings, and the
        // next pair maps to the realQuesRange value itself.
        QuestionSettings.getInstance().setRealQuesRangeDesc(value);
    }

    public static String getObjectiveGoldenRangeDesc() {
        return QuestionSettings.getInstance().getRealQuesRangeDesc();
    }

    public static void setObjectiveGoldenRange(String value) {
        QuestionSettings.getInstance().setRealQuesRange(value);
    }

    public static String getObjectiveGoldenRange() {
        return QuestionSettings.getInstance().getRealQuesRange();
    }

    /**
     * 模拟数据
     */
    public static void setObjectiveMock(String key, String value) {
        // Each of the four mock methods passes the caller's key straight through, so the choice of
        // key decides which entry they reach.
        MockPrefs.getInstance().saveMockValue(key, value);
    }

    public static String getObjectiveMock(String key) {
        return MockPrefs.getInstance().getMockValue(key);
    }

    public static void deleteObjectiveMock(String key) {
        MockPrefs.getInstance().removeMockValue(key);
    }

    public static boolean containsQuestionMock(String key) {
        return MockPrefs.getInstance().hasMockValue(key);
    }

    /**
     * 仿真考倒计时
     */
    public static void setObjectiveCountDownTime(String key, int value) {
        // Countdown times go through a separate set of MockPrefs calls from the mock values above,
        // keyed the same way by a caller-given string.
        MockPrefs.getInstance().saveCountdownTime(key, value);
    }

    public static int getObjectiveCountDownTime(String key) {
        return MockPrefs.getInstance().getCountdownTime(key);
    }

    public static void deleteObjectiveCountDownTime(String key) {
        MockPrefs.getInstance().removeCountdownTime(key);
    }

    public static boolean containsQuestionCountDownTime(String key) {
        // Named containsQuestion… yet it checks the countdown store, just as containsQuestionMock
        // above checks the mock store.
        return MockPrefs.getInstance().hasCountdownTime(key);
    }

    /*
     * 自动移除错题
     */
    public static void setAutoRemoveError(boolean value) {
        QuestionSettings.getInstance().setAutoRemoveError(value);
    }

    public static boolean isAutoRemoveError() {
        return QuestionSettings.getInstance().isAutoRemoveError();
    }

    /*
     * 作业自动移除错题
     */
    public static void setHomeworkAutoRemoveError(boolean value) {
        QuestionSettings.getInstance().setHomeworkAutoRemoveError(value);
    }

    public static boolean isHomeworkAutoRemoveError() {
        return QuestionSettings.getInstance().isHomeworkAutoRemoveError();
    }

    public static void setQuestionHomeSelectObj(boolean value) {
        // The boolean maps to the homeSelectObjOrSub setting.
        QuestionSettings.getInstance().setHomeSelectObjOrSub(value);
    }

    public static boolean getQuestionHomeSelectObj() {
        return QuestionSettings.getInstance().isHomeSelectObjOrSub();
    }

    /**
     * 答题报告关闭音效
     */
    public static void setAnswerReportCloseMusic(boolean value) {
        QuestionSettings.getInstance().setAnswerReportCloseMusic(value);
    }

    public static boolean getAnswerReportCloseMusic() {
        return QuestionSettings.getInstance().isAnswerReportCloseMusic();
    }

    /**
     * 切屏设置
     */
    public static void setChangeScreen(int changeScreen) {
        QuestionSettings.getInstance().setScreenConfiguration(changeScreen);
    }

    public static int getChangeScreen() {
        return QuestionSettings.getInstance().getScreenConfiguration();
    }

    public static void deleteChangeScreen() {
        // Clears the stored screen configuration instead of setting a value, so what
        // getChangeScreen returns afterwards depends on QuestionSettings.
        QuestionSettings.getInstance().clearScreenConfiguration();
    }

}
