/*
 * Process-wide wrapper over one private SharedPreferences file named "FramePreference", with typed
 * get and put calls plus named accessors for a few fixed keys. The file is opened from
 * BaseVolleyApplication.appContext when the instance is first built. For that reason getInstance
 * must not be called before the application's onCreate has set that context. Every write opens an
 * editor, changes one key and commits it synchronously.
 */
package com.obdera.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 配置文件读取帮助类
 * 
 */
public class PreferenceHelper {
	/**
	 * Built lazily by getInstance and kept for the life of the process.
	 */
	private static PreferenceHelper instance;
	private String preferenceName = "FramePreference";
	public static final String KEY_MID = "mid";
	private static final String KEY_APP_FLAG = "app_flag";
	public static final String KEY_MID_TYPE = "mid_type";
	public static final String KEY_USER_COOKIES = "user_cookies";
	public static final String KEY_USE_HTTPS = "use_https";
	public SharedPreferences preferences;
	private Context context;

	/**
	 * Protected so that subclasses can extend the helper; each one still opens the same
	 * "FramePreference" file, because the name field is private.
	 */
	protected PreferenceHelper() {
		initPreferences(BaseVolleyApplication.appContext);
	}

	private void initPreferences(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		return instance;
	}

	public void putLong(String key, long value) {
		Editor editor = preferences.edit();
		editor.putLong(key, value);
		// commit() writes to disk before returning; its boolean result is ignored here and in
		// every other setter.
		editor.commit();
	}

	/**
	 * The second argument is the default returned when the key is absent. As with
	 * SharedPreferences, a key stored under another type throws ClassCastException.
	 */
	public long getLong(String key, long value) {
		return preferences.getLong(key, value);
	}

	public void putBoolean(String key, boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean value) {
		return preferences.getBoolean(key, value);
	}

	public void putInt(String key, int value) {
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key, int value) {
		return preferences.getInt(key, value);
	}

	public String getString(String key, String value) {
		return preferences.getString(key, value);
	}

	public void putString(String key, String value) {
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void remove(String key) {
		Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/* 保存和获取mid */

	/**
	 * 保存mid
	 * 
	 * @param mid
	 */
	public void setMid(String mid) {
		Editor editor = preferences.edit();
		editor.putString(KEY_MID, mid);
		editor.commit();
	}

	/**
	 * 返回mid
	 */
	public String getMid() {
		// Returns an empty string until setMid has stored a value, as getUserCookies and
		// getAppFlag do for their own keys.
		return preferences.getString(KEY_MID, "");
	}

	/**
	 * 保存返回的mid的类型
	 * 
	 * @param type
	 */
	public void setMidType(String type) {
		Editor editor = preferences.edit();
		editor.putString(KEY_MID_TYPE, type);
		editor.commit();
	}

	/* 保存和获取user cookies */

	/**
	 * 保存user cookies
	 * 
	 * @param cookies
	 */
	public void setUserCookies(String cookies) {
		Editor editor = preferences.edit();
		editor.putString(KEY_USER_COOKIES, cookies);
		editor.commit();
	}

	/**
	 * 返回user cookies的值
	 */
	public String getUserCookies() {
		return preferences.getString(KEY_USER_COOKIES, "");
	}

	/* 应用标识 */
	public void setAppFlag(String flag) {
		Editor editor = preferences.edit();
		editor.putString(KEY_APP_FLAG, flag);
		editor.commit();
	}

	public String getAppFlag() {
		return preferences.getString(KEY_APP_FLAG, "");
	}

	public String getMidType() {
		// Unlike the other string getters, the default here is "unknow" rather than an empty
		// string.
		return preferences.getString(KEY_MID_TYPE, "unknow");
	}

	/* 保存和获取https */

	/**
	 * 是否使用https
	 */
	public boolean isUseHttps() {
		return preferences.getBoolean(KEY_USE_HTTPS, false);
	}

	public void setUseHttps(boolean use) {
		Editor editor = preferences.edit();
		editor.putBoolean(KEY_USE_HTTPS, use);
		editor.commit();
	}
}
