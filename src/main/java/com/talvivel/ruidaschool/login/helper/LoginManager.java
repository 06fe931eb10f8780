/*
 * Runs the app's login flows and writes the session they produce. startOneKeyLogin initialises the
 * one-key SDK, themes and opens its authorisation page, and on success passes the returned token
 * to loginWithToken, which drives SmsLoginPresenter. loginWithPhonePassword drives
 * PhoneLoginPresenter2 with the phone and password stored in PageExtra. Both presenters call
 * saveLoginInfo on success and logout on errors, so PageExtra, the push alias, the crash-report
 * user and the Sensors identity are set and cleared in one place. openVerifyCodeLogin opens the
 * verify-code screen when the authorisation page does not open.
 */
package com.talvivel.ruidaschool.login.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.model.entity.PhoneOneKeyLogin;
import com.talvivel.ruidaschool.login.presenter.PhoneLoginPresenter2;
import com.talvivel.ruidaschool.login.presenter.SmsLoginPresenter;
import com.talvivel.ruidaschool.login.view.LoginOptionsView;
import com.talvivel.ruidaschool.login.view.LoginView;
import com.talvivel.ruidaschool.login.widget.LoginStatusChecker;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;

import org.simple.eventbus.EventBus;

public class LoginManager {
    /**
     * The single instance is created lazily and shared by the presenters through getInstance.
     */
    private static LoginManager instance;
    /**
     * Holds the last status code reported by the one-key SDK's init callback. It starts at 0, so
     * the first startOneKeyLogin always initialises.
     */
    private int initStatus;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * 一键登录
     */
    public void startOneKeyLogin(Context context) {
        // Taps that come closer together than ClickThrottle's interval are dropped before any
        // dialog is shown.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        // The loading dialog stays up until the authorisation-page callback fires. When a user is
        // already logged in, it is dismissed at once.
        CommonUtil.showLoadingDialog(context);
        // Init runs again on every call until a callback has stored 1022. openLoginAuth below is
        // called without waiting for this callback.
        if (initStatus != 1022) {
            OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    initStatus = code;
                }
            });
        }
        if (!PageExtra.isLogin()) {
            // The theme is set before openLoginAuth so the page is built from it. The agreement
            // box is reset to unchecked every time the page opens.
            setAuthTheme(context);
            LoginUiHelper.setAgreementChecked(false);
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    // 唤起授权页回调
                    CommonUtil.dismissLoadingDialog();
                    // Any code other than 1000 sends the user to the SMS verify-code screen
                    // instead.
                    if (code != 1000) {
                        openVerifyCodeLogin(context);
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    try {
                        // Only code 1000 continues to the server login, and other codes are
                        // ignored here.
                        if (code == 1000) {
                            // 一键登录结果回调
                            PhoneOneKeyLogin phoneOneKeyLogin = JsonHelper.getInstance().fromJson(PhoneOneKeyLogin.class, result);
                            loginWithToken(context, phoneOneKeyLogin.getToken());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(context, "本机号码一键登录异常,错误信息=" + e.getMessage());
                    }
                }
            });
        } else {
            // When a user is already logged in there is nothing to open, so only the dialog is
            // closed.
            CommonUtil.dismissLoadingDialog();
        }
    }


    public void setAuthTheme(Context context) {
        // The layout is inflated with no parent, then handed to LoginUiHelper.buildLoginConfig and
        // becomes part of the authorisation page config.
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.login_loading_dialog, null);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginUiHelper.buildLoginConfig(context, dialogLayout));
    }

    public void openVerifyCodeLogin(Context context) {
        GetVerifyCodeActivity.start(context, "");
    }

    /**
     * 保存用户登录后获取的信息
     */
    public void saveLoginInfo(LoginData.Result result, int loginType) {
        //记录登录状态
        PageExtra.setLogin(true);
        // The presenters call this after a successful login, with loginType 4 from
        // PhoneLoginPresenter2 and 0 from SmsLoginPresenter. Fields are copied from the server
        // result into PageExtra, which holds the session.
        PageExtra.setUid(result.getUserID());
        PageExtra.setSid(result.getSid());
        PageExtra.setNickName(result.getNickName());
        PageExtra.setUserName(result.getUserName());
        PageExtra.setMobilePhone(result.getMobilePhone());
        PageExtra.setIconUrl(result.getIconUrl());
        PageExtra.setLoginType(loginType);
        PageExtra.setIsRegister(result.isRegister());
        //Bugly上报
        CrashReport.setUserId(result.getUserID());
        //关闭授权页面
        OneKeyLoginManager.getInstance().finishAuthActivity();

        //极光推送
        JPushInterface.setAlias(ModelApplication.getAppContext(), 1, PageExtra.getUid());
        // 神策绑定uid
        SensorsDataAPI.sharedInstance().bind("identity_uid", result.getUserID());
        // 神策绑定手机号
        SensorsDataAPI.sharedInstance().bind("$identity_mobile", result.getMobilePhone());
        // 神策设置nick
        if (!TextUtils.isEmpty(result.getNickName())) {
            // An empty nickname skips profileSet, leaving whatever value was set before.
            SensorsDataAPI.sharedInstance().profileSet("nick", result.getNickName());
        }

        // The registration id is read from JPush at this moment. logout unsets the same profile
        // key.
        SensorsDataAPI.sharedInstance().profileSet("jiguang_deviceID", JPushInterface.getRegistrationID(ModelApplication.appContext));
        // LoginStatusChecker's timer starts last, after every session field has been written.
        LoginStatusChecker.getInstance().startTimer();
    }

    public void saveLoginPassword(String password) {
        // The password is stored so that loginWithPhonePassword can later log in again with the
        // stored phone and this password.
        PageExtra.setLoginPwd(password);
    }

    public void logout() {

        // The flag and the event are updated synchronously. The field clearing, the Sensors unset
        // and the alias removal run afterwards, in a runnable handed to CommonThreadUtil with
        // 500L.
        PageExtra.setLogin(false);
        EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(false), "tag_login_and_logout");
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                PageExtra.setUid("");
                PageExtra.setSid("");
                PageExtra.setNickName("");
                PageExtra.setFullName("");
                PageExtra.setUserName("");
                PageExtra.setMobilePhone("");
                PageExtra.setIconUrl("");
                // -1 differs from the 0 and 4 that the presenters pass to saveLoginInfo.
                PageExtra.setLoginType(-1);
                PageExtra.setLoginPwd("");
                PageExtra.setUnionid("");
                PageExtra.setIsRegister(false);
                SensorsDataAPI.sharedInstance().profileUnset("jiguang_deviceID");
                // Sequence 1 matches the one that saveLoginInfo passes to setAlias.
                JPushInterface.deleteAlias(ModelApplication.getAppContext(), 1);
            }
        }, 500L);
    }


    /**
     * 用手机号密码登录
     */
    public void loginWithPhonePassword(Context context) {
        // Each call creates a fresh presenter, and the view below is its only link back to the UI.
        PhoneLoginPresenter2 presenter = new PhoneLoginPresenter2();
        presenter.attachView(new LoginOptionsView() {

            @Override
            public void showPhoneLogin() {
                // PhoneLoginPresenter2 calls showPhoneLogin only after a successful login, so the
                // presenter is detached once the session is saved. On failure it stays attached.
                presenter.detachView();
            }

            @Override
            public void showToastMessage(String message) {
                // Validation and failure messages arrive here and are shown as toasts. The other
                // view callbacks do nothing, so no loading indicator appears on this path.
                ToastUtil.show(context, message);
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showAccountLogin() {

            }

            @Override
            public void showLoadingState() {

            }

            @Override
            public void hideLoadingState() {

            }

            @Override
            public void hideErrorState() {

            }
        });
        // Uses the phone and password saved by an earlier successful login. Empty values stop at
        // the presenter's checks with a toast.
        presenter.login(PageExtra.getMobilePhone(), PageExtra.getLoginPwd());
    }


    //一键登陆
    public void loginWithToken(Context context, String token) {
        // The one-key token is sent through SmsLoginPresenter.loginWithSmsCode.
        SmsLoginPresenter presenter = new SmsLoginPresenter();
        presenter.attachView(new LoginView() {

            @Override
            public void onLoginSuccess(LoginData loginData) {
                // Success and response failure both detach the presenter and close the
                // authorisation page, because SmsLoginPresenter calls onLoginStarted when a
                // response fails.
                presenter.detachView();
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }

            @Override
            public void onLoginStarted() {
                presenter.detachView();
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }

            @Override
            public Context getContext() {
                return context;
            }

            // The toast callbacks do nothing here, so error messages from SmsLoginPresenter are
            // not shown on this path.
            @Override
            public void showMessage(String message) {

            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public void showToastMessage(String message) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoadingState() {

            }

            @Override
            public void hideLoadingState() {

            }

            @Override
            public void hideErrorState() {

            }
        });
        presenter.loginWithSmsCode(token);
    }
}
