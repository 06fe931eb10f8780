/*
 * Enumerates the login-related endpoints as BuildParams, each constant carrying a description, a
 * parameter map, an HTTP method and a temporary URL for the RequestBuilder to read. Since enum
 * constants are singletons, these values persist and are shared across every request built from
 * the same constant.
 */
package com.obdera.basemodule.login.request;

import com.obdera.framework.config.BuildParams;

import java.util.HashMap;
import java.util.Map;

public enum ApiRequest implements BuildParams {

    /**
     * 登录：用户登录
     */
    USER_LOGIN("用户登录"),

    /**
     * 登录：检查用户名
     */
    USERNAME_CHECK("检查用户名"),

    /**
     * 获取用户离线时长
     */
    OFFLINE_TIME("离线时长");
    private String desc = "";
    private String tempUrl = "";
    private HashMap<String, String> map;

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    ApiRequest(String desc) {
        this.desc = desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Before any parameter is added this returns a fresh empty map on each call, so writes to
        // it are not kept.
        if (map == null)
            return new HashMap<>();
        return map;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // Re-adding a key replaces its value, so repeated logins overwrite userName and
            // userPsw.
            if (map.containsKey(key)) {
                map.remove(key);
            }
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Unset by default, so getMethod returns 0 until setMethod is called.
     */
    private int Method;


    public int getMethod() {
        return Method;
    }

    public void setMethod(int method) {
        Method = method;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }
}
