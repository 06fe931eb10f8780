/*
 * Carries the URL, action, parameter map, id and retry count of one HTTP call and derives a hash
 * signature from the parameters and action. The constructor copies the WeakHashMap's keys into a
 * strong set so entries stay alive with this object.
 */
package com.talvivel.ruidaschool.common.net;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * http的请求消息
 */
public class RequestParams {

    private String      action;//请求的类型
    private String      url;//请求的url
    private WeakHashMap params;//请求的参数
    /**
     * Snapshot taken at construction; keys added to the map later are not held.
     */
    private Set         paramKeys;//参数键的强引用，防止被回收
    private Integer     requestId;//划分请求的Id
    private String tag;

    public int getRetryCount() {
        return retryCount;
    }

    public RequestParams setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    private int retryCount;

    private RequestParams() {
    }

    public RequestParams(Integer requestId, String url, String action, WeakHashMap params) {
        this.action = action;
        this.url = url;
        this.params = params;
        this.paramKeys = params == null ? null : new HashSet(params.keySet());
        this.requestId = requestId;
        // Public construction defaults to two retries; the private constructor leaves 0.
        this.retryCount = 2;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }

    // 拼接除 time、ltime、pkey、random 外的参数和 action 生成签名
    public String buildSign() {
        // Example: params {uid=7, time=99} with action list gives uid7list before hashing, time
        // being skipped; entries follow the map's iteration order, and with null params the action
        // is not appended.
        String orginString = "";
        if (params != null) {
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) params.entrySet()) {
                if (!"time".equals(entry.getKey()) && !"ltime".equals(entry.getKey()) && !"pkey".equals(entry.getKey()) && !"random".equals(entry.getKey())) {
                    orginString = orginString + entry.getKey() + entry.getValue();
                }
            }
            orginString += action;
        }
        return HashUtils.hash(orginString);
    }

    public WeakHashMap getParams() {
        return params;
    }

    public Integer getRequestId() {
        return requestId;
    }
}
