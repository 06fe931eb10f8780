/*
 * Reports an expired login by looking up the ResultCallback configured in AppConfig and sending it
 * code "101" with a message; when no such callback is configured, handle does nothing.
 */
package com.obdera.dlnet;

import com.obdera.dlconfig.callback.ResultCallback;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.config.ConfigKeys;

/**
 * 登录失效（401 且 code 101）：交给 Application 配置的 ResultCallback
 */
public class LoginRequiredHandler {

    public static final String CODE_LOGIN_REQUIRED = "101";

    public void handle() {
        Object callback = AppConfig.getValue(ConfigKeys.RESULT_CALLBACK);
        if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onMessage(CODE_LOGIN_REQUIRED, "登录失效，请重新登录");
        }
    }
}
