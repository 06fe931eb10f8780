/*
 * Adds the AppConfig COMMON_PARAMS map, an authorization header and a User-Agent header to OkHttp
 * requests. GET requests receive the map entries as query parameters. POST form bodies are rebuilt
 * with the entries after the original fields, and other POST bodies receive only the headers. Both
 * methods return the request untouched when the config value is missing or is not a Map.
 */
package com.talvivel.ruidaschool.network;

import android.net.Uri;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

public class CommonParamsHelper {
    /**
     * Never reassigned in this class, so every rewritten request carries this value as its
     * User-Agent header.
     */
    private static String userAgent = "";
    /**
     * Read once at class initialization; later calls reuse this value.
     */
    private static String authToken = DeviceInfoUtils.getAuthorization();

    public static Request addCommonParamsToGet(Request request) {
        String requestUrl = request.url().toString();

        Object commonParams = AppConfig.getValue("COMMON_PARAMS");
        if (commonParams == null || !(commonParams instanceof Map)) {
            return request;
        }
        Map params = (Map<String, String>) commonParams;
        // 给url添加公共参数
        if (requestUrl != null) {
            Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
            Set<Map.Entry> entries = params.entrySet();
            for (Map.Entry entry : entries) {
                // Keys and values are cast to String, so any other type throws ClassCastException.
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            String newUrl = builder.toString();
            // addHeader appends, so a request that already has an authorization header ends up
            // with two.
            request = request.newBuilder()
                    .addHeader("authorization", authToken)
                    .addHeader("User-Agent", userAgent)
                    .url(newUrl)
                    .build();
        }
        return request;
    }

    public static Request addCommonParamsToPost(Request request) {

        Object commonParams = AppConfig.getValue("COMMON_PARAMS");
        if (commonParams == null || !(commonParams instanceof Map)) {
            return request;
        }
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();

            //把原来的参数添加到新的构造器
            for (int i = 0; i < formBody.size(); i++) {
                // addEncoded keeps the original fields as already encoded, while add below encodes
                // the new ones, so nothing is encoded twice.
                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            //添加公共参数
            Map commonMap = (Map) commonParams;
            // An empty map returns the original request without the headers, unlike the GET path,
            // which adds them even then.
            if (commonMap.size() <= 0) {
                return request;
            }
            Set<Map.Entry<String, String>> entrys = commonMap.entrySet();
            for (Map.Entry<String, String> param : entrys) {
                bodyBuilder.add(param.getKey().toString(), param.getValue().toString());
            }
            formBody = bodyBuilder.build();
            request = request.newBuilder()
                    .addHeader("authorization", authToken)
                    .addHeader("User-Agent", userAgent)
                    .post(formBody)
                    .build();
        } else {
            // 给header添加公共头
            request = request.newBuilder()
                    .addHeader("authorization", authToken)
                    .addHeader("User-Agent", userAgent)
                    .build();
        }
        return request;
    }
}
