/*
 * Sends a POST to a fixed portal endpoint with a signed set of form fields for a user id and mid,
 * then parses the XML reply into ContentValues. Volley calls getUrl and getParams to build the
 * request, parseNetworkResponse to turn the body into values, and deliverResponse to hand those
 * values to the success listener. Parse failures become Response.error and go to the error
 * listener instead.
 */
package com.obdera.startup.provider;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 提交校验网络请求
 */
public class ChangeMidRequest extends Request {
	private String url = "http://portal.example/interface/changeMid.php";
	private Context context;
	private String ssoUid, mid, appName;
	private Response.Listener<ContentValues> successListener;

	public ChangeMidRequest(Context context, String ssoUid, final String mid,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> successListener) {
		// The empty URL passed to the superclass is not what getUrl reports, because getUrl is
		// overridden to return the field.
		super(Method.POST, "", errorListener);
		this.context = context;
		this.ssoUid = ssoUid;
		this.mid = mid;
		appName = BaseVolleyApplication.appKey;
		this.successListener = successListener;

	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(
			NetworkResponse response) {

		try {
			// The body is decoded with the charset named in the response headers; a null response
			// leaves the string null, and parseXml then returns null.
			String jsonString = response != null ? new String(response.data,
					HttpHeaderParser.parseCharset(response.headers)) : null;
			ContentValues result = parseXml(jsonString);
			return Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			// Any failure, including the RuntimeException thrown by parseXml, becomes an error
			// response.
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		deliverValues((ContentValues) response);
	}

	protected void deliverValues(ContentValues response) {
		if (successListener != null)
			successListener.onResponse(response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		// 密钥
		String secret = "android";
		String code = "YOUR_MEMBER_KEY";
		// pkey hashes ssoUid, mid, appName, the value above and the constant suffix, in that
		// order. For example, "u", "m" and "a" give hash("umaandroid" + suffix).
		String pkey = HashUtils.hash(ssoUid + mid + appName + secret + "YOUR_PKEY_SALT");
		map.put("memberlevel", secret);
		map.put("memberkey", code);
		map.put("ssouid", ssoUid);
		map.put("mid", mid);
		map.put("appname", appName);
		map.put("version", DeviceInfoUtils.getVersionName(context));
		map.put("pkey", pkey);
		return map;
	}

	@SuppressWarnings("null")
	private ContentValues parseXml(String jsonString) {
		XmlPullParser parser = Xml.newPullParser();
		ContentValues values = null;
		if (jsonString != null) {
			try {
				parser.setInput(new ByteArrayInputStream(jsonString.getBytes()),
						"utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The map is created at START_DOCUMENT, which is the parser's first event,
						// so the tag handling below has a map to write into.
						values = new ContentValues();
						break;
					case XmlPullParser.START_TAG:
						// Only code and msg elements are read; nextText consumes their text, and a
						// repeated tag overwrites the earlier value.
						if (parser.getName().equals("code")) {
							values.put("code", parser.nextText());
						} else if (parser.getName().equals("msg")) {
							values.put("msg", parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// Rethrown unchecked so that the catch in parseNetworkResponse turns it into a
				// Volley error.
				throw new RuntimeException(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		return values;
	}

}
