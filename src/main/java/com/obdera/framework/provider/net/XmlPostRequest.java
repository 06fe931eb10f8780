/*
 * Posts a raw XML string body with a UTF-8 text/xml content type. The response comes back through
 * the inherited VolleyRequest callback path.
 */
package com.obdera.framework.provider.net;

import com.android.volley.AuthFailureError;
import com.obdera.dlconfig.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class XmlPostRequest extends VolleyRequest {

    private static final String TAG = "XmlPostRequest";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Defaults to empty, so a request sent without setBody posts zero bytes.
     */
    private String body = "";

    private static final String HEADER_CHARSET = "Charset";

    /**
     * 默认的ContentType
     */
    private static final String DEFAULT_CONTENT_TYPE = "text/xml; charset=UTF-8";

    public XmlPostRequest(String url) {
        super(Method.POST, url);
        Logger.i(TAG, "url=%s", url);
    }

    public void setBody(String mBody) {
        this.body = mBody;
    }

    /**
     * 设置header
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Replaces VolleyRequest's headers entirely, so XML posts carry no User-Agent header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_CHARSET, "UTF-8");
        headers.put(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Encoded with the platform default charset. setBody must not receive null, since this
        // calls getBytes on the body.
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return DEFAULT_CONTENT_TYPE;
    }

}
