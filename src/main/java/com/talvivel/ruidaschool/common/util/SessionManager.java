package com.talvivel.ruidaschool.common.util;

import android.content.SharedPreferences;

import com.obdera.framework.config2.PreferenceStore;

/**
 * 登录会话的本地存储：token、登录时间、sid 与用户 id，
 * 也是 AppPreferences 等偏好存储的基类（同一个 SharedPreferences 文件）
 */
public class SessionManager extends PreferenceStore {

    private static final String KEY_USER_ID = "uusid";
    private static final String KEY_PST = "pst";

    protected static SessionManager instance;

    /**
     * The same preferences as prefs, under the name the subclasses read.
     */
    protected SharedPreferences preferences;

    protected SessionManager() {
        preferences = prefs;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The token that signs requests (saved by saveToken).
     */
    public String getSessionKey() {
        return getToken();
    }

    /**
     * The longtime saved with the token, sent as the ltime parameter.
     */
    public String getLtime() {
        return getLongtime();
    }

    public String getLoginTime() {
        return getLtime();
    }

    /**
     * The sid kept at login.
     */
    public String getSessionId() {
        return prefs.getString(KEY_SID, "");
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public String getPst() {
        return prefs.getString(KEY_PST, "");
    }
}
