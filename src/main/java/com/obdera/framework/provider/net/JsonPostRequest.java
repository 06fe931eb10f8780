/*
 * A POST VolleyRequest whose form parameters come from buildParams, which each subclass supplies.
 */
package com.obdera.framework.provider.net;

import com.android.volley.AuthFailureError;
import com.obdera.dlconfig.util.log.Logger;

import java.util.Map;

public abstract class JsonPostRequest extends VolleyRequest {

    private static final String TAG = "JsonPostRequest";

    public JsonPostRequest(String url) {
        super(Method.POST, url);
        Logger.i(TAG, "url=%s", url);
    }

    /**
     * 由子类提供post请求参数
     */
    public abstract Map<String, String> buildParams();

    /**
     * Volley asks getParams for the POST body parameters, and this defers to buildParams every
     * time it is asked.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return buildParams();
    }
}
