// Stand-in for the old Weibo share SDK's result handler; that SDK is not served.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
