/*
 * Presenter that sends the one-key login token to the server and turns the answer into session
 * state or a view callback. loginWithSmsCode checks the network and subscribes an observer to
 * LoginRequestModel. A response with code "1" is saved through LoginManager with login type 0 and
 * posted on the event bus before onLoginSuccess. Any other response shows a toast and reaches
 * onLoginStarted. view is read from BasePresenter, so attachView must run first.
 */
package com.talvivel.ruidaschool.login.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.login.view.LoginView;

import org.simple.eventbus.EventBus;

public class SmsLoginPresenter extends BasePresenter {


    @Override
    public BaseModel createModel() {
        return getLoginModel();
    }

    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }


    /**
     * The argument is sent through shanyanLoginRequest, and LoginManager.loginWithToken passes the
     * one-key token here.
     */
    public void loginWithSmsCode(String verifyCode) {
        if (!NetworkSettings.isConnected()) {
            ((LoginView) view).showToastMessage("请连接网络");
            return;
        }
        ((LoginRequestModel) model).request(LoginRequests.shanyanLoginRequest(verifyCode)).subscribe(createLoginObserver());
    }

    /**
     * 创建登录的观察者
     */
    private Observer<LoginData> createLoginObserver() {
        return new Observer<LoginData>() {
            // The subscription is not stored, and no loading is shown in this flow.
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(LoginData loginData) {
                handleLoginData(loginData);
            }

            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showToastMessage(e == null ? "登录出错,请联系客服" : e.getMessage());
                // Transport errors clear the session. Unlike response failures, they do not call
                // onLoginStarted, so the view gets only the toast.
                LoginManager.getInstance().logout();
            }


            public void handleLoginData(LoginData loginData) {
                // A null body or a failed code shows a toast and calls onLoginStarted.
                // LoginManager's view uses that callback to detach the presenter and close the
                // authorisation page.
                if (loginData == null) {
                    ((LoginView) view).showToastMessage("登录出错,请联系客服");
                    ((LoginView) view).onLoginStarted();
                    return;
                }

                // Only exactly "1" counts as success, so an empty or null code fails here, unlike
                // in PhoneLoginPresenter2.
                if (!TextUtils.equals("1", loginData.getCode())) {
                    ((LoginView) view).showToastMessage(loginData.getMsg());
                    ((LoginView) view).onLoginStarted();
                    return;
                }

                //登录成功
                LoginData.Result result = loginData.getResult();
                // Login type 0 is recorded for this flow, and the event is posted before the
                // view's onLoginSuccess.
                LoginManager.getInstance().saveLoginInfo(result, 0);
                EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(true), "tag_login_and_logout");
                ((LoginView) view).onLoginSuccess(loginData);
            }


        };
    }

}
