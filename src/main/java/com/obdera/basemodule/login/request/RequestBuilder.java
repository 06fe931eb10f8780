/*
 * Abstract strategy that turns a BuildParams into a request URL, a tag and a parameter map;
 * subclasses can use the properties loaded from the AppConfig singleton at construction.
 */
package com.obdera.basemodule.login.request;

import com.obdera.framework.config.BuildParams;
import com.obdera.framework.config.AppConfig;

import java.util.Map;
import java.util.Properties;

abstract public class RequestBuilder {
    protected Properties properties;

    public RequestBuilder() {
        properties = AppConfig.getInstance().getProperties();
    }

    abstract public String getUrl(BuildParams params);

    /**
     * The presenters send the offline-time request only when this returns non-null for
     * OFFLINE_TIME.
     */
    abstract public String getTag(BuildParams params);

    abstract public Map<String, String> getParams(BuildParams params);
}
