// Stand-in for the old Weibo share SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK); that SDK is
// not served (the served one has another API) and the Weibo app is not on this phone. The share
// API it makes registers nothing, and each request is answered at once with ERR_FAIL, handed to
// the sending activity when it handles Weibo responses.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (activity instanceof IWeiboHandler.Response) {
                    ((IWeiboHandler.Response) activity).onResponse(
                            new BaseResponse(WBConstants.ErrorCode.ERR_FAIL, "没有安装微博"));
                }
                return false;
            }
        };
    }
}
