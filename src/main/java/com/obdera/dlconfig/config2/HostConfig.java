/*
 * Holds a process-wide host name and builds subdomain URLs from it as scheme, subdomain, host name
 * and '.com'. setHostName must run before getHostName, and both throw NullPointerException on an
 * empty value; the URL builders instead return an empty string while no name is set.
 * ToggleConfig's flag picks https or http for the member and manage URLs, while the other builders
 * always use http.
 */
package com.obdera.dlconfig.config2;

import android.text.TextUtils;

import com.obdera.dlconfig.config.ToggleConfig;

public class HostConfig {

	private static String hostName;
    public static final String MANAGE_HOST = "panel.example";
    public static final String MANAGE_HOST_ALT = "panel-alt.example";
    /**
     * Computed once at class initialization, so later toggle changes never reach it, unlike
     * getMemberUrl, which rereads the toggle.
     */
    public static final String MANAGE_URL = ToggleConfig.getInstance().isEnabled() ? "https://" + MANAGE_HOST : "http://" + MANAGE_HOST_ALT;
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	public static String getHostName() {
		if (TextUtils.isEmpty(hostName)) {
			throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
		}
		return hostName;
	}

	public static void setHostName(String hostName) {
		if (TextUtils.isEmpty(hostName)) {
			throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
		}
		HostConfig.hostName = hostName;
	}

	/**
	 * 返回Member域名
	 */
	public static String getMemberUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		if(ToggleConfig.getInstance().isEnabled()) {
			builder.append("https://member.");
		}else {
			builder.append("http://member.");
		}
		builder.append(hostName).append(".com");
		return builder.toString();
	}

	/**
	 * 返回class域名
	 */
	public static String getClassUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		}
		return "http://class." + hostName + ".com";
	}
	
	public static String getClassxUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		}
		return "http://classx." + hostName + ".com";
	}

	/**
	 * 返回m域名
	 */
	public static String getMobileUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		}
		return "http://m." + hostName + ".com";
	}
	
	/**
	 * 返回bbs域名
	 */
	public static String getBbsUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		}
		return "http://bbs." + hostName + ".com";
	}

	public static String getManageUrl() {
		return MANAGE_URL;
	}
}
