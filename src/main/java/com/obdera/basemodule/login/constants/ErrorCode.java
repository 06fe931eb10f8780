/*
 * Integer codes passed to showError and LoginCallback.onError to tell apart login failure, missing
 * user, wrong password and empty fields.
 */
package com.obdera.basemodule.login.constants;

public class ErrorCode {
    public static int ERROR_LOGIN_FAILED = 0x201;
    public static int ERROR_PASSWORD_WRONG = 0x202;
    public static int ERROR_USER_NOT_FOUND = 0x203;
    public static int ERROR_UNKNOWN = 0x204;
    public static int ERROR_USERNAME_EMPTY = 0x205;
    public static int ERROR_PASSWORD_EMPTY = 0x206;
}
