// Stand-in for the old Weibo share SDK's share message; that SDK is not served.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
