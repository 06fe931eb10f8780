/*
 * Checks credentials offline against the record UserLoginDao stored at an earlier successful
 * online login, and reports the outcome through the LoginCallback given at construction.
 */
package com.obdera.basemodule.login.presenter;

import com.obdera.basemodule.login.UserInfo;
import com.obdera.basemodule.login.callback.LoginCallback;
import com.obdera.basemodule.login.constants.ErrorCode;
import com.obdera.basemodule.login.data.UserLoginDao;

public class LocalLoginValidator {

    private LoginCallback callback;

    public LocalLoginValidator(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 离线登录验证
     *
     * @param uid
     * @param username
     * @param psw
     */
    public void verifyLocalLogin(String uid, String username, String psw) {
        // Lookup is by uid; with no stored record the result is ERROR_USER_NOT_FOUND.
        UserInfo userInfo = UserLoginDao.findByUserId(uid);
        if (userInfo == null) {
            callback.onError(ErrorCode.ERROR_USER_NOT_FOUND);
        } else {
            // username and psw must be non-null; both must match the stored values exactly
            // (case-sensitive) to succeed, and any mismatch is reported as ERROR_PASSWORD_WRONG.
            if (username.equals(userInfo.getUserName()) && psw.equals(userInfo.getPassword())) {
                userInfo.setState("0");
                callback.onSuccess(userInfo);
            } else {
                callback.onError(ErrorCode.ERROR_PASSWORD_WRONG);
            }
        }
    }
}
