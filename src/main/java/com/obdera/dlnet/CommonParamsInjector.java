/*
 * Adds the shared parameters stored in AppConfig under "COMMON_PARAMS" to outgoing OkHttp
 * requests, appending them to the query string or to a form body, and attaches authorization and
 * User-Agent headers along with them. NetworkInterceptor picks the URL variant for GET and the
 * form variant for POST. When no map is stored under that key, the request is returned unchanged,
 * without the headers.
 */
package com.obdera.dlnet;

import android.net.Uri;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class CommonParamsInjector {


    /**
     * Both values are read once, when the class is first initialised, and are reused for every
     * request, so later changes to what DeviceInfoUtils returns are not picked up.
     */
    private static String authToken = DeviceInfoUtils.getAuthorization();
    private static String userAgent = DeviceInfoUtils.getUserAgent();

    /**
     * 拼接到url中
     */
    public static Request addCommonParamsToUrl(Request request) {
        String url = request.url().toString();

        Object commonParams = AppConfig.getValue("COMMON_PARAMS");
        // A missing value or a value of any other type leaves the request untouched.
        if (commonParams != null && commonParams instanceof Map) {
            Map<String, String> params = (Map<String, String>) commonParams;
            if (url != null) {
                // appendQueryParameter adds a parameter rather than replacing one, so a key
                // already in the URL appears twice: "?a=1" with a common parameter a=2 gives
                // "?a=1&a=2".
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder.appendQueryParameter(key, value);
                }
                String finalUrl = builder.toString();
                // addHeader also appends, so a request that already carries an authorization
                // header ends up with two.
                request = request.newBuilder().addHeader("authorization", authToken).addHeader("User-Agent", userAgent).url(finalUrl).build();
            }
        }
        return request;
    }

    /**
     * 拼接到表单body中
     */
    public static Request addCommonParamsToForm(Request request) {
        Object commonParams = AppConfig.getValue("COMMON_PARAMS");
        if (commonParams != null && commonParams instanceof Map) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder();
                FormBody body = (FormBody) request.body();

                //将以前的参数添加
                for (int i = 0; i < body.size(); i++) {
                    // Existing fields are copied with addEncoded so their already encoded form is
                    // not encoded again; the common params added below go through add and are
                    // encoded once.
                    builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                }

                Map<String, String> params = (Map<String, String>) commonParams;
                // An empty map leaves a form request exactly as it was, with no extra headers,
                // unlike the non-form branch below.
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.add(entry.getKey().toString(), entry.getValue().toString());
                    }
                    body = builder.build();
                    request = request.newBuilder().addHeader("authorization", authToken).addHeader("User-Agent", userAgent).post(body).build();
                }
            } else {
                // Bodies that are not forms, such as JSON, and requests with no body keep their
                // content; only the two headers are added.
                request = request.newBuilder().addHeader("authorization", authToken).addHeader("User-Agent", userAgent).build();
            }
        }
        return request;
    }

}
