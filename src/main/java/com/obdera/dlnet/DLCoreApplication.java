/*
 * Base Application that wires the configuration and networking modules together at process start,
 * while subclasses supply the host path, app key and secret, common parameters, interceptors and
 * callbacks through the abstract methods. onCreate runs the setup in a fixed order: host name,
 * subsystems, config, util, business modules, components, then the AppConfig network setup, and
 * finally the activity callbacks. The callback registered last rewrites the "AppPage" common
 * parameter each time an activity is created.
 */
package com.obdera.dlnet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.config.ConfigKeys;
import com.obdera.dlconfig.callback.ConfigCallback;
import com.obdera.dlconfig.callback.ResultCallback;
import com.obdera.dlconfig.config2.HostConfig;
import com.obdera.dlconfig.dlutil.ActivityStack;
import com.obdera.dlconfig.util.common.ConfigInitializer;
import com.obdera.framework.util.ResourceUtils;
import com.obdera.deviceinfo.LogFormatter;
import com.obdera.dlconfig.dlutil.DeviceInfo;
import com.obdera.dlconfig.util.log.Logger;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;

public abstract class DLCoreApplication extends MultiDexApplication {
    private static final String TAG = DLCoreApplication.class.getSimpleName();

    /**
     * 初始化所有需要接入的模块
     */
    protected abstract void initModules();


    /**
     * initSubsystem and initModules run before initHttpClient, so the key, secret, interceptors
     * and common params are not yet in AppConfig while those two methods run. The host name, by
     * contrast, is set first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, DeviceInfo.getDeviceInfo(getApplicationContext()));
        Logger.info(TAG, LogFormatter.buildDeviceReport(getApplicationContext()));
        //初始化配置
        initConfig();
        // 初始化子系统
        initSubsystem();
        // 初始化dl-config
        initDlConfig();
        // 初始化dl-util
        initDlUtil();
        // 初始化业务组件
        initModules();
        // 初始化模块化
        initAppComponents();
        //初始化默认的网络配置
        initHttpClient();
        //注册activity生命周期回调
        registerActivityCallbacks();

    }

    /**
     * Registers this application as the AppConfig context first, then fills the shared config in
     * one chain ending with markConfigReady. The timeout is fixed at 30 seconds and the sign type
     * at 1, whatever the subclass returns.
     */
    private void initHttpClient() {
        //初始化网络模块
        AppConfig.setApplicationContext(this);
        AppConfig.getInstance()
                // appKey赋值
                .setAppKey(getAppKey())
                // appSecret赋值
                .setAppSecret(getAppSecret())
                .setResultCallback(getNetworkConfig())
                // 添加外层参数
                .setCommonParams(getCommonParams())
                // 签名方式
                .setSignType(1)
                // 添加拦截器
                .put(ConfigKeys.INTERCEPTOR, getInterceptors())
                // 网络请求超时时间
                .setTimeOutSeconds(30)
                // 对子系统等提供额外扩展
                .setX5WebViewInterceptor(getExtraConfig())
                .markConfigReady();


    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // The value from getConfigPath becomes the host that ApiClient.createRequest later reads.
        HostConfig.setHostName(getConfigPath());
    }


    /**
     * 初始化子系统
     */
    protected abstract void initSubsystem();

    protected void initDlConfig() {
        // 初始化dl-config
        ConfigInitializer.init(this);
    }

    protected void initDlUtil() {
        // 初始化dl-util
        ActivityStack.getInstance();
    }

    protected void initAppComponents() {
        ResourceUtils.init(this);
    }

    /**
     * The returned list is stored under ConfigKeys.INTERCEPTOR during initHttpClient.
     */
    protected abstract ArrayList<Interceptor> getInterceptors();

    /**
     * 必填，用于网络请求的key
     */

    public abstract String getAppKey();

    /**
     * 对请求的参数进行签名时使用的密钥
     *
     * @return appSecret
     */
    public abstract String getAppSecret();


    /**
     * 需要添加到公共参数的字段
     *
     * @return CommonParams
     */
    public abstract Map<String, String> getCommonParams();

    /**
     * Its result is stored through HostConfig.setHostName as the request host.
     */
    public abstract String getConfigPath();

    /**
     * 配置网络环境
     */
    public abstract ResultCallback getNetworkConfig();

    /**
     * 对子系统等提供额外扩展
     */
    public abstract ConfigCallback getExtraConfig();

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // getCommonParams is called several times here, so the subclass must return the
                // same mutable map each time. A fresh map per call would lose the "AppPage" entry,
                // and an immutable map would throw on put.
                if (getCommonParams() == null) {
                    return;
                }
                String className = activity.getClass().getName();
                // The entry is set only on creation, so "AppPage" holds the fully qualified class
                // name of the most recently created activity, not necessarily the one shown after
                // navigating back.
                getCommonParams().put("AppPage", className);
                // The whole map is handed to AppConfig again and markConfigReady is called after
                // every activity creation.
                AppConfig.getInstance().setCommonParams(getCommonParams()).markConfigReady();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}
