/*
 * Asks the management API for one server address plus an accompanying message, as a Volley string
 * request. getUrl signs a fixed platform value with the current time. It adds the school, site,
 * app version name and a cdn flag, and rebuilds all of this on every call. parseNetworkResponse
 * accepts only JSON whose code is 1. It gives the listener one string, "serverIp#msg", where msg
 * comes from the JSON text stored in timeParam. Callers must split that string on '#'.
 */
package com.obdera.classroom.cdelplayer.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.dlconfig.config2.SiteIdUtil;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerIpRequest extends StringRequest {
	/**
	 * Defaults to empty, so the one-argument constructor puts an empty value rather than null
	 * under schoolID.
	 */
	private String schoolId = "";
	private final String logTag = "GetIPRequest";

	public ServerIpRequest(Response.Listener<String> listener, Response.ErrorListener errListener) {
		super(Method.GET, "", listener, errListener);
	}

	public ServerIpRequest(String schoolId, Response.Listener<String> listener,
			Response.ErrorListener errListener) {
		super(Method.GET, "", listener, errListener);
		this.schoolId = schoolId;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String data = "";
		try {
			data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			data = new String(response.data);
		}
		JSONObject json = null;
		try {
			Logger.info(logTag, data);
			json = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}

		// A missing or non-numeric code reads as 0 and fails like any other value besides 1.
		int code = json.optInt("code");
		if (code != 1) {
			return Response.error(new VolleyError("获取单个IP失败"));
		}

		String serverIp = json.optString("serverIp");
		String allowControl = "";
		// timeParam holds a JSON object encoded as a string. If it is missing, optString gives "",
		// parsing throws, and allowControl stays empty.
		try {
			JSONObject timeObj = new JSONObject(json.optString("timeParam"));
			allowControl = timeObj.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, serverIp "a.example" and msg "ok" give "a.example#ok"; with no usable
		// timeParam the result is "a.example#".
		return Response.success(serverIp + "#" + allowControl,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// 获取当前时间
		String curtime = DateUtil.formatDate(new Date());
		// The signed text starts with "1", the same value sent as platformSource below.
		String pkeyStr = "1" + curtime + "YOUR_SERVER_IP_SALT";
		String pkey = HashUtils.hash(pkeyStr);
		params.put("time", curtime);
		params.put("platformSource", "1");
		params.put("pkey", pkey);
		params.put("schoolID", schoolId);
		params.put("siteID", SiteIdUtil.getSiteId());
		// The version name is read from the application context each time the URL is built.
		params.put("version", DeviceInfoUtils.getVersionName(BaseApplication.appContext));
		// 开启CDN
		params.put("cdn", "1");
		String url = StringUtil.buildUrl("http://manage.example/analysisApi/getServerIP.shtm", params);
		return url;
	}

}
