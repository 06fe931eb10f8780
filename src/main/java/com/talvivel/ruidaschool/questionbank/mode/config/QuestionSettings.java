/*
 * Reads and writes question-bank user settings as booleans, ints and strings in the prefs object
 * inherited from SessionManager, each under a fixed key. Every setter edits one key and calls
 * apply, so reads see the new value at once while the disk write happens in the background. Most
 * methods check prefs for null first; setters then do nothing and getters return a fallback. A
 * single instance is made on the first getInstance call and reused afterwards.
 */
package com.talvivel.ruidaschool.questionbank.mode.config;

import android.content.SharedPreferences;

import com.talvivel.ruidaschool.common.util.SessionManager;

public class QuestionSettings extends SessionManager {
    /**
     * Filled by the first getInstance call and returned on every later call.
     */
    protected static QuestionSettings instance;
    private static final String TEXT_SIZE_KEY = "question_text_size";
    private static final String SINGLE_AUTO_PAGE_UP_KEY = "question_single_auto_page_up";
    private static final String LONG_VIBRATION_KEY = "question_long_vibration";
    private static final String NIGHT_MODE_KEY = "question_night_mode";
    private static final String OBJECTIVE_PAGE_NUM_END_KEY = "question_objective_page_num_end";
    private static final String HOME_SELECT_OBJ_OR_SUB_KEY = "question_home_select_obj_or_sub";
    private static final String ANSWER_REPORT_CLOSE_MUSIC_KEY = "question_answer_report_close_music";

    /**
     * Each key names its own stored entry; renaming a key leaves the old value unread and brings
     * back the default.
     */
    private static final String AI_TRAIN_PREFERENCE_KEY = "question_ai_train_preference";
    private static final String AUTO_REMOVE_ERROR_KEY = "question_auto_remove_error";
    /**
     * Kept apart from AUTO_REMOVE_ERROR_KEY so homework and other practice hold independent
     * switches, both defaulting to true.
     */
    private static final String HOMEWORK_AUTO_REMOVE_ERROR_KEY = "homework_question_auto_remove_error";
    private static final String AI_TRAIN_RANGE_KEY = "question_ai_train_range";
    private static final String AI_TRAIN_TYPE_KEY = "question_ai_train_type";
    private static final String AI_TRAIN_DIFFICULTY_KEY = "question_ai_train_difficulty";
    private static final String REAL_QUES_RANGE_KEY = "question_real_ques_range";
    private static final String REAL_QUES_RANGE_DESC_KEY = "question_real_ques_range_desc";
    private static final String SCREEN_CONFIGURATION_KEY = "change_screen_configuration";
    private final String analysisModeKey = "is_analysis_mode";

    public static QuestionSettings getInstance() {
        if (instance == null) {
            instance = new QuestionSettings();
        }
        return instance;
    }


    public void setAutoRemoveError(boolean b) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_REMOVE_ERROR_KEY, b);
        editor.apply();
    }

    /**
     * Returns true both when prefs is null and when the key was never written, so auto-removal
     * stays on until it is set to false.
     */
    public boolean isAutoRemoveError() {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(AUTO_REMOVE_ERROR_KEY, true);
    }

    public void setHomeworkAutoRemoveError(boolean b) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(HOMEWORK_AUTO_REMOVE_ERROR_KEY, b);
        editor.apply();
    }

    public boolean isHomeworkAutoRemoveError() {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(HOMEWORK_AUTO_REMOVE_ERROR_KEY, true);
    }

    /**
     * 设置真题考法的可选范围
     */
    public void setRealQuesRangeDesc(String rangeDesc) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REAL_QUES_RANGE_DESC_KEY, rangeDesc);
        editor.apply();
    }

    /**
     * The fallbacks differ here: with prefs null this returns "", while a missing key returns 全部.
     */
    public String getRealQuesRangeDesc() {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(REAL_QUES_RANGE_DESC_KEY, "全部");
    }

    /**
     * 设置真题考法的可选范围
     */
    public void setRealQuesRange(String range) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REAL_QUES_RANGE_KEY, range);
        editor.apply();
    }

    /**
     * Returns an empty string both when prefs is null and when the key is missing, so "" means no
     * range has been chosen.
     */
    public String getRealQuesRange() {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(REAL_QUES_RANGE_KEY, "");
    }

    /**
     * 设置智能训练中的考点偏好
     */
    public void setAiTrainPreference(int parf) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AI_TRAIN_PREFERENCE_KEY, parf);
        editor.apply();
    }

    /**
     * Returns 0 both when prefs is null and when the key is unset, so a stored 0 cannot be told
     * apart from no choice. The same holds for the range, type and difficulty getters below.
     */
    public int getAiTrainPreference() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(AI_TRAIN_PREFERENCE_KEY, 0);
    }

    /**
     * 设置智能训练中试题出现的范围
     */
    public void setAiTrainRange(int range) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AI_TRAIN_RANGE_KEY, range);
        editor.apply();
    }

    public int getAiTrainRange() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(AI_TRAIN_RANGE_KEY, 0);
    }

    /**
     * 设置智能训练中试题出现的题型
     */
    public void setAiTrainType(int type) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AI_TRAIN_TYPE_KEY, type);
        editor.apply();
    }

    public int getAiTrainType() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(AI_TRAIN_TYPE_KEY, 0);
    }

    /**
     * 设置智能训练中试题出现的难度
     */
    public void setAiTrainDifficulty(int point) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AI_TRAIN_DIFFICULTY_KEY, point);
        editor.apply();
    }

    public int getAiTrainDifficulty() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(AI_TRAIN_DIFFICULTY_KEY, 0);
    }


    /**
     * 设置模式
     */
    public void setAnalysisMode(boolean isAnalysisMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(analysisModeKey, isAnalysisMode);
        editor.apply();
    }

    public boolean isAnalysisMode() {
        // An unset key reads as true, so analysis mode is on until it is set to false.
        return prefs.getBoolean(analysisModeKey, true);
    }

    /**
     * 设置大小
     */
    public void setTextSize(int textSize) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_SIZE_KEY, textSize);
        editor.apply();
    }

    public int getTextSize() {
        if (prefs == null) {
            return 0;
        }
        // Returns 0 for an unset size as well as for null prefs, so 0 doubles as "never set".
        return prefs.getInt(TEXT_SIZE_KEY, 0);
    }

    public void setSingleAutoPageUp(boolean autoPageUp) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SINGLE_AUTO_PAGE_UP_KEY, autoPageUp);
        editor.apply();
    }

    public boolean isSingleAutoPageUp() {
        if (prefs == null) {
            return false;
        }
        // An unset key reads as true, but null prefs gives false, so the result depends on which
        // of the two cases applies.
        return prefs.getBoolean(SINGLE_AUTO_PAGE_UP_KEY, true);
    }

    public void setLongVibration(boolean open) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(LONG_VIBRATION_KEY, open);
        editor.apply();
    }

    public boolean isLongVibration() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(LONG_VIBRATION_KEY, false);
    }

    public void setNightMode(boolean open) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NIGHT_MODE_KEY, open);
        editor.apply();
    }

    public boolean isNightMode() {
        if (prefs == null) {
            return false;
        }
        // Both fallbacks here are false, as in isLongVibration and isHomeSelectObjOrSub, so these
        // switches stay off until set.
        return prefs.getBoolean(NIGHT_MODE_KEY, false);
    }

    public void setHomeSelectObjOrSub(boolean objOrSub) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(HOME_SELECT_OBJ_OR_SUB_KEY, objOrSub);
        editor.apply();
    }

    public boolean isHomeSelectObjOrSub() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(HOME_SELECT_OBJ_OR_SUB_KEY, false);
    }

    public void setAnswerReportCloseMusic(boolean close) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ANSWER_REPORT_CLOSE_MUSIC_KEY, close);
        editor.apply();
    }

    public boolean isAnswerReportCloseMusic() {
        if (prefs == null) {
            return false;
        }
        // Like isSingleAutoPageUp, this returns true for an unset key but false when prefs is
        // null.
        return prefs.getBoolean(ANSWER_REPORT_CLOSE_MUSIC_KEY, true);
    }

    public void setObjectivePageNumEnd(int num) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(OBJECTIVE_PAGE_NUM_END_KEY, num);
        editor.apply();
    }

    public int getObjectivePageNumEnd() {
        if (prefs == null) {
            return 10;
        }
        // Both fallbacks are 10, so an unset page end reads as 10.
        return prefs.getInt(OBJECTIVE_PAGE_NUM_END_KEY, 10);
    }

    /**
     * 设置屏幕配置
     */
    public void setScreenConfiguration(int i) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SCREEN_CONFIGURATION_KEY, i);
        editor.apply();
    }

    public int getScreenConfiguration() {
        if (prefs == null) {
            return 0;
        }
        // Returns 0 when prefs is null, when the key was never set, and after
        // clearScreenConfiguration.
        return prefs.getInt(SCREEN_CONFIGURATION_KEY, 0);
    }

    /**
     * Removes the key rather than writing 0. A later getScreenConfiguration then falls back to 0;
     * for example, setting 2, clearing and reading gives 0.
     */
    public void clearScreenConfiguration() {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SCREEN_CONFIGURATION_KEY);
        editor.apply();
    }
}
