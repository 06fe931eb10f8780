/*
 * Maps each AnalysisRequestType to an endpoint and builds the signed parameter map sent with it.
 * getUrl serves the GET-style types by appending the getHeaders map to the endpoint. getCacheKey
 * returns the bare endpoint for the types that providers send as POST, with getHeaders as the form
 * body. getHeaders reads per-request values from the enum constant's map, so callers must call
 * addParam before using either method. Each case signs its values by hashing selected fields plus
 * a constant suffix into "pkey".
 */
package com.obdera.startup.analysis;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.BuildParams;
import com.obdera.framework.config.RequestConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求地址的配置
 */
public class AnalysisRequestConfig extends RequestConfig {

	/**
	 * Holds the latest instance; the constructor also writes it, so any direct construction
	 * replaces the one getInstance hands out.
	 */
	private static AnalysisRequestConfig instance;

	public AnalysisRequestConfig() {
		instance = this;
	}

	/**
	 * Synchronized so that concurrent first calls through this method create only one instance.
	 */
	public static synchronized AnalysisRequestConfig getInstance() {
		if (instance == null) {
			instance = new AnalysisRequestConfig();
		}
		return instance;
	}

	@Override
	public String getUrl(BuildParams request_params) {
		// Types without a case here (REQUEST_PHONE, REQUEST_CHECKSIGN, REQUEST_REGIST) keep the
		// empty string, and that empty string is what gets passed to buildUrl for them.
		String endUrl = "";
		// The cast throws ClassCastException for any BuildParams that is not an
		// AnalysisRequestType.
		AnalysisRequestType request_type = (AnalysisRequestType) request_params;
		switch (request_type) {
		case REQUEST_TOKEN:
			endUrl = "http://manage.example/analysisApi/uploadToken.shtm";
			break;
		case REQUEST_MEMBERLEVEL:
			endUrl = "http://manage.example/analysisApi/updateAppMemberLevel.shtm";
			break;
		case REQUEST_USEITME:
			endUrl = "http://manage.example/analysisApi/uploadUseTime.shtm";
			break;
		case REQUEST_RECOMMEND:
			endUrl = "http://manage.example/analysisApi/getReccommendList.shtm";
			break;
		case REQUEST_FEEDBACK:
			endUrl = "http://manage.example/analysisApi/uploadFeedback.shtm";
			break;
		}
		// The same getHeaders map becomes the query, so getUrl needs the same addParam values as
		// getHeaders; for example, REQUEST_TOKEN combines the uploadToken endpoint with time,
		// pkey, platform, appkey, userid and token.
		return StringUtil.buildUrl(endUrl, getHeaders(request_params));
	}

	/**
	 * Returns the bare endpoint for the types sent as POST, where the header map travels as the
	 * form body instead of the query; every other type gets an empty string.
	 */
	@Override
	public String getCacheKey(BuildParams request_params) {
		String cacheKey = "";
		AnalysisRequestType request_type = (AnalysisRequestType) request_params;
		switch (request_type) {
		// 手机信息
		case REQUEST_PHONE:
			cacheKey = "http://manage.example/analysisApi/batchUploadBaseInfo.shtm";
			break;
		// 验签
		case REQUEST_CHECKSIGN:
			cacheKey = "http://manage.example/analysisApi/checkSign.shtm";
			break;
		// 注册信息统计
		case REQUEST_REGIST:
			cacheKey = "http://manage.example/analysisApi/user/insertUser.shtm";
			break;
		}
		return cacheKey;
	}

	@Override
	public Map<String, String> getHeaders(BuildParams request_params) {
		AnalysisRequestType request_type = (AnalysisRequestType) request_params;
		Map<String, String> headers = new HashMap<String, String>();
		// time and nowtime are formatted separately and may differ if the clock moves between the
		// two calls; each case signs with the same one it sends.
		String time = DateUtil.formatTime(new Date());
		String appkey = DeviceInfoUtils.getAppKey(BaseVolleyApplication.appContext);
		// deviceToken and deviceId come from the same getDeviceId call, so they carry the same
		// value.
		String deviceToken = DeviceInfoUtils.getDeviceId(BaseVolleyApplication.appContext);
		String deviceId = DeviceInfoUtils.getDeviceId(BaseVolleyApplication.appContext);
		String nowtime = DateUtil.formatTime(new Date());
		switch (request_type) {
		case REQUEST_PHONE:
			// Reads the map, so addParam("content", ...) must already have been called on this
			// constant; otherwise getMap() is null and this line throws.
			String content = request_type.getMap().get("content");
			headers.put("time", nowtime);
			String pkeySign = "YOUR_PKEY_SALT";
			// Here pkey covers only the time: hash(nowtime + suffix).
			headers.put("pkey", HashUtils.hash(nowtime + pkeySign));
			headers.put("appkey", appkey);
			headers.put("content", content);

			break;
		case REQUEST_RECOMMEND:
			String APPKEY;
			try {
				// APPKEY comes from the manifest meta-data entry of that name rather than from
				// DeviceInfoUtils; if the package lookup fails, the literal below is used.
				ApplicationInfo appInfo = BaseVolleyApplication.appContext
						.getPackageManager().getApplicationInfo(
								BaseVolleyApplication.appContext
										.getPackageName(),
								PackageManager.GET_META_DATA);
				APPKEY = appInfo.metaData.getString("APPKEY");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				APPKEY = "YOUR_APP_KEY";
			}
			// This case uses formatDate instead of formatTime, and its pkey also covers APPKEY:
			// hash(time1 + APPKEY + suffix). The header name "appKey" has a capital K here and in
			// REQUEST_REGIST, while the other cases send "appkey".
			String time1 = DateUtil.formatDate(new Date());
			headers.put("pkey", HashUtils.hash(time1 + APPKEY + "YOUR_PKEY_SALT"));
			headers.put("time", time1);
			headers.put("appKey", APPKEY);
			headers.put("preTime", "");
			break;
		case REQUEST_TOKEN:
			String uid = request_type.getMap().get("uid");
			String platform = request_type.getMap().get("platform");
			headers.put("time", time);
			headers.put("pkey", HashUtils.hash(time + "YOUR_PKEY_SALT"));
			headers.put("platform", platform);
			headers.put("appkey", appkey);
			headers.put("userid", uid);
			// token joins the app key and the device id with an underscore, so app key "k1" and
			// device id "d9" give "k1_d9".
			headers.put("token", appkey + "_" + deviceToken);

			break;
		case REQUEST_CHECKSIGN:
			String currentSign = AppUtil
					.getSignatureModulus(BaseVolleyApplication.appContext);
			// The hash covers the app key, the signing-certificate modulus and nowtime, in that
			// order; reordering them changes pkey.
			String sign = HashUtils.hash(appkey + currentSign + nowtime
					+ "YOUR_PKEY_SALT");
			headers.put("time", nowtime);
			headers.put("pkey", sign);
			headers.put("sign", currentSign);
			headers.put("appkey", appkey);

			break;
		case REQUEST_REGIST:
			String uid1 = request_type.getMap().get("uid");
			String userName = request_type.getMap().get("userName");
			String channelID = DeviceInfoUtils
					.getChannel();
			headers.put("time", time);
			headers.put("appKey", appkey);
			headers.put("uid", uid1);
			headers.put("memberid", userName);
			headers.put("channelID", channelID);
			// The hash order is uid, channel, app key, time, then suffix. For example, uid "7",
			// channel "c" and appkey "k" hash "7ck" + time + suffix.
			headers.put("pkey",
					HashUtils.hash(uid1 + channelID + appkey + time + "YOUR_PKEY_SALT"));

			break;
		case REQUEST_USEITME:
			String totaltime = request_type.getMap().get("totaltime");
			headers.put("time", time);
			headers.put("pkey", HashUtils.hash(time + "YOUR_PKEY_SALT"));
			headers.put("deviceid", deviceId);
			headers.put("appkey", appkey);
			headers.put("totaltime", totaltime);

			break;
		case REQUEST_FEEDBACK:
			// Device id, app key and version are fetched again here, and five values come from the
			// map; a key the caller never added becomes a null header value.
			String key = HashUtils.hash(time + "YOUR_PKEY_SALT");
			headers.put("time", time);
			headers.put("pkey", key);
			headers.put("deviceid",
					DeviceInfoUtils.getDeviceId(BaseVolleyApplication.appContext));
			headers.put("appkey",
					DeviceInfoUtils.getAppKey(BaseVolleyApplication.appContext));
			headers.put("version",
					DeviceInfoUtils.getVersionName(BaseVolleyApplication.appContext));
			headers.put("content", request_type.getMap().get("content"));
			headers.put("email", request_type.getMap().get("email"));
			headers.put("userID", request_type.getMap().get("userID"));
			headers.put("siteID", request_type.getMap().get("siteID"));
			headers.put("platformSource",
					request_type.getMap().get("platformSource"));
			break;
		case REQUEST_MEMBERLEVEL:
			String unionID = request_type.getMap().get("unionID");
			headers.put("time", time);
			headers.put("appkey", appkey);
			headers.put("deviceid", deviceId);
			// The caller's unionID is sent under the name "memberLevel" and also enters the hash
			// between the app key and the device id.
			headers.put("memberLevel", unionID);
			headers.put(
					"pkey",
					HashUtils.hash(appkey + unionID + deviceId + time + "YOUR_PKEY_SALT"));
			break;
		}

		return headers;
	}

}
