/*
 * Shared negative integer codes for server error, no data, not logged in and timeout.
 */
package com.talvivel.ruidaschool.common.net;

public class ErrorCode {

    public final static int ERROR_SERVER     = -1000;  //服务器返回错误
    public final static int ERROR_NO_DATA    = -1001;  //无数据
    public final static int ERROR_NOT_LOGGED_IN = -1002;  //用户未登录
    public final static int ERROR_TIMEOUT    = -1003;
}
