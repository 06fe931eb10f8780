/*
 * Holds device, network and run details collected when constructed with a context and RunValues,
 * with a plain getter and setter for most fields. String fields start as "", so getters return ""
 * rather than null. The exceptions are uniqueKey, which stays null until buildKey is called, and
 * appVersion, which only its setter fills. Neither constructor sets the public context field.
 */
package com.obdera.startup.runinfo;

import android.content.Context;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

/**
 * APP启动信息汇总
 */

public class AppRunTimeInfo {
	private String appVersion = "";
	private String channel = "";
	private String deviceId = "";
	private String netType = "";
	private String runValues = "";
	/**
	 * Null until buildKey runs.
	 */
	private String uniqueKey;
	private String model = "";
	private String sdkVersion = "";
	private String macAddress = "";
	private String simOperator = "";
	private String imsi = "";
	private String serial ="";
	public Context context;

	private static final String TAG = "AppRunTimeInfo";

	/**
	 * Leaves every field at its default; callers fill in values through the setters.
	 */
	public AppRunTimeInfo() {

	}

	public AppRunTimeInfo(Context context, RunValues runValues) {
		// Each value is read once here, so later changes on the device are not reflected.
		this.deviceId = DeviceInfoUtils.getDeviceId(context);
		this.macAddress = DeviceInfoUtils.getMacAddress(context);
		this.imsi = DeviceInfoUtils.getImsi(context);
		this.model = DeviceInfoUtils.getDeviceModel();
		// String concatenation turns the values into text, and a null value becomes the text
		// "null".
		this.runValues = "" + runValues.getValues();
		this.netType = NetworkUtil.getNetType(context);
		this.simOperator = DeviceInfoUtils.getSimOperator(context);
		this.serial=DeviceInfoUtils.getSerial(context);
		// Channel and SDK version are read without the context.
		this.channel = DeviceInfoUtils.getChannel();
		sdkVersion = DeviceInfoUtils.getSdkVersion();
		Logger.info(TAG, "收集AppRun信息");

	}

	/**
	 * Joins the two arguments with an underscore, so "d1" and "2.0" give "d1_2.0". The deviceId
	 * field is not used.
	 */
	public void buildKey(String deviceId, String versionName) {
		uniqueKey = deviceId + "_" + versionName;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getRunValues() {
		return runValues;
	}

	public void setRunValues(String runValues) {
		this.runValues = runValues;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * Returns whatever was assigned to the public context field, which is null unless a caller set
	 * it.
	 */
	public Context getContext() {
		return context;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

}
