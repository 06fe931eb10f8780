/*
 * Builds the common request parameter maps sent with network calls: the current time, the user id
 * under the key "ltime", a random long and, in two methods, the app version and device type. One
 * shared instance is reached through getInstance. fillParams adds these entries to a map the
 * caller passes in. createParams and createParamsByType build a fresh map on each call.
 */
package com.talvivel.ruidaschool.download.model.params;

import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class CommonParamsBuilder extends NetParamsBase {

    private CommonParamsBuilder() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final CommonParamsBuilder INSTANCE = new CommonParamsBuilder();
    }

    public static CommonParamsBuilder getInstance() {
        return CommonParamsBuilder.InstanceHolder.INSTANCE;
    }

    public WeakHashMap<String, Object> fillParamsByType(int type, WeakHashMap<String, Object> paramsMap) {
        return null;
    }

    /**
     * Builds a new map with only the time, user id ("ltime") and random entries. The random entry
     * holds a new Random's nextLong as text, so it may be negative.
     */
    public WeakHashMap<String, Object> createParamsByType(int type, String... params) {
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        String userId = SessionManager.getInstance().getUserId();
        SessionManager.getInstance().getPst();
        String time = DateUtil.format(new Date());
        paramMap.put("time", time);
        paramMap.put("ltime", userId);
        paramMap.put("random", String.valueOf(new Random().nextLong()));
        return paramMap;
    }

    /**
     * Writes into the caller's map and returns that same map, so existing keys with these names
     * are overwritten. It sets appFlag to "1".
     */
    public WeakHashMap<String, Object> fillParams(String url, WeakHashMap<String, Object> paramsMap) {
        SessionManager.getInstance().getPst();
        String userId = SessionManager.getInstance().getUserId();
        String time = DateUtil.format(new Date());
        String deviceType = CommonUtil.getDeviceType();
        String random = String.valueOf(new Random().nextLong());
        paramsMap.put("version", DeviceInfoUtils.getVersionName(AppConfig.getContext()));
        paramsMap.put("time", time);
        paramsMap.put("platformSource", deviceType);
        paramsMap.put("ltime", userId);
        paramsMap.put("random", random);
        paramsMap.put("appFlag", "1");
        return paramsMap;
    }

    /**
     * Same entries as fillParams, but in a new map, with appFlag "4" and an added pkey entry.
     */
    public WeakHashMap<String, Object> createParams(String url, String... params) {
        SessionManager.getInstance().getPst();
        String userId = SessionManager.getInstance().getUserId();
        String time = DateUtil.format(new Date());
        String deviceType = CommonUtil.getDeviceType();
        String random = String.valueOf(new Random().nextLong());
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("version", version);
        paramsMap.put("time", time);
        paramsMap.put("platformSource", deviceType);
        paramsMap.put("ltime", userId);
        paramsMap.put("random", random);
        paramsMap.put("appFlag", "4");
        paramsMap.put("pkey", "");
        return paramsMap;
    }
}
