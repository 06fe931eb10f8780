/*
 * Stores app settings and session values in one private SharedPreferences file named by
 * AppConfig's APP_NAME value. getPrefs opens that file lazily on the singleton and every typed put
 * and get goes through it: a put commits synchronously and a get returns the caller's default.
 * While the file cannot be opened, each put is skipped and each get returns its default. Named
 * accessors on top fix the key and default for the token trio, user ids, login and ad flags,
 * update-ignore state and a comma-separated run log.
 */
package com.obdera.dlconfig.dlutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.framework.util.StringUtil;

public class PrefStore {


    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile PrefStore instance;

    public static PrefStore getInstance() {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null) {
                    instance = new PrefStore();
                }
            }
        }
        return instance;
    }

    /**
     * Null until getPrefs finds both a context and a non-empty APP_NAME; once set it is never
     * reset.
     */
    private SharedPreferences prefs;
    public static final String SID_KEY = "sid";
    public static final String OFFLINE_USE_TIME_KEY = "offline_use_time";
    public static final String MID_KEY = "mid";
    public static final String MID_TYPE_KEY = "mid_type";
    // 更新忽略时间
    public static final String UPDATE_IGNORE_TIME_KEY = "update_ingore_time";
    // 更新是否忽略
    public static final String UPDATE_IGNORE_KEY = "update_ingore";
    public static final String ALLOW_4G_WEBCAST_KEY = "allow_4g_webcast";

    /**
     * These names are the keys in the stored file, so renaming a constant orphans values saved
     * under the old name.
     */
    private static final String token_key = "token_new";
    private static final String longtime_key = "longtime_new";
    private static final String tokentimeout_key = "token_timeout_new";
    private static final String AD_DETAILS_URL_KEY = "ad_details_url";
    private final String JOIN_AD_KEY = "join_ad";
    private final String IS_FIRST_LOGIN_KEY = "is_first_login";
    private final String IS_AD_FIRST_LOGIN_KEY = "is_ad_first_login";
    private final String IS_FIRST_AD_KEY = "is_first_ad";
    /**
     * These keys have package access and belong to each instance, but still name entries in the
     * same file.
     */
    String APP_VER_CODE_KEY = "preference_app_ver_code";
    String UID_KEY = "preference_uid";
    String APP_RUN_KEY = "preference_app_run";
    String APP_START_TIME_KEY = "preference_app_start_time";

    String UPDATE_LEVEL_KEY = "preference_updateLevel";

    protected PrefStore() {
    }

    /**
     * Reads the field through the singleton and, if it is null, tries to open the file inside a
     * lock; when the context or app name is missing it returns null and the next call tries again.
     */
    public static SharedPreferences getPrefs() {

        SharedPreferences sPrefs = PrefStore.getInstance().prefs;
        if (sPrefs == null) {
            synchronized (PrefStore.class) {
                if (AppConfig.getContext() != null) {
                    String appName = (String) AppConfig.getValue("APP_NAME");
                    if (!TextUtils.isEmpty(appName))
                        PrefStore.getInstance().prefs = AppConfig.getContext().getSharedPreferences(appName, Context.MODE_PRIVATE);
                }
            }
        }
        return PrefStore.getInstance().prefs;
    }

    public void putLong(String key, long value) {
        if (getPrefs() == null)
            return;
        // getPrefs is called twice, but once the file is open both calls return the same object.
        SharedPreferences.Editor editor = getPrefs().edit();
        // commit writes to disk on the calling thread; its boolean result is ignored.
        if (editor != null)
            editor.putLong(key, value).commit();
    }

    /**
     * The getters return the caller's default when the file is unavailable or the key is absent.
     */
    public long getLong(String key, long defaultValue) {
        if (getPrefs() == null)
            return defaultValue;
        return getPrefs().getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (getPrefs() == null)
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null)
            editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (getPrefs() == null)
            return defaultValue;
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (getPrefs() == null)
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null)
            editor.putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        if (getPrefs() == null)
            return defaultValue;
        return getPrefs().getInt(key, defaultValue);
    }

    /**
     * As with getLong, a missing file returns the default; a value of another type stored under
     * this key makes SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        if (getPrefs() == null)
            return defaultValue;
        return getPrefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (getPrefs() == null)
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null)
            editor.putString(key, value).commit();
    }

    public void remove(String key) {
        if (getPrefs() == null)
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null)
            editor.remove(key).commit();
    }

    public void setMid(String mid) {
        putString(MID_KEY, mid);
    }

    public String getMid() {
        return getString(MID_KEY, "");
    }

    public void setMidType(String midType) {
        putString(MID_TYPE_KEY, midType);
    }

    public String getMidType() {
        // Defaults to the literal unknow, not an empty string, when no type was saved.
        return getString(MID_TYPE_KEY, "unknow");
    }

    /**
     * All three values go in one commit, so they are written together; the getters below each
     * default to an empty string.
     */
    public void saveToken(String token, String longTime, String timeout) {
        if (getPrefs() == null)
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null)
            editor.putString(token_key, token)
                    .putString(longtime_key, longTime)
                    .putString(tokentimeout_key, timeout)
                    .commit();
    }

    public void setAllow4gWebcast(boolean allow) {
        putBoolean(ALLOW_4G_WEBCAST_KEY, allow);
    }

    public boolean isAllow4gWebcast() {
        return getBoolean(ALLOW_4G_WEBCAST_KEY, false);
    }

    public String getToken() {
        return getString(token_key, "");
    }

    public String getLongTime() {
        return getString(longtime_key, "");
    }

    public String getTokenTimeout() {
        return getString(tokentimeout_key, "");
    }

    public void setUserCookies(String userCookies) {
        // This key is a literal here rather than one of the constants above.
        putString("user_cookies", userCookies);
    }

    public String getUserCookies() {
        return getString("user_cookies", "");
    }

    /**
     * Login and ad flags default to false when never set.
     */
    public boolean isFirstLogin() {
        return getBoolean(IS_FIRST_LOGIN_KEY, false);
    }

    public void setFirstLogin(boolean isFirst) {
        putBoolean(IS_FIRST_LOGIN_KEY, isFirst);
    }

    public boolean isAdFirstLogin() {
        return getBoolean(IS_AD_FIRST_LOGIN_KEY, false);
    }

    public void setAdFirstLogin(boolean isAdFirst) {
        putBoolean(IS_AD_FIRST_LOGIN_KEY, isAdFirst);
    }

    public boolean isFirstAd() {
        return getBoolean(IS_FIRST_AD_KEY, false);
    }

    public void setFirstAd(boolean isFirstAd) {
        putBoolean(IS_FIRST_AD_KEY, isFirstAd);
    }

    public boolean isJoinAd() {
        return getBoolean(JOIN_AD_KEY, false);
    }

    public void setJoinAd(boolean join) {
        putBoolean(JOIN_AD_KEY, join);
    }

    public void setAdDetailsUrl(String url) {
        putString(AD_DETAILS_URL_KEY, url);
    }

    public String getAdDetailsUrl() {
        return getString(AD_DETAILS_URL_KEY, "");
    }


    public void setUpdateIgnoreTime(String time) {
        putString(UPDATE_IGNORE_TIME_KEY, time);
    }

    public String getUpdateIgnoreTime() {
        return getString(UPDATE_IGNORE_TIME_KEY, "");
    }

    public boolean isUpdateIgnore() {
        return getBoolean(UPDATE_IGNORE_KEY, false);
    }

    public void setUpdateIgnore(boolean isUpdate) {
        putBoolean(UPDATE_IGNORE_KEY, isUpdate);
    }


    public void setAppVerCode(int verCode) {
        putInt(APP_VER_CODE_KEY, verCode);
    }

    public int getAppVerCode() {
        // 0 means no version code has been saved.
        return getInt(APP_VER_CODE_KEY, 0);
    }

    public void setUid(String uid) {
        putString(UID_KEY, uid);
    }

    public String getUid() {
        return getString(UID_KEY, "");
    }

    /**
     * Keeps a comma-separated log: an empty entry clears it, the first entry is stored alone and
     * later ones follow a comma, so a then b gives a,b.
     */
    public void addAppRun(String entry) {
        if (StringUtil.isEmpty(entry)) {
            putString(APP_RUN_KEY, "");
        } else {
            String runs = getAppRun();
            if (StringUtil.isEmpty(runs)) {
                putString(APP_RUN_KEY, entry);
            } else {
                // Once the stored text exceeds 32768 characters it is cleared, and the entry
                // passed in this call is dropped rather than starting the new log.
                if (runs.length() > 1024 * 32) {
                    putString(APP_RUN_KEY, "");
                } else {
                    putString(APP_RUN_KEY, runs + "," + entry);
                }
            }
        }
    }

    public void setAppStartTime(long startTime) {
        putLong(APP_START_TIME_KEY, startTime);
    }

    public long getAppStartTime() {
        // 0 when no start time has been saved.
        return getLong(APP_START_TIME_KEY, 0);
    }

    public String getAppRun() {
        return getString(APP_RUN_KEY, "");
    }

    public boolean getUpdateLevel() {
        // Unlike the other flags, this one defaults to true.
        return getBoolean(UPDATE_LEVEL_KEY, true);
    }

    public void setUpdateLevel(boolean isLevel) {
        putBoolean(UPDATE_LEVEL_KEY, isLevel);
    }
}
