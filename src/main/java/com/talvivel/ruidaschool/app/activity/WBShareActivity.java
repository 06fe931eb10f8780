/*
 * Shares the ShareMessage passed in the launching intent to the Weibo client as a webpage message,
 * then reports the outcome. onCreate reads the message, loads the Weibo app id, redirect URL and
 * scope from BaseConfig properties, registers with the Weibo client, passes the intent to
 * handleWeiboResponse and sends the share request. The Weibo client's result returns through
 * onNewIntent and handleWeiboResponse to onResponse, which shows a toast, may post a ShareEvent
 * under the "JS_SHARE" tag, and finishes the activity. weiboShareApi is created in onCreate and
 * must exist before onNewIntent runs.
 */
package com.talvivel.ruidaschool.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.obdera.baseui.event.ShareEvent;
import com.obdera.dlconfig.imagecache.BaseConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ShareMessage;
import com.talvivel.ruidaschool.app.util.AccessTokenStore;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import org.simple.eventbus.EventBus;

/**
 * @ClassName : WBShareActivity.java
 * @Description : 微博分享
 */
public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    public static final String SHARE_TYPE_KEY = "key_share_type";//分享方式
    public static final int SHARE_TYPE_DEFAULT = 1;
    public static final int SHARE_TYPE_ALTERNATE = 2;

    private static final String TAG = "WBShareActivity";
    private IWeiboShareAPI weiboShareApi = null;

    private String appId;
    private String redirectUrl;
    private String scope;

    private ShareMessage shareMessage;
    private int shareType = SHARE_TYPE_DEFAULT;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent or a serializable "shareMessage" extra there is nothing to share, so
        // the activity closes before any Weibo setup.
        if (null == getIntent()){
            finish();
            return;
        }
        shareMessage = (ShareMessage) getIntent().getSerializableExtra("shareMessage");

        if (null == shareMessage){
            finish();
            return;
        }

        // Falls back to SHARE_TYPE_DEFAULT (1) when the launcher did not set the extra.
        shareType = getIntent().getIntExtra(SHARE_TYPE_KEY,SHARE_TYPE_DEFAULT);

        // These three values come from the shared BaseConfig properties and are reused in
        // sendWeiboRequest to build the AuthInfo.
        appId = BaseConfig.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = BaseConfig.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = BaseConfig.getInstance().getProperties().getProperty("wb_scope");
        // 创建微博分享接口实例 //
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, appId);

        // 注册第三方应用到微博客户端中 //
        weiboShareApi.registerApp();

        // 接收微博客户端返回的数据，结果回调到 {@link IWeiboHandler.Response#onResponse} //
        weiboShareApi.handleWeiboResponse(getIntent(), this);

        // Runs on every onCreate, after the launching intent has been passed to
        // handleWeiboResponse.
        share(shareMessage);


    }


    // 来自微博客户端的回调 //
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Only these three codes produce a toast; any other code, or a null response, still
            // reaches finish below.
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK://分享成功
                    ToastUtil.showToast(this, "分享成功", Toast.LENGTH_LONG);
                    // Success posts a ShareEvent with second argument "1"; failure posts "0"; a
                    // cancel posts no event.
                    EventBus.getDefault().post(new ShareEvent("2","1"),"JS_SHARE");

                    break;
                case WBConstants.ErrorCode.ERR_CANCEL://取消分享
                    ToastUtil.showToast(this, "取消分享", Toast.LENGTH_LONG);
                    break;
                case WBConstants.ErrorCode.ERR_FAIL://分享失败
                    ToastUtil.showToast(this, "分享失败", Toast.LENGTH_LONG);
                    EventBus.getDefault().post(new ShareEvent("2","0"),"JS_SHARE");
                    break;
            }
        }
        // Finishing in every branch makes this activity live for exactly one share attempt.
        finish();
    }


    private void share(ShareMessage msg) {
        sendWeiboRequest(msg);

    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendWeiboRequest(ShareMessage shareMessage) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = buildWebpageObject(shareMessage);


        /**2. 初始化从第三方到微博的消息请求
         * 用 transaction 唯一标识一个请求
         */
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id that marks this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        /**
         * 3. 发送请求消息到微博，唤起微博分享界面
         */
        AuthInfo authInfo = new AuthInfo(this, appId, redirectUrl, scope);
        // With no stored token an empty string is sent, and the SDK gets the AuthInfo for
        // authorization.
        Oauth2AccessToken accessToken = AccessTokenStore.readAccessToken(getApplicationContext());
        String token="";
        if(accessToken!=null) {
            token=accessToken.getToken();
        }
        weiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

            // Errors and cancels from authorization are ignored here; the share result still
            // arrives through onResponse.
            @Override
            public void onWeiboException(WeiboException exception) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The token returned by authorization is stored, so the next share reads it from
                // AccessTokenStore.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenStore.writeAccessToken(getApplicationContext(), newToken);

            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result to this existing instance, which forwards it to
        // onResponse.
        weiboShareApi.handleWeiboResponse(intent, this);

    }


    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject(ShareMessage shareMessage) {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is generated for each message, so no two shares carry the same identify
        // value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareMessage.getTitle();
        mediaObject.description = shareMessage.getContent();

        // 设置缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_icon));

        mediaObject.actionUrl = shareMessage.getUrl();
        // Fixed fallback text; the title, description and link come from the ShareMessage.
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }


}
