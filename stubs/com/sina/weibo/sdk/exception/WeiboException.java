// Stand-in for the old Weibo share SDK's error; that SDK is not served.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
