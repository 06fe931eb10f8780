/*
 * Drives the SMS verification-code screen: it requests a code, runs a 60-second resend countdown,
 * checks the typed code, then moves on according to a stage string. sendMessageCode posts a
 * request and its observer hands the result, with getCodeVerify, to the view. verifyAndProceed
 * hashes the typed code with a salt and compares it with a value supplied by the caller, then
 * opens the password page or starts a change-phone, code-login or third-party-bind request. Every
 * observer registers its Disposable through addDisposable and drives the same MessageCodeView
 * loading and result callbacks.
 */
package com.talvivel.ruidaschool.login.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import io.reactivex.Observer;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.activity.ForgetThePasswordActivity;
import com.talvivel.ruidaschool.login.activity.ModifyPasswordActivity;
import com.talvivel.ruidaschool.login.view.MessageCodeView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.ForgetPassword;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.model.entity.SendLoginMessageData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.simple.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class MessageCodePresenter extends BasePresenter {
    /**
     * Holds only the most recent timer from startCountDown, so cancelCountDown can stop it; it
     * stays null until startCountDown runs.
     */
    private CountDownTimer countDownTimer;

    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }

    @Override
    public BaseModel createModel() {
        // Returns the same LoginRequestModel singleton that getLoginModel gives, which the casts
        // of model to LoginRequestModel below depend on.
        return getLoginModel();
    }

    public void sendMessageCode(String phoneNumber) {
        // With no network the method shows a toast and returns before any request, so no loading
        // indicator appears and no observer is created.
        if (!NetworkSettings.isConnected()) {
            ((MessageCodeView) view).showToastMessage("请连接网络");
            return;
        }
        ((LoginRequestModel) model).request(LoginRequests.sendSmsRequest(phoneNumber))
                .subscribe(sendCodeObserver());
    }

    /**
     * 处理发送验证码的观察者
     */
    private Observer<SendLoginMessageData> sendCodeObserver() {
        // Loading is shown on subscribe and hidden on each terminal path: the result handler,
        // onError and onComplete.
        return new Observer<SendLoginMessageData>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets the base presenter dispose the request later; it
                // happens before showLoading, so the subscription is tracked even if the view call
                // fails.
                addDisposable(d);
                ((MessageCodeView) view).showLoading();
            }

            @Override
            public void onNext(SendLoginMessageData sendLoginMessageData) {
                handleSendResult(sendLoginMessageData);
            }

            /**
             * 处理发送结果
             */
            public void handleSendResult(SendLoginMessageData data) {
                ((MessageCodeView) view).hideLoading();
                // A null payload gets the generic send-failed string instead of a server message.
                if (data == null) {
                    ((MessageCodeView) view).onCodeSendFailed(getString(R.string.message_code_login_activity_send_message_error));
                    return;
                }
                // Only the exact string "1" counts as success, so a null or different code shows
                // the server's msg. On success the view receives data.getCodeVerify() together
                // with the sent-to-phone text.
                if (!TextUtils.equals(data.getCode(), "1")) {
                    ((MessageCodeView) view).onCodeSendFailed(data.getMsg());
                    return;
                }
                ((MessageCodeView) view).onCodeSent(data.getCodeVerify(), getString(R.string.message_code_is_send_your_phone_success));
            }

            // A null Throwable falls back to the generic send-failed string; otherwise the
            // exception message is shown as is.
            @Override
            public void onError(Throwable e) {
                ((MessageCodeView) view).hideLoading();
                ((MessageCodeView) view).onCodeSendFailed(e == null ? getString(R.string.message_code_login_activity_send_message_error) : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((MessageCodeView) view).hideLoading();
            }
        };
    }

    /**
     * 验证验证码是否填写正确,就行下步操作
     */
    public void verifyAndProceed(String verifyCode, String oldCode, String phoneNumber, String stage) {
        // An empty code stops with a prompt before any hashing.
        if (TextUtils.isEmpty(verifyCode)) {
            ((MessageCodeView) view).showToastMessage(getString(R.string.message_code_login_activity_input_right_verification_code));
            return;
        }
        // The typed code is joined with getSalt() and hashed. The result must equal oldCode
        // exactly, so oldCode has to be a hash built from the same salt, not the plain code.
        String tempCode = HashUtils.hash(verifyCode + getSalt());
        // An empty oldCode is rejected on its own, so a match can never come from two empty
        // values.
        if (TextUtils.isEmpty(oldCode) || !TextUtils.equals(tempCode, oldCode)) {
            ((MessageCodeView) view).showToastMessage(getString(R.string.message_code_login_activity_message_input_error));
            return;
        }
        // Switching on a null stage throws NullPointerException. A stage not listed here passes
        // verification but does nothing.
        switch (stage) {
            case "modify_password":
                //跳转到修改密码页
                ModifyPasswordActivity.start(context, phoneNumber, "modify_password");
                ((MessageCodeView) view).onVerificationPassed();
                // Both password stages open ModifyPasswordActivity with the same stage string,
                // where PasswordResetPresenter.resetPassword picks the request by that string.
                break;
            case "forget_password":
                ModifyPasswordActivity.start(context, phoneNumber, "forget_password");
                ((MessageCodeView) view).onVerificationPassed();
                break;
            // Starts the rebind request with the type "mobile". The view is told only after the
            // server answers, in changePhoneObserver.
            case "change_phone":
                //更换手机号
                changePhoneNumber(phoneNumber, "mobile");
                break;
            case "phone_login":
                ShareLoginManager.getInstance().typeToName(0);
                // Code login sends stage "2" and login type 0, and that login type is what
                // saveLoginInfo stores on success.
                loginWithCode(phoneNumber, "2", 0);
                break;
            case "binding_phone":
                // The bind request carries the name that ShareLoginManager maps from its current
                // platform.
                bindPhone(phoneNumber, ShareLoginManager.getInstance().typeToName(ShareLoginManager.getInstance().getPlatform()));
                break;
        }
    }

    /**
     * 使用登录接口解决登录问题
     */
    public void loginWithCode(String phoneNumber, String stage, final int loginType) {
        ((LoginRequestModel) model).request(LoginRequests.autoLoginRequest(phoneNumber, stage))
                .subscribe(loginObserver(loginType));
    }

    /**
     * 登录的观察者
     */
    private Observer<LoginData> loginObserver(final int loginType) {
        // loginType is captured so that the success branch saves the session under the type chosen
        // by the caller.
        return new Observer<LoginData>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MessageCodeView) view).showLoading();
            }

            @Override
            public void onNext(LoginData loginData) {
                handleLogin(loginData);
            }

            @Override
            public void onError(Throwable e) {
                ((MessageCodeView) view).hideLoading();
                ((MessageCodeView) view).showToastMessage(e==null?"登录出错,请联系客服":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((MessageCodeView) view).hideLoading();
            }

            /**
             * 处理登录结果
             */
            public void handleLogin(LoginData data) {
                // A null payload shows an error and also logs out, clearing any partial session.
                if (data == null) {
                    ((MessageCodeView) view).showToastMessage("登录出错,请联系客服");
                    LoginManager.getInstance().logout();
                } else {
                    // Switching on a null code would throw NullPointerException inside onNext.
                    switch (data.getCode()) {
                        case "1":
                            // Saves the session first, then broadcasts a login event under the tag
                            // "tag_login_and_logout", so listeners see saved data when they react.
                            LoginManager.getInstance().saveLoginInfo(data.getResult(), loginType);
                            EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(true), "tag_login_and_logout");
                            ((MessageCodeView) view).onVerificationPassed();
                            break;
                        case "-4":
                            // Code "-4" sends the user into the binding_phone flow without logging
                            // out.
                            ForgetThePasswordActivity.start(context, "binding_phone");
                            break;
                        // Other codes show msg plus the code, for example msg "x" with code "-2"
                        // gives "x,code=-2", and then log out.
                        default:
                            ((MessageCodeView) view).showToastMessage(StringBuilderUtil.getBuilder().appendStr(data.getMsg()).appendStr(",code=").appendStr(data.getCode()).build());
                            LoginManager.getInstance().logout();
                            break;
                    }
                }
            }
        };
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // The extra 500 ms makes the first tick read 60: 60500/1000 is 60 with integer division,
        // where 60000 would give 59 because of tick delay.
        countDownTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is truncated to whole seconds, so 59999 ms shows "59".
                String seconds = String.valueOf(millisUntilFinished / 1000);
                ((MessageCodeView) view).updateCountDown(seconds);
            }

            // When the time runs out the view resets its resend control.
            @Override
            public void onFinish() {
                ((MessageCodeView) view).resetCountDown();
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            // onFinish is called by hand because cancel() does not call it, so the view resets at
            // once. Calling it while the timer runs resets the view even before cancel takes
            // effect.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * 更改手机号码
     */
    public void changePhoneNumber(String phoneNumber, String type) {
        ((LoginRequestModel) model).request(LoginRequests.ucBindRequest(phoneNumber, type))
                .subscribe(changePhoneObserver());
    }

    /**
     * 更换手机号码的观察者
     */
    private Observer<ForgetPassword> changePhoneObserver() {
        // Only onNext moves the flow forward. Errors show a message and leave the session
        // untouched.
        return new Observer<ForgetPassword>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MessageCodeView) view).showLoading();
            }

            @Override
            public void onNext(ForgetPassword result) {
                handleChangePhoneResult(result);
            }

            @Override
            public void onError(Throwable e) {
                ((MessageCodeView) view).hideLoading();
                ((MessageCodeView) view).showMessage(e==null?"请求失败":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((MessageCodeView) view).hideLoading();
            }

            /**
             * 处理更换手机号码结果
             */
            private void handleChangePhoneResult(ForgetPassword result) {
                if (result == null) {
                    ((MessageCodeView) view).showMessage("请求失败");
                } else {
                    // Here the code is compared as an int, unlike the string codes of LoginData.
                    if (result.getCode() == 1) {
                        //大数据统计,解除当前绑定
                        SensorsDataAPI.sharedInstance().unbind("identity_uid", PageExtra.getUid());
                        SensorsDataAPI.sharedInstance().unbind("$identity_mobile", PageExtra.getMobilePhone());
                        ((MessageCodeView) view).showMessage("手机号更换成功,请重新登录");
                        ((MessageCodeView) view).onVerificationPassed();
                        //登出
                        EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(false), "tag_login_and_logout");
                        // The logout event is posted before LoginManager.logout runs.
                        LoginManager.getInstance().logout();
                    } else {
                        //显示服务器返回的错误信息
                        ((MessageCodeView) view).showMessage(result.getMsg());
                    }
                }
            }
        };
    }

    /**
     * 绑定手机号并登录
     */
    public void bindPhone(String phoneNumber, String type) {
        ((LoginRequestModel) model)
                .request(LoginRequests.thirdPartyBindRequest(phoneNumber, type))
                .subscribe(bindPhoneObserver());
    }

    /**
     * 绑定手机号码的观察者
     */
    private Observer<LoginData> bindPhoneObserver() {
        // Mirrors loginObserver, but stores the platform from ShareLoginManager instead of a login
        // type passed in.
        return new Observer<LoginData>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MessageCodeView) view).showLoading();
            }

            @Override
            public void onNext(LoginData loginData) {
                handleBindResult(loginData);
            }

            @Override
            public void onError(Throwable e) {
                ((MessageCodeView) view).hideLoading();
                ((MessageCodeView) view).showToastMessage(e==null?"登录出错,请联系客服":e.getMessage());
                // Unlike the other observers, a failed bind request also logs out.
                LoginManager.getInstance().logout();
            }

            @Override
            public void onComplete() {
                ((MessageCodeView) view).hideLoading();
            }

            private void handleBindResult(LoginData data) {
                if (data == null) {
                    ((MessageCodeView) view).showToastMessage("登录出错,请联系客服");
                    LoginManager.getInstance().logout();
                } else {
                    switch (data.getCode()) {
                        case "1":   //登录成功
                            // The platform is read at success time, so it has to still match the
                            // platform used when bindPhone was called.
                            int platform = ShareLoginManager.getInstance().getPlatform();
                            LoginManager.getInstance().saveLoginInfo(data.getResult(), platform);
                            EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(true), "tag_login_and_logout");
                            ((MessageCodeView) view).onVerificationPassed();
                            break;
                        case "-4":
                            ForgetThePasswordActivity.start(context, "binding_phone");
                            break;
                        // A failed code here only shows msg. It does not log out, unlike the
                        // default branch of loginObserver.
                        default:
                            ((MessageCodeView) view).showToastMessage(data.getMsg());
                            break;
                    }
                }
            }
        };

    }

    /**
     * This salt has to match the one used to make the oldCode value given to verifyAndProceed, or
     * every code will be rejected.
     */
    private String getSalt() {
        return "YOUR_CODE_SALT";
    }
}
