package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.DecryptUtil;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.crash.CrashHandler;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.network.RetryInterceptor;
import com.tencent.bugly.crashreport.CrashReport;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Properties;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;

/**
 * 应用入口：提供全局的 Application 实例和 context。第三方 SDK、网络配置和 token 要等用户同意隐私政策后
 * 才初始化（PrivacyPermissionActivity 同意后调用 init，之后每次启动在 onCreate 里调用）
 */
public class ModelApplication extends TalviVelBaseApplication {

    private static final String TAG = "ModelApplication";

    private static ModelApplication instance;

    public static Context appContext;

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
        CrashHandler.getInstance(this);
        if (AppPreferences.getInstance().getPermissionFlag()) {
            init(false);
        }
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

    /**
     * Starts the SDKs that may only run once the user has agreed to the privacy policy.
     *
     * @param httpReady true when initHttpConfig and loadToken have already run (the browse-only mode
     *                  of PrivacyPermissionActivity runs them before the user agrees from LawNewsActivity)
     */
    public void init(boolean httpReady) {
        Properties properties = AppConfig.getInstance().getProperties();
        UmengAnalytics.getInstance();
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(properties.getProperty("sa_server_url", "")));
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        OneKeyLoginManager.getInstance().init(this, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logger.info(TAG, "shanyan init " + code + " " + result);
            }
        });
        if (!httpReady) {
            initHttpConfig();
            loadToken();
        }
    }

    /**
     * From here on every request to the school's server (HttpsSwitch's base URL) goes through
     * RetryInterceptor: common params, relogin on 401, backup hosts. The interceptor list is the one
     * DLCoreApplication gave AppConfig, and the OkHttp client is built from it on the first request.
     */
    public void initHttpConfig() {
        ArrayList<Interceptor> interceptors = getInterceptors();
        if (!interceptors.contains(RetryInterceptor.getInstance())) {
            interceptors.add(RetryInterceptor.getInstance());
        }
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
