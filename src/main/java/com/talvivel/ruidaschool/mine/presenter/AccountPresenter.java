/*
 * Drives account deletion on the account settings screen, in four steps. First, sendLoginCode
 * requests an SMS code and passes the server's digest to the view through showAccountInfo. Next,
 * startCountdown paces resending with a 60-second timer. Then the view hands the digest back to
 * verifyCode as phoneCodeVerify along with the typed code. Finally, verifyCode calls logout only
 * when the salted hash of the typed code matches that digest. Each request observer registers its
 * Disposable with the base presenter and reports loading, errors and results through the view.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.SendLoginMessageData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.AccountLogout;
import com.talvivel.ruidaschool.mine.view.AccountSettingView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class AccountPresenter extends BasePresenter<MineDataLoader, AccountSettingView> {
    /**
     * Null until startCountdown first runs; each call overwrites it with a new timer, and
     * cancelCountdown acts on whichever timer was stored last.
     */
    private CountDownTimer timer;
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 账号注销
     */
    public void logout() {
        // Connectivity is checked before any request, so offline the user only sees a message and
        // no observer is created.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // Subscribing starts the request; the outcome reaches the view through the observer built
        // below.
        model.request(MineApi.logoutUser()).subscribe(createLogoutObserver());
    }

    private Observer<AccountLogout> createLogoutObserver() {
        return new Observer<AccountLogout>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is handed to the base presenter through addDisposable before
                // loading is shown.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(AccountLogout bean) {
                handleLogout(bean);
            }

            public void handleLogout(AccountLogout entity) {
                if (entity == null) {
                    view.showMessage("账号注销失败");
                    return;
                }
                // A server code of 1 means success; any other code shows the server's own message
                // instead.
                if (entity.getCode() != 1) {
                    view.showMessage(entity.getMsg());
                    return;
                }
                // The view's success callback runs before the success message is shown.
                view.onLogoutSuccess();
                view.showMessage("账号注销成功");
            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                // A null throwable falls back to the fixed failure text; otherwise the throwable's
                // own message is shown.
                view.showMessage(t == null ? "账号注销失败" : t.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * 发送验证码
     */
    public void sendLoginCode(String phone) {
        if (!NetworkSettings.isConnected()) {
            view.showToastMessage("请连接网络");
            return;
        }
        LoginRequestModel.getInstance()
                .request(LoginRequests.sendSmsRequest(phone))
                .subscribe(createSendCodeObserver());
    }

    private Observer<SendLoginMessageData> createSendCodeObserver() {
        return new Observer<SendLoginMessageData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(SendLoginMessageData data) {
                handleSendCode(data);
            }

            public void handleSendCode(SendLoginMessageData sendLoginMessageData) {
                // Loading is hidden here as well as in onComplete, so on a normal run hideLoading
                // reaches the view twice.
                view.hideLoading();
                if (sendLoginMessageData == null) {
                    view.showError(getString(R.string.message_code_login_activity_send_message_error));
                    return;
                }
                // Here the result code is compared as the string "1", unlike the int comparison in
                // the logout handler.
                if (!TextUtils.equals(sendLoginMessageData.getCode(), "1")) {
                    view.showError(sendLoginMessageData.getMsg());
                    return;
                }
                // getCodeVerify is the digest that verifyCode later compares against, so the view
                // must keep it and pass it back.
                view.showAccountInfo(sendLoginMessageData.getCodeVerify(), getString(R.string.message_code_is_send_your_phone_success));
            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                view.showError(t == null ? getString(R.string.message_code_login_activity_send_message_error) : t.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * 校验验证码
     */
    public void verifyCode(String verifyCode, String phoneCodeVerify) {
        // Empty input is rejected before any hashing takes place.
        if (TextUtils.isEmpty(verifyCode)) {
            view.showToastMessage(getString(R.string.message_code_login_activity_input_right_verification_code));
            return;
        }
        // The typed code is joined with the salt and hashed, and the result must equal
        // phoneCodeVerify exactly; an empty or null digest fails every time.
        String code = HashUtils.hash(verifyCode + getSalt());
        if (TextUtils.isEmpty(phoneCodeVerify) || !TextUtils.equals(code, phoneCodeVerify)) {
            view.showToastMessage(getString(R.string.message_code_login_activity_message_input_error));
            return;
        }
        // logout re-checks connectivity, so a correct code can still stop at the network message.
        logout();
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // 60500 ms with 1000 ms ticks makes the first tick read 60 instead of 59, because
        // millisUntilFinished/1000 truncates (about 60500/1000 = 60, while 59999/1000 would give
        // 59).
        timer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 42800 ms shows "42".
                String num = String.valueOf(millisUntilFinished / 1000);
                view.onCountdownTick(num);
            }

            @Override
            public void onFinish() {
                view.onCountdownFinish();
            }
        };
        timer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        if (timer != null) {
            // onFinish is called by hand so the view still gets onCountdownFinish, because
            // CountDownTimer.cancel does not invoke it.
            timer.onFinish();
            timer.cancel();
        }
    }

    // 与验证码拼接后做摘要校验
    private String getSalt() {
        return "YOUR_CODE_SALT";
    }
}
