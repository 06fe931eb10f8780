/*
 * Logs a user in from a username and password supplied by the caller, without a view. It posts the
 * credentials through Volley using the shared USER_LOGIN parameters, parses the reply with the
 * injected LoginParser, saves the resulting user with the password attached and reports to
 * LoginCallback. After a successful login it may fire a second request that stores the allowed
 * offline time in preferences. LoginViewPresenter runs the same flow driven by a form.
 */
package com.obdera.basemodule.login.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.basemodule.login.UserInfo;
import com.obdera.basemodule.login.callback.LoginCallback;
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

public class LoginPresenter {

    public RequestBuilder requestBuilder;
    private LoginCallback callback;
    private LoginParser<Object> responseParser;

    public LoginPresenter(LoginCallback callback, RequestBuilder requestBuilder, LoginParser<Object> responseParser) {
        this.callback = callback;
        this.responseParser = responseParser;
        this.requestBuilder = requestBuilder;
    }

    public void login(final String username, final String password) {

        // USER_LOGIN is a single enum constant, so its parameter map is shared by every login;
        // addParam replaces the previous userName and userPsw rather than adding duplicates.
        final BuildParams params = ApiRequest.USER_LOGIN;
        params.addParam("userName", username);
        params.addParam("userPsw", password);
        LoginRequest request = new LoginRequest(Request.Method.POST, requestBuilder, params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                // A null result triggers neither callback.
                if (result != null) {
                    String json = (String) result;
                    UserInfo userInfo;
                    // parse is called once to test for a usable reply and again to obtain it, so
                    // the parser must return a non-null UserInfo both times for the same input.
                    if (responseParser.parse(params, json) != null) {
                        userInfo = (UserInfo) responseParser.parse(params, json);
                        // The typed password is stored on the record before saving, so
                        // LocalLoginValidator can compare against it offline.
                        userInfo.setPassword(password);
                        UserLoginDao.save(userInfo);
                        BuildParams Obparams = ApiRequest.OFFLINE_TIME;
                        Obparams.addParam("uid", userInfo.getUid());
                        // The offline-time request is sent only when the request builder yields a
                        // tag for OFFLINE_TIME and the user has a uid; the uid parameter is added
                        // before that check either way.
                        if (requestBuilder.getTag(Obparams) != null && userInfo.getUid() != null) {
                            fetchOfflineTime(Obparams);
                        }
                        // onSuccess fires right after the offline-time request is queued, without
                        // waiting for its answer.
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
                callback.onError(ErrorCode.ERROR_LOGIN_FAILED);
            }
        });

        BaseVolleyApplication.getInstance().addRequest(request);
    }

    /**
     * Stores the offline time from the reply's result field when its code is "1" (optLong gives 0
     * if result is absent or not numeric); any other code stores the fixed fallback 480.
     * Unparseable JSON or a network error only logs and leaves the stored value as it was.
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
