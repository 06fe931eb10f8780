/*
 * Fetches prompt texts keyed by prompt code from the server, caches the raw JSON in preferences,
 * and serves the texts from an in-memory map. fetchNotice requests fresh data when the device is
 * online and the throttle allows it. It falls back to the cached JSON on an empty reply, on an
 * error, or when it cannot request. showNotice and getNotice load the cache themselves while the
 * map is still null.
 */
package com.obdera.startup.provider;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ThrottleUtil;
import com.obdera.startup.dialog.PrefsHolder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务端的详情
 */
public class NoticeInfoManager {
	/**
	 * Null means not loaded yet; an empty map means loading ran but found nothing, and the getters
	 * then do not retry the cache.
	 */
	private HashMap<String, String> promptMap;
	/**
	 * Set by every constructor call and cleared by reset; getInstance is not synchronized.
	 */
	private static NoticeInfoManager instance;
	/**
	 * Also serves as the throttle key and as the lock object for the getters.
	 */
	private String TAG = "GetNoticInfo";
	/**
	 * Also serves as the preferences key for the cached reply; changing it leaves earlier cached
	 * replies unreadable.
	 */
	private String url = "http://manage.example/analysisApi/getPrompt.shtm";

	public NoticeInfoManager() {
		instance = this;
	}

	public static NoticeInfoManager getInstance() {
		if (instance == null) {
			instance = new NoticeInfoManager();
		}
		return instance;
	}

	/**
	 * 请求服务器获取详情文案
	 */
	public void fetchNotice() {
		// ThrottleUtil gates how often the fetch runs. The request time is saved only after a
		// reply with code "1" and listPrompt, so only such replies update the stored time.
		if(NetworkUtil.isConnected(BaseVolleyApplication.appContext) && ThrottleUtil.canRequest(1, TAG)){
            // Clearing means the next parse builds a fresh map, unless a getter loads the cache
            // before the reply arrives.
            promptMap = null;
            String url = buildRequestUrl();
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object string) {
                            handleResponse((String) string);
                        }

                        public void handleResponse(String jsonString) {
                            try {
                                // 如果服务端获取到数据，则处理返回的提示内容
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JSONObject jObject = new JSONObject(jsonString);
                                    String code = jObject.optString("code");
                                    String msg = jObject.optString("msg");
                                    Logger.info(TAG, msg);
                                    // 如果返回1，解析和写入数据
                                    if ("1".equals(code)) {
                                        if (jObject.has("listPrompt")) {
                                            // 时间节流，记录本次成功请求
                                            ThrottleUtil.saveRequestTime(TAG);
                                            // The local url in fetchNotice shadows the field, so
                                            // the outer-class qualifier is needed to key the cache
                                            // by the bare endpoint rather than the signed URL.
                                            PrefsHolder.getInstance().putString(NoticeInfoManager.this.url, jsonString);
                                        }
                                        // A code "1" reply without listPrompt is still parsed,
                                        // giving an empty map, but is not cached. Any other code
                                        // leaves the map null, so the getters later fall back to
                                        // the cache.
                                        parseNotice(jsonString);
                                    }
                                }
                                else {
                                    // 从本地缓存里面获取内容
                                    loadCachedNotice();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.error(TAG, "getNotice fail");
                            // 从本地缓存里面获取内容
                            loadCachedNotice();
                        }
                    });
            BaseVolleyApplication.getInstance().addRequest(request);
        }
        else{
            // 从本地缓存里面获取内容
            loadCachedNotice();
        }
	}

	/**
	 * Adds each promptCode-to-promptContext pair to the map, creating the map if it is null. A
	 * duplicate code keeps the later text, and a JSON parse failure leaves whatever map existed,
	 * which is empty if it was just created.
	 */
	private void parseNotice(String jsonString) {
		try {
			if (promptMap == null)
				promptMap = new HashMap<String, String>();
			JSONObject jObject = new JSONObject(jsonString);
			String code = jObject.optString("code");
			String msg = jObject.optString("msg");
			Logger.info(TAG, msg);
			// 如果返回1，解析和写入数据
			if ("1".equals(code)) {
				if (jObject.has("listPrompt")) {
					JSONArray jsonArray = jObject.optJSONArray("listPrompt");
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jObjectItem = jsonArray.optJSONObject(i);
						String promptContext = jObjectItem
								.optString("promptContext");
						String promptCode = jObjectItem.optString("promptCode");
						promptMap.put(promptCode, promptContext);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadCachedNotice() {
		// 从本地缓存里面获取内容
		String cachedNoticeInfo = PrefsHolder.getInstance()
				.getString(url, "");
		// When nothing is cached, the default empty string is not valid JSON, so parseNotice
		// leaves an empty map instead of null.
		parseNotice(cachedNoticeInfo);
	}

	/**
	 * 给指定的 TextView 显示详情文案
	 * 
	 * @param promptCode
	 *            显示的代码
	 * @param tv
	 *            用于显示详情文案的控件
	 */
	public void showNotice(String promptCode, TextView tv) {
		// Locks on the TAG string so this lazy load and lookup cannot interleave with getNotice;
		// fetchNotice's callbacks do not take this lock.
		synchronized (TAG) {
			try {
				// 内存中没有内容时，加载本地缓存
				if (promptMap == null)
					loadCachedNotice();
				// A code that is missing from a non-empty map gives null, which is passed to
				// setText; an empty map leaves the view unchanged.
				if (promptMap != null && promptMap.size() > 0) {
					String showText = promptMap.get(promptCode);
					tv.setText(showText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取指定的promptCode代码的详情文案
	 * 
	 * @param promptCode
	 *            显示的代码
	 * @return 返回的详情文案
	 */
	public String getNotice(String promptCode) {
		String showText = "";
		synchronized (TAG) {
			try {
				// 内存中没有内容时，加载本地缓存
				if (promptMap == null)
					loadCachedNotice();
				// Returns "" when the map is empty, and null when the map has entries but not this
				// code.
				if (promptMap != null && promptMap.size() > 0)
					showText = promptMap.get(promptCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return showText;
	}

	/**
	 * Signs appKey, time, platform "1", version and the constant suffix, in that order, and adds a
	 * random long that is new on each call.
	 */
	private String buildRequestUrl() {
		Map<String, String> requestHeader = new HashMap<String, String>();
		String timeString = DateUtil.formatDate(new Date());
		String initialVector = "YOUR_PKEY_SALT";
		String appVersion = DeviceInfoUtils.getVersionName(BaseVolleyApplication.appContext);
		String appKey = DeviceInfoUtils.getAppKey(BaseVolleyApplication.appContext);
		String platformSource = "1";
		String pkey = HashUtils
				.hash(appKey + timeString + platformSource + appVersion + initialVector);
		String random = String.valueOf(new Random().nextLong());

		requestHeader.put("random", random);
		requestHeader.put("platformSource", platformSource);
		requestHeader.put("appkey", appKey);
		requestHeader.put("version", appVersion);
		requestHeader.put("time", timeString);
		requestHeader.put("pkey", pkey);


		String requestUrl = StringUtil.buildUrl(url,
				requestHeader);
		return requestUrl;
	}

	/**
	 * Drops the static instance so the next getInstance creates a new manager; this object's map
	 * is cleared too, so a held reference reloads from the cache on its next lookup.
	 */
	public void reset() {
		instance = null;
		promptMap = null;
	}

}
