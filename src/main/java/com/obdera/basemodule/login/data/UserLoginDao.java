package com.obdera.basemodule.login.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdera.basemodule.login.UserInfo;
import com.obdera.framework.BaseVolleyApplication;

/**
 * The users who logged in on this device (kept for the offline login check and to prefill the
 * login view), one entry per uid, plus which one logged in last.
 */
public class UserLoginDao {

    private static final String PREFS = "user_login";
    private static final String KEY_LATEST = "latest_uid";
    private static final String KEY_USER = "user_";

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUid() == null) {
            return;
        }
        prefs().edit()
                .putString(KEY_USER + userInfo.getUid(), new Gson().toJson(userInfo))
                .putString(KEY_LATEST, userInfo.getUid())
                .apply();
    }

    public static UserInfo findByUserId(String uid) {
        String json = prefs().getString(KEY_USER + uid, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static UserInfo findLatest() {
        String uid = prefs().getString(KEY_LATEST, null);
        return uid == null ? null : findByUserId(uid);
    }
}
