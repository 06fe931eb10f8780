/*
 * Fetches an app token over HTTP with Volley and stores it locally. buildTokenUrl signs the
 * request by hashing the platform source, app version, current time, a private key from AppConfig
 * and the device ID. It sends that hash as pkey, together with the source, version and time.
 * requestToken queues a GET StringRequest. When the response code is "1", the listener decrypts
 * paramValue, parses it as JSON and hands token, longtime and timeout to
 * PreferenceStore.saveToken.
 */
package com.obdera.framework.config2;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.DecryptUtil;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester {

	/**
	 * 平台来源(0:web,1:客户端)
	 */
	public static final String PLATFORM_SOURCE = "1";

	private static String buildTokenUrl(Context context) {
		// The same formatted time string is both hashed and sent as a parameter, so the two values
		// always agree.
		String time = DateUtil.formatDate(new Date());
		String versionName = AppUtil.getPackageInfo(context).versionName;
		String deviceKey = DeviceInfoUtils.getDeviceId(context);

		// The concatenation order is part of the signature: PLATFORM_SOURCE, versionName, time,
		// SSO_PRIVATE_KEY, then the device ID. Neither the key nor the device ID is sent in the
		// map.
		String dateStr = PLATFORM_SOURCE + versionName + time
				+ AppConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY") + deviceKey;

		String pkey = HashUtils.hash(dateStr);

		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("platformSource", PLATFORM_SOURCE);
		map.put("version", versionName);
		map.put("time", time);

		// The base address joins the courseapi and GET_TOKEN_API properties, and it is passed with
		// the four map entries to StringUtil.buildUrl.
		return StringUtil.buildUrl(
				AppConfig.getInstance().getProperties().getProperty("courseapi")+AppConfig.getInstance().getProperties().getProperty("GET_TOKEN_API"), map);
	}

	/**
	 * 请求token
	 */
	public static void requestToken(Context context) {
		String url = buildTokenUrl(context);
		Logger.info("request",url);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				parseResponse(response);

			}

			private void parseResponse(String response) {
				// A null body is ignored. Any code other than "1" also leaves the stored token
				// values untouched.
				if (response == null){
					return;
				}
				// Malformed JSON, a failed decrypt or any other exception is only printed, so a
				// bad response keeps the previously saved token.
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if ("1".equals(code)) {
						// 加密的token
						String token = jsonObject.optString("paramValue");
						// 取解密后的token
						token = DecryptUtil.decrypt(token);
						JSONObject obj = new JSONObject(token);
						String server_token = obj.optString("token");
						String server_longtime = obj.optString("longtime");
						String token_timeout = obj.optString("timeout");
						PreferenceStore.getInstance().saveToken(server_token, server_longtime, token_timeout);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors are only logged; nothing is retried and no stored value
				// changes.
				Logger.error("TOKEN_API_ERROR",error.toString());
			}
		});

		// The request is handed to the application's addRequest; the listeners above run when
		// Volley delivers the outcome.
		BaseVolleyApplication.getInstance().addRequest(stringRequest);
	}

}
