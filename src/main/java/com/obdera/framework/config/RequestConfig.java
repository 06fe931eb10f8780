/*
 * Base for request configurations: the constructor loads the shared Properties from AppConfig, and
 * subclasses turn a BuildParams into a URL, cache key and headers.
 */
package com.obdera.framework.config;


import java.util.Map;
import java.util.Properties;

public abstract class RequestConfig {
    protected Properties properties;

    public RequestConfig() {
        properties = AppConfig.getInstance().getProperties();
    }

    /**
     * 得到请求的完整地址
     */
    public abstract String getUrl(BuildParams baseType);

    public abstract String getCacheKey(BuildParams baseType);

    public abstract Map<String, String> getHeaders(BuildParams baseType);
}
