/*
 * Receives the outcome of a login attempt: the user record on success, or an ErrorCode value on
 * failure.
 */
package com.obdera.basemodule.login.callback;

import com.obdera.basemodule.login.UserInfo;

public interface LoginCallback {
    void onSuccess(UserInfo userInfo);

    void onError(int errorType);
}
