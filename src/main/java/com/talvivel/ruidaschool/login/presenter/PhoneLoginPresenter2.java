/*
 * Presenter for phone-and-password login and its input form. login checks the network and the
 * inputs, then sends the request through LoginRequestModel. An observer handles the answer by
 * saving the session through LoginManager or by logging out, and reports the outcome to a
 * LoginOptionsView. bindInputWatchers and fillPhoneNumber share phoneValid and passwordValid, and
 * the login button is enabled only while both are true. view is read from BasePresenter, so
 * attachView must run before login.
 */
package com.talvivel.ruidaschool.login.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.login.view.LoginOptionsView;

import org.simple.eventbus.EventBus;

public class PhoneLoginPresenter2 extends BasePresenter {
    /**
     * Both flags start false, so the button stays disabled until both fields have been edited or
     * fillPhoneNumber has run.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;

    @Override
    public BaseModel createModel() {
        // Every presenter of this kind uses the single LoginRequestModel instance.
        return getLoginModel();
    }


    public LoginRequestModel getLoginModel() {
        return LoginRequestModel.getInstance();
    }


    public void login(String phone, String password) {
        // The checks run in order: network, then phone, then password. The first one that fails
        // shows its toast, and nothing is sent.
        if (!NetworkSettings.isConnected()) {
            ((LoginOptionsView) view).showToastMessage("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ((LoginOptionsView) view).showToastMessage(getString(R.string.password_login_phone_number_not_is_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ((LoginOptionsView) view).showToastMessage(getString(R.string.password_login_password_not_is_null));
            return;
        }
        ((LoginRequestModel) model).request(LoginRequests.passwordLoginRequest(phone, password)).subscribe(createLoginObserver(password));
    }

    /**
     * 创建登录的观察者
     */
    private Observer<LoginData> createLoginObserver(String password) {
        return new Observer<LoginData>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is registered with the presenter so the request can be disposed
                // with it. Loading shows from subscription until onComplete or onError.
                addDisposable(d);
                ((LoginOptionsView) view).showLoading();
            }

            @Override
            public void onNext(LoginData loginData) {
                handleLoginData(loginData);
            }

            @Override
            public void onError(Throwable e) {
                ((LoginOptionsView) view).hideLoading();
                ((LoginOptionsView) view).showToastMessage(e == null ? "登录出错,请联系客服" : e.getMessage());
                // Any transport error also clears the session through logout.
                LoginManager.getInstance().logout();
            }

            @Override
            public void onComplete() {
                ((LoginOptionsView) view).hideLoading();
            }

            public void handleLoginData(LoginData loginData) {
                // A null body counts as a failure and also clears the session.
                if (loginData == null) {
                    ((LoginOptionsView) view).showToastMessage("登录出错,请联系客服");
                    LoginManager.getInstance().logout();
                    return;
                }
                String code = loginData.getCode();
                //登录成功
                if (TextUtils.isEmpty(code) || TextUtils.equals("1", code)) {
                    LoginData.Result result = loginData.getResult();
                    // A success without a result only shows a toast. Unlike the other failures, it
                    // does not log out.
                    if (result == null) {
                        ((LoginOptionsView) view).showToastMessage("登录信息为空");
                        return;
                    }
                    // 4 is the login type recorded for this flow. The password is stored after the
                    // session so loginWithPhonePassword can replay it.
                    LoginManager.getInstance().saveLoginInfo(result, 4);
                    LoginManager.getInstance().saveLoginPassword(password);
                    // Subscribers of tag_login_and_logout learn of the login before the view is
                    // told.
                    EventBus.getDefault().post(new LoginAndLogoutEvent().setLogin(true), "tag_login_and_logout");
                    ((LoginOptionsView) view).showPhoneLogin();
                }
                else if ("-5".equals(code)) {
                    ((LoginOptionsView) view).showAccountLogin();
                }
                else {
                    ((LoginOptionsView) view).showToastMessage(StringBuilderUtil.getBuilder().appendStr(loginData.getMsg()).build());
                    // Any code other than empty, "1" or "-5" shows the server message and clears
                    // the session.
                    LoginManager.getInstance().logout();
                }
            }


        };
    }

    /**
     * 监听输入事件
     */
    public void bindInputWatchers(EditText editPhone, EditText editPassword, TextView textLogin) {
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone number counts as valid only at exactly 11 characters. For example, 10 or
                // 12 digits disable the button.
                if (s.length() == 11) {
                    phoneValid = true;
                    if (passwordValid) {
                        setButtonState(true, textLogin);
                    } else {
                        setButtonState(false, textLogin);
                    }
                } else {
                    phoneValid = false;
                    setButtonState(false, textLogin);
                }

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password is enough.
                if (s.length() > 0) {
                    passwordValid = true;
                    if (phoneValid) {
                        setButtonState(true, textLogin);
                    } else {
                        setButtonState(false, textLogin);
                    }
                } else {
                    passwordValid = false;
                    setButtonState(false, textLogin);
                }
            }
        });
    }

    public void fillPhoneNumber(EditText editText, String loginPhone) {
        // setText also fires the phone watcher if bindInputWatchers already ran, and that watcher
        // updates the button. The flag is also set here directly, so it is right even when no
        // watcher is bound.
        editText.setText(loginPhone);
        // Null and empty numbers both count as invalid, and only an 11-character number counts as
        // valid.
        if (!TextUtils.isEmpty(loginPhone) && loginPhone.length() == 11) {
            phoneValid = true;
        } else {
            phoneValid = false;
        }
    }


    public void setButtonState(boolean isValid, TextView textLogin) {
        if (isValid) {
            // Clickable and selected always change together.
            textLogin.setClickable(true);
            textLogin.setSelected(true);
        } else {
            textLogin.setClickable(false);
            textLogin.setSelected(false);
        }
    }

}
