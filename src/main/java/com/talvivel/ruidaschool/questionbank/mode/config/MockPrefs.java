/*
 * Stores mock values as strings and countdown times as ints in a private preferences file. Each
 * kind gets its own key prefix, so one caller key can hold both at once. A single instance is made
 * on the first getInstance call and opens the file through ModelApplication's instance. Every
 * write uses apply, so later reads in the process see the new value at once.
 */
package com.talvivel.ruidaschool.questionbank.mode.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.util.StringUtil;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.SessionManager;

/**
 * Keeps values in a private preferences file named talviVelMock. Every caller key gets a prefix, so
 * key "12" is stored as "question_mock12" or "question_countdown_time12".
 */
public class MockPrefs extends SessionManager {
    /**
     * Created lazily by getInstance and then reused; the public constructor still allows more
     * instances, and each opens the same file.
     */
    protected static MockPrefs instance;
    protected SharedPreferences mockPrefs;
    private static String prefsName;
    private static final String MOCK_KEY_PREFIX = "question_mock";
    private static final String COUNTDOWN_KEY_PREFIX = "question_countdown_time";

    public MockPrefs() {
        prefsName = "talviVelMock";
        if (StringUtil.isNotNull(prefsName)) {
            this.mockPrefs = ModelApplication.getModelInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public static MockPrefs getInstance() {
        if (instance == null) {
            instance = new MockPrefs();
        }
        return instance;
    }

    public void saveMockValue(String key, String value) {
        if (mockPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mockPrefs.edit();
        editor.putString(MOCK_KEY_PREFIX + key, value);
        editor.apply();
    }

    /**
     * Returns "" when the preferences are unavailable but null when they exist and the key was
     * never saved, so callers must handle both.
     */
    public String getMockValue(String key) {
        if (mockPrefs == null) {
            return "";
        }
        return mockPrefs.getString(MOCK_KEY_PREFIX + key, null);
    }

    public void removeMockValue(String key) {
        if (mockPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mockPrefs.edit();
        editor.remove(MOCK_KEY_PREFIX + key);
        editor.apply();
    }

    public boolean hasMockValue(String key){
        return mockPrefs.contains(MOCK_KEY_PREFIX + key);
    }

    public void saveCountdownTime(String key, int value) {
        if (mockPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mockPrefs.edit();
        editor.putInt(COUNTDOWN_KEY_PREFIX + key, value);
        editor.apply();
    }

    /**
     * Zero is returned both for a missing key and for unavailable preferences, so a stored 0 looks
     * the same as nothing stored. Use hasCountdownTime to tell the two apart.
     */
    public int getCountdownTime(String key) {
        if (mockPrefs == null) {
            return 0;
        }
        return mockPrefs.getInt(COUNTDOWN_KEY_PREFIX + key, 0);
    }

    public void removeCountdownTime(String key) {
        if (mockPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mockPrefs.edit();
        editor.remove(COUNTDOWN_KEY_PREFIX + key);
        editor.apply();
    }

    public boolean hasCountdownTime(String key){
        return mockPrefs.contains(COUNTDOWN_KEY_PREFIX + key);
    }
}
