/*
 * Copies eleven AppRunTimeInfo getters into an ordered map and lets StringUtil.buildUrl turn it
 * into query text. It returns that text with the leading character removed, giving key=value pairs
 * joined by "&".
 */
package com.obdera.startup.request;

import com.obdera.framework.util.StringUtil;
import com.obdera.startup.runinfo.AppRunTimeInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes the launch report (AppRunTimeInfo) as URL query text, the "content" that
 * PhoneMessageProvider sends.
 */
public final class RunInfoUrlBuilder {

    private RunInfoUrlBuilder() {
    }

    public static String build(AppRunTimeInfo info) {
        // LinkedHashMap keeps insertion order, so the fields appear in the query exactly in the
        // order of the put calls.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("appVersion", info.getAppVersion());
        values.put("channel", info.getChannel());
        values.put("deviceId", info.getDeviceId());
        values.put("netType", info.getNetType());
        values.put("runValues", info.getRunValues());
        values.put("model", info.getModel());
        values.put("sdkVersion", info.getSdkVersion());
        values.put("macAddress", info.getMacAddress());
        values.put("simOperator", info.getSimOperator());
        values.put("imsi", info.getImsi());
        values.put("serial", info.getSerial());
        // "?appVersion=...&channel=...": the query without its "?"
        return StringUtil.buildUrl("", values).substring(1);
    }
}
