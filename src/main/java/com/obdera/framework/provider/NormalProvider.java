/*
 * Sends one JSON GET or POST request built in the constructor and passes the raw response text or
 * failure description to subclass handlers. The provider registers itself as the request's
 * callback, so execute only hands the request to the application's queue.
 */
package com.obdera.framework.provider;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.provider.net.JsonGetRequest;
import com.obdera.framework.provider.net.JsonPostRequest;
import com.obdera.framework.provider.net.NetCallback;
import com.obdera.framework.provider.net.VolleyRequest;

import java.util.Map;

public abstract class NormalProvider implements NetCallback {

    private String logTag = "NormalProvider";
    VolleyRequest request;

    /**
     * @param type   0 get请求 1 post请求
     * @param url    请求地址
     * @param params 请求参数
     */
    public NormalProvider(int type, String url, final Map<String, String> params) {
        // 0 selects GET and 1 selects POST; any other value falls back to GET, so type 2 builds a
        // JsonGetRequest.
        if (type == 0) {
            request = new JsonGetRequest(url);
        } else if (type == 1) {
            request = new JsonPostRequest(url) {
                @Override
                public Map<String, String> buildParams() {
                    // Null params are only logged, then returned unchanged as the POST parameters.
                    if (params == null) {
                        Logger.e(logTag, "未设置params");
                    }
                    return params;
                }

            };
        } else {
            request = new JsonGetRequest(url);
        }
        // Routes Volley's success and failure through onSuccess and onFailure below to the
        // abstract handlers.
        request.setCallback(this);
    }

    public void execute() {
        BaseVolleyApplication.getInstance().addRequest(request);
    }

    @Override
    public void onSuccess(String result) {
        handleSuccess(result);
    }

    @Override
    public void onFailure(String result) {
        handleFailure(result);
    }

    /**
     * 处理返回结果
     */
    public abstract void handleSuccess(String result);

    /**
     * 处理异常
     */
    public abstract void handleFailure(String result);
}
