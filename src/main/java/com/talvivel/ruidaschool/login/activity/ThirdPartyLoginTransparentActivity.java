/*
 * Runs a social-platform sign-in through the Umeng share SDK and then a server login with the id
 * it returns. It sets no content view of its own. onCreate turns the type number given to start()
 * into a SHARE_MEDIA, and loginWithPlatform checks that the app is installed and requests the
 * platform's user info; the SDK's activity results come back through onActivityResult. On success
 * the uid (SINA) or unionid, nickname and icon are stored in PageExtra and ShareLoginManager, and
 * loginWithThirdParty sends the id to LoginRequestModel. The observer saves the session on code
 * "1", opens phone binding on "-4", and otherwise logs out.
 */
package com.talvivel.ruidaschool.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class ThirdPartyLoginTransparentActivity extends Activity {

    /**
     * Stays 0 when the intent is null or lacks the "shareType" extra, and typeToMedia is then
     * called with 0.
     */
    private int shareType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK reads the platform app's authorization result from here, which is how
        // getPlatformInfo's listener gets its answer.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            shareType = getIntent().getIntExtra("shareType", 0);
        }
        SHARE_MEDIA share_media = ShareLoginManager.getInstance().typeToMedia(shareType);
        loginWithPlatform(share_media);
    }


    public void loginWithPlatform(SHARE_MEDIA shareMedia) {
        UMShareConfig config = new UMShareConfig();
        // With this flag set, getPlatformInfo authorizes with the platform before fetching the
        // user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        boolean installed = umShareAPI.isInstall(this, shareMedia);
        String mediaName = ShareLoginManager.getInstance().mediaToName(shareMedia);
        // When the app is missing, the activity finishes and then shows a toast built around the
        // platform's display name from mediaToName.
        if (!installed) {
            finish();
            ToastUtil.showToast(this, StringBuilderUtil.getBuilder()
                    .appendStr("您尚未安装")
                    .appendStr(mediaName)
                    .appendStr("!").build());
            return;
        }

        umShareAPI.getPlatformInfo(ThirdPartyLoginTransparentActivity.this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uId = "";
                // Weibo (SINA) supplies the id under "uid", and every other platform is read by
                // "unionid"; if the key is absent, uId becomes null.
                if (share_media == SHARE_MEDIA.SINA) {
                    uId = map.get("uid");
                } else {
                    uId = map.get("unionid");
                }
                String name = map.get("name");// 昵称
                String headImgUrl = map.get("iconurl"); // 头像
                // These values and the platform type are stored before the server request, so they
                // are in place whichever result code comes back.
                PageExtra.setUnionid(uId);
                ShareLoginManager.getInstance().setNickname(name);
                ShareLoginManager.getInstance().setIconUrl(headImgUrl);
                int loginType = ShareLoginManager.getInstance().mediaToType(share_media);
                ShareLoginManager.getInstance().setPlatform(loginType);

                loginWithThirdParty(loginType,uId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                // The error and cancel callbacks post to the UI thread because the toast and
                // finish must run there. Both then restart the one-key login flow.
                ThirdPartyLoginTransparentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ThirdPartyLoginTransparentActivity.this, throwable.getMessage());
                        ThirdPartyLoginTransparentActivity.this.finish();
                        LoginManager.getInstance().startOneKeyLogin(ThirdPartyLoginTransparentActivity.this);
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ThirdPartyLoginTransparentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ThirdPartyLoginTransparentActivity.this, "登录取消!");
                        ThirdPartyLoginTransparentActivity.this.finish();
                        LoginManager.getInstance().startOneKeyLogin(ThirdPartyLoginTransparentActivity.this);
                    }
                });
            }
        });
    }
    public static void start(Context context, int shareType) {
        // ClickThrottle rejects a call that comes too soon after the previous one, and in that
        // case nothing is started.
        if (!ClickThrottle.isIntervalElapsed()) return;
        Intent intent = new Intent(context, ThirdPartyLoginTransparentActivity.class);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    public void loginWithThirdParty(int loginType, String uId) {
        String userType = ShareLoginManager.getInstance().typeToName(loginType);
        // The type number is turned into the server's user-type name and the request is subscribed
        // at once. The observer keeps the same loginType, so saveLoginInfo records which platform
        // signed in.
        LoginRequestModel.getInstance().request(LoginRequests.thirdPartyLoginRequest(userType, uId)).subscribe(createLoginObserver(loginType));
    }




    private Observer<LoginData> createLoginObserver(final int loginType) {
        return new Observer<LoginData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoginData loginData) {
                handleLoginData(loginData);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to a fixed message. The session is then logged out
                // and the activity finishes.
                ToastUtil.showToast(ThirdPartyLoginTransparentActivity.this, e == null ? "登录出错,请联系客服" : e.getMessage());
                LoginManager.getInstance().logout();
                finish();
            }

            @Override
            public void onComplete() {
            }

            public void handleLoginData(LoginData loginData) {
                // A null result is handled like an error: a toast, logout and finish.
                if (null == loginData) {
                    ToastUtil.showToast(ThirdPartyLoginTransparentActivity.this, "登录出错,请联系客服");
                    LoginManager.getInstance().logout();
                    finish();
                    return;
                }

                String code = loginData.getCode();
                switch (code) {
                    case "1":
                        // Code "1" means success: the result is saved with loginType and a
                        // LoginAndLogoutEvent is posted under the "tag_login_and_logout" tag for
                        // EventBus subscribers.
                        LoginManager.getInstance().saveLoginInfo(loginData.getResult(), loginType);
                        EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(true), "tag_login_and_logout");
                        finish();
                        break;
                    case "-4":
                        // Code "-4" opens ForgetThePasswordActivity in "binding_phone" mode, and
                        // unlike the default case it does not log out.
                        ForgetThePasswordActivity.start(ThirdPartyLoginTransparentActivity.this, "binding_phone");
                        finish();
                        break;
                    default:
                        // The toast joins the server message and code, for example a message
                        // "fail" with code "-2" shows "fail,code=-2".
                        ToastUtil.showToast(ThirdPartyLoginTransparentActivity.this, StringBuilderUtil.getBuilder().appendStr(loginData.getMsg()).appendStr(",code=").appendStr(loginData.getCode()).build());
                        LoginManager.getInstance().logout();
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is forwarded to the Sensors Data push tracking helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
