/*
 * A GET VolleyRequest for the given URL, logging the URL on construction.
 */
package com.obdera.framework.provider.net;

import com.obdera.dlconfig.util.log.Logger;

public class JsonGetRequest extends VolleyRequest {

    private final static String TAG = "JsonGetRequest";

    public JsonGetRequest(String url) {
        super(Method.GET, url);
        Logger.i(TAG, "url=%s", url);
    }

}
