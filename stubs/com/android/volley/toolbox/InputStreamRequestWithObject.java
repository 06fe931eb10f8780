// Stand-in for a member of the company fork of Volley (toolbox.InputStreamRequestWithObject);
// stock Volley 1.2.1 lacks it. Subclasses read the response body as an InputStream in
// deliverResponse and hand what they make of it to successListener.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class InputStreamRequestWithObject extends Request<InputStream> {

    protected final Response.Listener<String> successListener;

    public InputStreamRequestWithObject(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.successListener = listener;
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return Response.<InputStream>success(new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected abstract void deliverResponse(InputStream stream);
}
