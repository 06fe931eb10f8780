/*
 * Wraps one SharedPreferences file, named by the appname property from AppConfig, behind a lazily
 * created shared instance. Every put method opens its own editor, writes one value and calls
 * commit, which writes synchronously. Every get method reads with a default, supplied either by
 * the caller or by the method. Named accessors cover the update-ignore settings, mid, mid type and
 * the 4G flag. They also cover the token, longtime and timeout trio, which saveToken writes
 * together after TokenRequester receives a token.
 */
package com.obdera.framework.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.StringUtil;

import java.util.Properties;

/**
 * 本机存储类
 *
 */
public class PreferenceStore {

	/**
	 * sid
	 */
	public final static String KEY_SID = "sid";

	/**
	 * 没有经过联网的累积使用时长
	 */
	public final static String KEY_OFFLINE_USE_TIME = "offline_use_time";

	/**
	 * mid
	 */
	public final static String KEY_MID = "mid";

	/**
	 * mid 类型
	 */
	public final static String KEY_MID_TYPE = "mid_type";

	/**
	 * app token
	 */
	private final static String KEY_TOKEN = "token_new";

	/**
	 * 下次更新时间
	 */
	public final static String KEY_UPDATE_IGNORE_TIME = "update_ingore_time";
	/**
	 * 忽略更新
	 */
	public final static String KEY_UPDATE_IGNORE = "update_ingore";

	/**
	 * 4G的流量触网
	 */
	public final static String KEY_ALLOW_4G_WEBCAST = "allow_4g_webcast";

	private final static String KEY_LONGTIME = "longtime_new";

	private final static String KEY_TOKEN_TIMEOUT = "token_timeout_new";

	/**
	 * 设置 下次更新时间
	 *
	 * @param updateTime
	 */
	public void setUpdateIgnoreTime(String updateTime) {
		// This editor-and-commit pattern repeats in every setter, so each call is its own disk
		// write. The boolean that commit returns is discarded.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_UPDATE_IGNORE_TIME, updateTime);
		editor.commit();
	}

	public String getUpdateIgnoreTime() {
		// Empty string until an ignore time has been stored.
		return prefs.getString(KEY_UPDATE_IGNORE_TIME, "");
	}

	/**
	 * 是否忽略更新
	 */
	public boolean isUpdateIgnore() {
		return prefs.getBoolean(KEY_UPDATE_IGNORE, false);
	}

	/**
	 * 设置忽略更新
	 *
	 */
	public void setUpdateIgnore(boolean ignore) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_UPDATE_IGNORE, ignore);
		editor.commit();
	}

	/**
	 * app名称，用于存储在本地SharePreferences名称
	 */
	private static String appName;

	/**
	 * Assigned in initPreferences and shared at class level, like appName.
	 */
	private static Context appContext;
	private static PreferenceStore instance = null;
	/**
	 * Null unless initPreferences found a non-empty appname. Every accessor dereferences it, so
	 * AppConfig must provide that property before first use.
	 */
	public SharedPreferences prefs;

	/**
	 * Protected, so code in the same package or a subclass can build instances besides the shared
	 * one returned by getInstance.
	 */
	protected PreferenceStore() {
		initPreferences(BaseVolleyApplication.appContext);
	}

	private void initPreferences(Context c) {
		appContext = c;
		Properties properties = AppConfig.getInstance().getProperties();
		if (properties != null) {
			appName = properties.getProperty("appname");
			// If AppConfig has no properties, or appname is empty, prefs is never assigned.
			if (StringUtil.isNotEmpty(appName)) {
				prefs = appContext.getSharedPreferences(appName,
						Context.MODE_PRIVATE);
			}
		}
	}

	/**
	 * 获取预存数据实例
	 */
	public static PreferenceStore getInstance() {
		// The first call builds the instance from BaseVolleyApplication.appContext, so that
		// context must already be set. Later calls return the same object.
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	/**
	 * 存放数字信息
	 *
	 */
	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 获得数字信息
	 *
	 */
	public long getLong(String key, long defValues) {
		return prefs.getLong(key, defValues);
	}

	/**
	 * 存放boolean信息
	 *
	 */
	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获得boolean信息
	 *
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * 存放int信息
	 *
	 */
	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 获得int信息
	 *
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/**
	 * 获得String信息
	 *
	 */
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * 存放String信息
	 *
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 移除一个变量的存放信息
	 *
	 * @param key
	 * @return void
	 */
	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 设置mid
	 *
	 * @param value
	 * @return void
	 */
	public void setMid(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_MID, value);
		editor.commit();
	}

	/**
	 * 返回mid
	 *
	 * @return String
	 */
	public String getMid() {
		return prefs.getString(KEY_MID, "");
	}

	/**
	 * 设置mid类型
	 *
	 */
	public void setMidType(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_MID_TYPE, value);
		editor.commit();
	}

	/**
	 * 返回mid类型
	 *
	 * @return String
	 */
	public String getMidType() {
		// Defaults to "unknow" rather than an empty string when no type has been stored.
		return prefs.getString(KEY_MID_TYPE, "unknow");
	}

	/**
	 * 保存 token和longtime
	 */
	public void saveToken(String token, String longTime, String tokenTimeout) {
		// All three values go through one editor and one commit, so they are stored together.
		// TokenRequester passes optString results, which are empty strings, not null, when a field
		// is missing.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_TOKEN, token);
		editor.putString(KEY_LONGTIME, longTime);
		editor.putString(KEY_TOKEN_TIMEOUT, tokenTimeout);
		editor.commit();

	}

	/**
	 * 是否允许4G的流量触网
	 */
	public void setAllow4gWebcast(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ALLOW_4G_WEBCAST, value);
		editor.commit();
	}

	public boolean isAllow4gWebcast() {
		// Mobile-data use stays off until it is set to true.
		return prefs.getBoolean(KEY_ALLOW_4G_WEBCAST, false);
	}


	/**
	 * 获取token
	 */
	public String getToken() {
		// Empty until a token response has been saved by saveToken.
		return prefs.getString(KEY_TOKEN, "");
	}

	/**
	 * 获取longtime
	 */
	public String getLongtime() {
		return prefs.getString(KEY_LONGTIME, "");
	}

	/**
	 * 获取 token timeout
	 */
	public String getTokenTimeout() {
		return prefs.getString(KEY_TOKEN_TIMEOUT, "");
	}

}
