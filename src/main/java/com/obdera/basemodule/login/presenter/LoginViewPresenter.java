/*
 * Drives a BaseLoginView: login checks the trimmed fields, shows the view's loading state, posts
 * the credentials and, on a parsed UserInfo, saves it with the password and reports success
 * through LoginCallback. checkUserName sends the typed name for a server-side check and answers
 * through UserNameCallback. A successful login may also start a request that stores the offline
 * time in preferences. Request construction is delegated to the injected RequestBuilder and reply
 * decoding to the LoginParser, which must return a UserInfo for USER_LOGIN and a String for
 * USERNAME_CHECK, as the casts here require.
 */
package com.obdera.basemodule.login.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.basemodule.login.BaseLoginView;
import com.obdera.basemodule.login.UserInfo;
import com.obdera.basemodule.login.callback.LoginCallback;
import com.obdera.basemodule.login.callback.UserNameCallback;
import com.obdera.basemodule.login.constants.ErrorCode;
import com.obdera.basemodule.login.data.LoginParser;
import com.obdera.basemodule.login.data.UserLoginDao;
import com.obdera.basemodule.login.request2.LoginRequest;
import com.obdera.basemodule.login.request.ApiRequest;
import com.obdera.basemodule.login.request.RequestBuilder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.BuildParams;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.startup.dialog.PrefsHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginViewPresenter<S> {
    private BaseLoginView loginView;
    public RequestBuilder requestBuilder;

    private LoginCallback callback;

    private LoginParser<Object> responseParser;

    public LoginViewPresenter(LoginParser<Object> responseParser, RequestBuilder requestBuilder, LoginCallback callback, BaseLoginView loginView) {
        this.loginView = loginView;
        this.requestBuilder = requestBuilder;
        this.callback = callback;
        this.responseParser = responseParser;
    }

    public void login() {
        // The username is checked before the password, so when both are empty only the username
        // error is shown and no request is sent.
        if (loginView.getUserName().equals("") || loginView.getUserName().equals(null)) {
            loginView.showError(ErrorCode.ERROR_USERNAME_EMPTY);
            return;
        }
        if (loginView.getUserPsw().equals("") || loginView.getUserPsw().equals(null)) {
            loginView.showError(ErrorCode.ERROR_PASSWORD_EMPTY);
            return;
        }
        // USER_LOGIN is a shared enum constant; adding the same keys replaces the values left by
        // the previous attempt.
        final BuildParams params = ApiRequest.USER_LOGIN;
        params.addParam("userName", loginView.getUserName());
        params.addParam("userPsw", loginView.getUserPsw());
        loginView.showLoading();
        LoginRequest request = new LoginRequest(Request.Method.POST, requestBuilder, params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                // hideLoading runs only for a non-null reply; a null reply triggers neither
                // callback.
                if (result != null) {
                    String json = (String) result;
                    loginView.hideLoading();
                    UserInfo userInfo;
                    // The parser decides success: a null return is reported as ERROR_LOGIN_FAILED.
                    userInfo = (UserInfo) responseParser.parse(params, json);
                    if (userInfo != null) {
                        // The password is re-read from the view at response time and stored with
                        // the record that LocalLoginValidator checks offline.
                        userInfo.setPassword(loginView.getUserPsw());
                        UserLoginDao.save(userInfo);
                        BuildParams Obparams = ApiRequest.OFFLINE_TIME;
                        Obparams.addParam("uid", userInfo.getUid());
                        // Sent only when the builder yields a tag for OFFLINE_TIME and a uid is
                        // present.
                        if (requestBuilder.getTag(Obparams) != null && userInfo.getUid() != null) {
                            fetchOfflineTime(Obparams);

                        }
                        // Success is reported without waiting for the offline-time request.
                        callback.onSuccess(userInfo);

                    } else {
                        //其它错误
                        callback.onError(ErrorCode.ERROR_LOGIN_FAILED);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //失败,其他错误
                loginView.hideLoading();
                // Any Volley failure ends loading and reports the generic login failure.
                callback.onError(ErrorCode.ERROR_LOGIN_FAILED);
            }
        });

        BaseVolleyApplication.getInstance().addRequest(request);
    }

    private UserNameCallback userNameCallback;

    /**
     * The callback is kept in a field that both handlers read when the reply arrives, so a later
     * call replaces the receiver for replies still pending. A network error is reported as
     * onUserNameNotFound; a reply is passed on as whatever String the parser returns, which may be
     * null.
     */
    public void checkUserName(String loginname, UserNameCallback userNameCallback) {
        this.userNameCallback = userNameCallback;
        final BuildParams params = ApiRequest.USERNAME_CHECK;
        params.addParam("userName", loginname);
        LoginRequest request = new LoginRequest(Request.Method.GET, requestBuilder, params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                String name = (String) responseParser.parse(params, json);
                LoginViewPresenter.this.userNameCallback.onUserNameChecked(name);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.warn("checkUserName", volleyError.toString());
                LoginViewPresenter.this.userNameCallback.onUserNameNotFound();

            }
        });
        BaseVolleyApplication.getInstance().addRequest(request);
    }

    /**
     * Same handling as the login flow's offline-time fetch: code "1" stores result (0 if missing),
     * any other code stores 480, and parse or network errors only log.
     */
    private void fetchOfflineTime(BuildParams Obparams) {
        LoginRequest request = new LoginRequest(Request.Method.POST, requestBuilder, Obparams, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                if (result != null) {
                    String json = (String) result;

                    if (json != null) {
                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(json);
                            if (jsonObj.optString("code").equals("1")) {
                                long offlinetime = jsonObj.optLong("result");
                                PrefsHolder.getInstance().putLong(PrefsHolder.KEY_OFFLINE_USE_TIME, offlinetime);
                            } else {
                                PrefsHolder.getInstance().putLong(PrefsHolder.KEY_OFFLINE_USE_TIME, 480L);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.error("offlinetime", e.getMessage().toString());
                        }

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //失败,其他错误
                Logger.error("get offlinetime", volleyError.toString());

            }
        });
        BaseVolleyApplication.getInstance().addRequest(request);

    }
}
