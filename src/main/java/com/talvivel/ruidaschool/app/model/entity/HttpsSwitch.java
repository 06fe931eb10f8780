package com.talvivel.ruidaschool.app.model.entity;

import android.text.TextUtils;

import com.obdera.framework.config.AppConfig;

import java.util.Properties;

/**
 * 业务接口的地址：取自配置文件 assets 中的 base_url（系统属性 ruidaschool.base_url 可覆盖），
 * 管理后台的地址同理取自 manage_url（ruidaschool.manage_url），
 * 关闭 https 后以 http 访问同一地址
 */
public class HttpsSwitch {

    /**
     * Key of the server address in the app's config properties.
     */
    public static final String BASE_URL_KEY = "base_url";
    /**
     * System property that, when set, replaces the configured address (used to point a run at
     * another server without changing the app).
     */
    public static final String BASE_URL_PROPERTY = "ruidaschool.base_url";
    public static final String MANAGE_URL_KEY = "manage_url";
    public static final String MANAGE_URL_PROPERTY = "ruidaschool.manage_url";

    private static final HttpsSwitch instance = new HttpsSwitch();

    private boolean http;

    private HttpsSwitch() {
    }

    public static HttpsSwitch getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return url(BASE_URL_PROPERTY, BASE_URL_KEY);
    }

    /**
     * The school's manage server (upload credentials, install confirmation): manage_url, or the
     * system property ruidaschool.manage_url.
     */
    public String getManageUrl() {
        return url(MANAGE_URL_PROPERTY, MANAGE_URL_KEY);
    }

    private String url(String property, String key) {
        String baseUrl = System.getProperty(property);
        if (TextUtils.isEmpty(baseUrl)) {
            Properties properties = AppConfig.getInstance().getProperties();
            baseUrl = properties == null ? "" : properties.getProperty(key, "");
        }
        if (http && baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl.substring("https://".length());
        }
        return baseUrl;
    }

    /**
     * true when https is switched off.
     */
    public boolean isHttp() {
        return http;
    }

    public void setHttpsSwitch(boolean http) {
        this.http = http;
    }
}
