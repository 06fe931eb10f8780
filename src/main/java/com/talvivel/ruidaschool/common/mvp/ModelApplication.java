package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;

import com.obdera.framework.util.DecryptUtil;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.common.util.SessionManager;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 应用入口：提供全局的 Application 实例和 context
 */
public class ModelApplication extends TalviVelBaseApplication {

    private static ModelApplication instance;

    public static Context appContext;

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
    }

    public static ModelApplication getModelInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public void init(boolean afterConsent) {
    }

    public void initHttpConfig() {
    }

    /**
     * Requests a new token; the answer's paramValue decrypts to token, longtime and timeout,
     * which are kept in SessionManager.
     */
    public void loadToken() {
        DataRouter.getInstance().request(ApiRequests.getToken()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("code"))) {
                        JSONObject token = new JSONObject(DecryptUtil.decrypt(jsonObject.getString("paramValue")));
                        SessionManager.getInstance().saveToken(token.getString("token"), token.getString("longtime"), token.getString("timeout"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
