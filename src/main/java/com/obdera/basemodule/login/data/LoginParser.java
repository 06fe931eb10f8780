package com.obdera.basemodule.login.data;

import com.obdera.framework.config.BuildParams;

/**
 * Turns the login server's answer to a request into the app's result (a UserInfo for a login),
 * null when the answer is not a success.
 */
public interface LoginParser<T> {
    T parse(BuildParams params, String json);
}
