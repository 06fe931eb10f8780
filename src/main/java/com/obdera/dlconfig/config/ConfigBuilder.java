/*
 * Key-value store for app configuration. Every setter writes into one static HashMap and returns
 * this so calls can be chained, and getValue reads any entry with a cast taken from the caller's
 * target type. The single instance is created lazily with double-checked locking on a volatile
 * field, and its constructor seeds CONFIG_READY as false and RETRY_TIMES as 3. Because the map is
 * static, writes through any reference go into the same map. checkConfigReady throws until
 * markConfigReady has stored true.
 */
package com.obdera.dlconfig.config;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.dlconfig.callback.ConfigCallback;
import com.obdera.dlconfig.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class ConfigBuilder {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance once
     * another thread has set it.
     */
    private static volatile ConfigBuilder instance = null;
    private static final int DEFAULT_RETRY_TIMES = 3;

    /**
     * The private constructor runs once, so the defaults are written once; a later setRetryTimes
     * or put replaces them.
     */
    private static final HashMap<Object, Object> CONFIG_MAP = new HashMap<>();

    static ConfigBuilder getInstance() {
        if (instance == null) {
            synchronized (ConfigBuilder.class) {
                if (instance == null) {
                    instance = new ConfigBuilder();
                }
            }
        }
        return instance;
    }

    private ConfigBuilder() {
        CONFIG_MAP.put(ConfigKeys.CONFIG_READY, false);
        CONFIG_MAP.put(ConfigKeys.RETRY_TIMES, DEFAULT_RETRY_TIMES);
    }

    final HashMap<Object, Object> getConfigMap() {
        return CONFIG_MAP;
    }

    public final void markConfigReady() {
        CONFIG_MAP.put(ConfigKeys.CONFIG_READY, true);
    }

    /**
     * Accepts any key, including ones the typed setters use, so it can overwrite their values or
     * the ready flag.
     */
    public ConfigBuilder put(Object key, Object value) {
        CONFIG_MAP.put(key, value);
        return this;
    }

    public final ConfigBuilder setLoaderDelayed(long delayed) {
        CONFIG_MAP.put(ConfigKeys.LOADER_DELAYED, delayed);
        return this;
    }

    public final ConfigBuilder setWeChatAppId(String weChatAppId) {
        CONFIG_MAP.put(ConfigKeys.WE_CHAT_APP_ID, weChatAppId);
        return this;
    }

    public final ConfigBuilder setWeChatAppSecret(String weChatAppSecret) {
        CONFIG_MAP.put(ConfigKeys.WE_CHAT_APP_SECRET, weChatAppSecret);
        return this;
    }

    public final ConfigBuilder setActivity(Activity activity) {
        CONFIG_MAP.put(ConfigKeys.ACTIVITY, activity);
        return this;
    }

    public ConfigBuilder setJavascriptInterface(String interfaceName) {
        CONFIG_MAP.put(ConfigKeys.JAVASCRIPT_INTERFACE, interfaceName);
        return this;
    }


    public ConfigBuilder setCommonParams(Map<String, String> params) {
        CONFIG_MAP.put(ConfigKeys.COMMON_PARAMS, params);
        return this;
    }

    public ConfigBuilder setLoadingText(String text) {
        CONFIG_MAP.put(ConfigKeys.LOADING_TEXT, text);
        return this;
    }

    public ConfigBuilder setRetryTimes(int retryTimes) {
        CONFIG_MAP.put(ConfigKeys.RETRY_TIMES, retryTimes);
        return this;
    }

    public ConfigBuilder setTimeOutSeconds(int timeOutSeconds) {
        CONFIG_MAP.put(ConfigKeys.TIME_OUT_SECONDS, timeOutSeconds);
        return this;
    }

    private void checkConfigReady() {
        Boolean isReady = (Boolean) CONFIG_MAP.get(ConfigKeys.CONFIG_READY);
        // The stored Boolean is unboxed here. The flag exists once the constructor has run, which
        // it must have before this instance method can be called.
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    public final ConfigBuilder setJsCallBack(ResultCallback callBack) {
        CONFIG_MAP.put(ConfigKeys.JS_CALL_BACK, callBack);
        return this;
    }

    public final ConfigBuilder setX5WebViewInterceptor(ConfigCallback interceptor) {
        CONFIG_MAP.put(ConfigKeys.X5WEBVIEW_INTERCEPTOR, interceptor);
        return this;
    }

    public ConfigBuilder setAppKey(String appKey) {
        CONFIG_MAP.put(ConfigKeys.APP_KEY, appKey);
        return this;
    }

    public ConfigBuilder setAppSecret(String appSecret) {
        CONFIG_MAP.put(ConfigKeys.APP_SECRET, appSecret);
        return this;
    }

    public ConfigBuilder setResultCallback(ResultCallback callback) {
        CONFIG_MAP.put(ConfigKeys.RESULT_CALLBACK, callback);
        return this;
    }

    public ConfigBuilder setSignType(int signType) {
        CONFIG_MAP.put(ConfigKeys.SIGN_TYPE, signType);
        return this;
    }

    public ConfigBuilder setAppName(String appName) {
        // TextUtils.isEmpty treats null and "" the same, and both throw before anything is stored;
        // setAppFlag below follows the same rule.
        if (TextUtils.isEmpty(appName)) {
            throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
        }
        CONFIG_MAP.put(ConfigKeys.APP_NAME, appName);
        return this;
    }

    public ConfigBuilder setAppFlag(String appFlag) {
        if (TextUtils.isEmpty(appFlag)) {
            throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
        }
        CONFIG_MAP.put(ConfigKeys.APP_FLAG, appFlag);
        return this;
    }

    /**
     * A missing key returns null. If the stored type does not match, the cast fails at the
     * caller's assignment, not inside this method.
     */
    final <T> T getValue(Object key) {
        return (T) CONFIG_MAP.get(key);
    }
}
