/*
 * Adapts a Volley Request to the framework's NetCallback. Responses are decoded to a String and
 * passed to onSuccess, and errors are reduced to a message and passed to onFailure. A null
 * callback makes both outcomes silent. Extra params are only stored here, and BaseProvider reads
 * them into its task headers.
 */
package com.obdera.framework.provider.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class VolleyRequest extends Request {

    private NetCallback callback; // 若有调用端，开启这个回调
    private Map<String, String> extraParams;

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Falls back to "request fail" when the error or its message is null.
            String message = "request fail";
            try {
                if (error != null && error.getMessage() != null) {
                    message = error.getMessage().toString();
                }
            } catch (Exception e) {

            }
            if (callback != null) {
                callback.onFailure(message);
            }

        }

    };

    public VolleyRequest(int method, String url) {
        // The null error listener sends Volley errors through the deliverError override instead of
        // Volley's own listener path.
        super(method, url, null);
    }

    /** errorListener is assigned only after super(), so errors are handed to it here. */
    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    public void setCallback(NetCallback callback) {
        this.callback = callback;
    }

    public NetCallback getCallback() {
        return this.callback;
    }

    protected void notifySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Charset comes from the response headers, with Volley's default when none is named.
            // An unsupported charset name drops to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Passing the parsed cache headers lets Volley's cache honour the server's caching rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        // parseNetworkResponse always yields a String, so this cast holds.
        String str = (String) response;
        notifySuccess(str);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Sends the platform's http.agent property, or an empty value when the property is unset.
        headers.put("User-Agent", System.getProperty("http.agent", ""));
        return headers;
    }
}
