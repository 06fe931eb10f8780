/*
 * Sends a signed GET request to the upgrade endpoint and reports the result through
 * UpdateCallback. A response with code "1" is parsed and passed to onResult. Any other code,
 * unparseable JSON or a Volley error goes to onError. The request is queued on the application's
 * Volley queue, so the callback arrives asynchronously.
 */
package com.obdera.startup.update;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级接口
 * 
 * 
 */
public class UpdateRequest
{
    private final String requestUrl = "https://api.update-service.example/analysisApi/upgrade/constraintUpgradeNew.shtm";

    /**
     * 检查更新
     * 
     * @param callback
     *            回调
     */
    public void requestUpdate(String uid, final UpdateCallback callback)
    {

        String time = DateUtil.format(new Date());
        String versionCode = DeviceInfoUtils.getVersionCode(BaseVolleyApplication.appContext);
        // The signature covers the same versioncode and time values that are sent alongside it, so
        // both must come from this one call.
        String pkey = HashUtils.hash(versionCode + time + "YOUR_PKEY_SALT");
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", DeviceInfoUtils.getAppKey(BaseVolleyApplication.appContext));
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        params.put("versioncode", versionCode);

        String url = StringUtil.buildUrl(requestUrl, params);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing code, so such a response goes to onError
                    // instead of throwing.
                    String code = jsonObject.optString("code");
                    if (code.equals("1"))
                    {
                        UpdateInfo updateInfo = UpdateResponseParser.parse(jsonObject);
                        callback.onResult(updateInfo);
                    }
                    else
                    {
                        callback.onError();
                    }

                }
                catch (JSONException e)
                {
                    // Malformed JSON is reported the same way as a server-side failure.
                    e.printStackTrace();
                    callback.onError();
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP errors are not told apart; the caller only ever sees onError.
                callback.onError();

            }
        });
        BaseVolleyApplication.getInstance().addRequest(request);
    }
}
