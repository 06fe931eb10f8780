package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;

import com.obdera.dlconfig.callback.ConfigCallback;
import com.obdera.dlconfig.callback.ResultCallback;
import com.obdera.dlconfig.config2.HostConfig;
import com.obdera.dlnet.DLCoreApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 应用的基类：保存全局 context，读取 assets 中的配置文件，再执行 DLCoreApplication 的初始化流程
 */
public abstract class TalviVelBaseApplication extends DLCoreApplication {

    /**
     * The app's settings file under assets.
     */
    public static final String CONFIG_FILE = "ruidaschool.properties";

    public static Context context;

    private final Map<String, String> commonParams = new HashMap<>();

    private final ArrayList<Interceptor> interceptors = new ArrayList<>();

    @Override
    public void onCreate() {
        // The context and the settings are in place before the SDK start-up reads them.
        context = getApplicationContext();
        BaseVolleyApplication.appContext = context;
        AppConfig.getInstance().init(context, CONFIG_FILE);
        // The SDK's preferences (PrefStore) and request builders read the app's name from here.
        com.obdera.dlconfig.config.AppConfig.getInstance().setAppName(AppConfig.getInstance().getProperties().getProperty("appname"));
        super.onCreate();
    }

    @Override
    protected void initModules() {
    }

    @Override
    protected void initSubsystem() {
    }

    /**
     * The same list on every call; ModelApplication.initHttpConfig adds the app's interceptor to it
     * once the user has agreed to the privacy policy.
     */
    @Override
    protected ArrayList<Interceptor> getInterceptors() {
        return interceptors;
    }

    @Override
    public String getAppKey() {
        return BaseVolleyApplication.appKey;
    }

    @Override
    public String getAppSecret() {
        return HostConfig.SIGN_KEY;
    }

    /**
     * The same mutable map on every call, so the page name DLCoreApplication puts into it reaches
     * the request config.
     */
    @Override
    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    /**
     * The site name the SDK builds its hosts from.
     */
    @Override
    public String getConfigPath() {
        return AppConfig.getInstance().getProperties().getProperty("appname");
    }

    @Override
    public ResultCallback getNetworkConfig() {
        return null;
    }

    @Override
    public ConfigCallback getExtraConfig() {
        return null;
    }
}
