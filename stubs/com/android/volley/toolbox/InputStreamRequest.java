// Stand-in for a member of the company fork of Volley (toolbox.InputStreamRequest); stock Volley
// 1.2.1 lacks it. A GET request whose response body reaches the listener as an InputStream.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class InputStreamRequest extends Request<InputStream> {

    private final Response.Listener<InputStream> listener;

    public InputStreamRequest(String url, Response.Listener<InputStream> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return Response.<InputStream>success(new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        listener.onResponse(response);
    }
}
