package com.obdera.framework.config;

import java.util.Map;

/**
 * What a request of the Volley framework is: its description, its URL (when it has its own) and
 * its parameters.
 */
public interface BuildParams {

    String getDesc();

    String getTempUrl();

    void addParam(String key, String value);

    Map<String, String> getMap();
}
