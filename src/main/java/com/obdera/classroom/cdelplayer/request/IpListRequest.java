/*
 * Fetches a server IP list as a Volley string request. getUrl builds a signed GET address from the
 * device id, the optional school id, the site id and the current time. parseNetworkResponse turns
 * the JSON reply into the text of its "ip" field. The superclass gets an empty URL, so the real
 * address comes only from getUrl. getUrl is rebuilt on every call, which gives a fresh time and
 * signature each time. A body that is not JSON, or a code other than 1, reaches the error listener
 * instead of the success listener.
 */
package com.obdera.classroom.cdelplayer.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.dlconfig.config2.SiteIdUtil;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取IP列表的请求类
 */
public class IpListRequest extends StringRequest {
	private String deviceId;
	private String schoolId;
	private final String logTag = "GetIPsRequest";

	/**
	 * With this form schoolId stays null, and getUrl still puts it under schoolID.
	 */
	public IpListRequest(String deviceID, Response.Listener<String> listener,
			Response.ErrorListener errListener) {
		super(Method.GET, "", listener, errListener);
		this.deviceId = deviceID;
	}

	public IpListRequest(String deviceID, String schoolId,
			Response.Listener<String> listener, Response.ErrorListener errListener) {
		super(Method.GET, "", listener, errListener);
		this.deviceId = deviceID;
		this.schoolId = schoolId;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String data = "";
		try {
			// The charset comes from the Content-Type header; if it is unsupported, the platform
			// default charset decodes the bytes instead.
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

		// optInt gives 0 when "code" is missing or not numeric, so such a reply is treated as a
		// failure.
		int code = json.optInt("code");
		if (code != 1) {
			return Response.error(new VolleyError("获取IP列表失败"));
		}
		String ips = json.optString("ip");
		return Response.success(ips, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();		
		String curtime = DateUtil.formatDate(new Date());
		// pkey is the hash of device id, time and a fixed salt, in that order. The same curtime is
		// sent as ptime, so both values must come from this single call.
		String temp = deviceId + curtime + "YOUR_IP_LIST_SALT";
		String pkey = HashUtils.hash(temp);
		params.put("ptime", curtime);
		params.put("deviceID", deviceId);
		params.put("platformSource", "1");
		params.put("pkey", pkey);
		params.put("schoolID", schoolId);
		params.put("siteID", SiteIdUtil.getSiteId());
		String url = "http://manage.example/analysisApi" + "/getiplist.shtm";
		return StringUtil.buildUrl(url, params);
	}

}
