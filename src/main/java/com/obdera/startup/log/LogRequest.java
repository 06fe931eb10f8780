/*
 * Volley POST request that sends one log entry as form fields to a fixed insertLog URL and passes
 * the decoded response body to an optional listener. getParams builds the fields when the request
 * is sent. They include a pkey hash over the device id, app key, type, time and a fixed suffix, so
 * each request carries a fresh timestamp.
 */
package com.obdera.startup.log;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class LogRequest extends Request<String>
{
  public static final String INSERT_LOG_URL = "https://manage.mobile.example/analysisApi/log/insertLog.shtm";
  private String content;
  private Context context;
  private com.android.volley.Response.Listener<String> listener;
  private String type;

  public LogRequest(Context context, String type, String content, com.android.volley.Response.ErrorListener errorListener, com.android.volley.Response.Listener<String> listener)
  {
    // Method 1 is Volley's POST. The empty URL is never used because getUrl is overridden to
    // return the fixed address.
    super(1, "", errorListener);
    this.type = type;
    this.content = content;
    this.context = context;
    this.listener = listener;
  }

  protected void deliverResponse(String response)
  {
    notifyListener(response);
  }

  protected Map<String, String> getParams()
    throws AuthFailureError
  {
    // The same time value goes into both the hash input and the time field, so the two match.
    String time = DateUtil.now();
    HashMap params = new HashMap();
    String deviceId = DeviceInfoUtils.getDeviceId(this.context);
    String versionName = DeviceInfoUtils.getVersionName(this.context);
    String appKey = DeviceInfoUtils.getAppKey(this.context);
    // The hash input is joined in this order: deviceId, appKey, type, time, then the suffix.
    // Reordering it changes the hash.
    params.put("pkey", HashUtils.hash(deviceId + appKey + this.type + time + "<PKEY_SALT>"));
    params.put("deviceid", deviceId);
    params.put("versionname", versionName);
    params.put("appkey", appKey);
    params.put("content", this.content);
    params.put("type", this.type);
    params.put("time", time);
    return params;
  }

  public String getUrl()
  {
    return "https://manage.mobile.example/analysisApi/log/insertLog.shtm";
  }

  protected Response<String> parseNetworkResponse(NetworkResponse networkResponse)
  {
    try
    {
      // The body is decoded with the charset named in the response headers, and cache headers are
      // parsed from the same response.
      return Response.success(networkResponse != null
          ? new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers)) : "",
          HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
    catch (Exception e)
    {
      // Any decoding failure goes to the error listener as a VolleyError instead of being thrown.
      return Response.error(new VolleyError(e));
    }
  }

  protected void notifyListener(String response)
  {
    // With a null listener the response is dropped without notice.
    if (this.listener != null)
      this.listener.onResponse(response);
  }
}
