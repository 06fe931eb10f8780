/*
 * Volley request whose URL, tag and form parameters are taken from a RequestBuilder once, in the
 * constructor; the response body is decoded to a String and passed to the listener unparsed.
 */
package com.obdera.basemodule.login.request2;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.basemodule.login.request.RequestBuilder;
import com.obdera.framework.config.BuildParams;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley request of the login module: URL, tag and form parameters come from the app's
 * RequestBuilder for the given params; the answer is handed on as text.
 */
public class LoginRequest extends Request<Object> {

    private final Response.Listener<Object> listener;
    private final Map<String, String> params;

    public LoginRequest(int method, RequestBuilder builder, BuildParams buildParams,
                        Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(method, builder.getUrl(buildParams), errorListener);
        this.listener = listener;
        // The parameter map is built once here and returned as is by getParams whenever Volley
        // encodes the body.
        this.params = builder.getParams(buildParams);
        // The tag lets callers cancel matching requests through the queue's cancelAll.
        setTag(builder.getTag(buildParams));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the Content-Type header, with UTF-8 when none is given; the cache
        // headers are kept so Volley can cache the response.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        return Response.success((Object) new String(response.data, Charset.forName(charset)),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }
}
