/*
 * Names the string keys for two app keys, a push union ID and an Android ignore-update flag.
 */
package com.obdera.framework.config2;

public interface ConfigKeys {
	/**
	 * 友盟key的标记
	 */
	public static final String KEY_UMENG_APPKEY = "UMENG_APPKEY_VALUE";
	/**
	 * 诸葛key的标记
	 */
	public static final String KEY_ZHUGE_APPKEY = "ZHUGE_APPKEY";
	/**
	 * 友盟推送unionId标记
	 */
	public static final String KEY_UNIONID = "unionidValue";
	
	/**
	 * 友盟放在props里面key 是否忽略更新,用于android
	 */
	public static final String KEY_IGNORE_UPDATE = "isIgonreUpdate";
}
