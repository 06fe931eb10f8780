/*
 * Assembles the request parameter maps for the e-sign calls from session data, the current time,
 * app version, device type and user id. createRequestParams is the path EsignRequestFactory uses:
 * it picks fields by request type and signs each map with a pkey hash over session, device and
 * call-specific values. addCommonParams and createParams write a shared set of client fields into
 * a given map or a new one. Each map gets its own fresh timestamp and random value.
 */
package com.talvivel.ruidaschool.eqianbao.model.request;

import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.CHECK_IDENTITY_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.DOWNLOAD_URL_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.TEMPLATE_TYPE;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class RequestParamBuilder extends NetParamsBase {

    private static class InstanceHolder {
        private static final RequestParamBuilder INSTANCE = new RequestParamBuilder();
    }

    private RequestParamBuilder() {
    }

    public static RequestParamBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 补全参数
     */
    public WeakHashMap<String, Object> addCommonParams(String url, WeakHashMap<String, Object> params) {
        // Writes the client fields into the caller's map in place and returns that same map, with
        // appFlag 1; any existing entries under these keys are overwritten.
        SessionManager instance = SessionManager.getInstance();
        String machineCode = instance.getSessionKey();
        String ltime = instance.getLoginTime();
        //获取时间戳
        String time = DateUtil.format(new Date());
        DeviceInfoUtils.refresh();
        String platformSource = CommonUtil.getDeviceType();
        String versionNumber = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String appName = (String) AppConfig.getValue("APP_NAME");
        params.put("version", versionNumber);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        // String.valueOf of nextLong can be negative, so this value may start with a minus sign.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "1");
        switch (url) {
            default:
                break;
        }
        return params;
    }

    /**
     * 创建参数
     */
    public WeakHashMap<String, Object> createParams(String url, String... params) {
        // Unlike addCommonParams, this builds a new map, writes appFlag 4 instead of 1, and also
        // adds a pkey entry.
        SessionManager instance = SessionManager.getInstance();
        String machineCode = instance.getSessionKey();
        String ltime = instance.getLoginTime();
        //获取时间戳
        String time = DateUtil.format(new Date());
        DeviceInfoUtils.refresh();
        String platformSource = CommonUtil.getDeviceType();
        String versionNumber = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String appName = (String) AppConfig.getValue("APP_NAME");
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("version", versionNumber);
        weakHashMap.put("time", time);
        weakHashMap.put("platformSource", platformSource);
        weakHashMap.put("ltime", ltime);
        weakHashMap.put("random", String.valueOf(new Random().nextLong()));
        weakHashMap.put("appFlag", "4");
        switch (url) {
            default:
                break;
        }
        weakHashMap.put("pkey", "");
        return weakHashMap;
    }

    /**
     * 0 获取合同模板链接；1 人脸核验；2 获取合同下载链接
     */
    public WeakHashMap<String, Object> createRequestParams(int requestType, String... params) {
        // Starts a new map with time, ltime and a random value; the switch then adds the
        // call-specific fields and the pkey. A requestType outside the three cases leaves only
        // those three entries.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        String ltime = SessionManager.getInstance().getLoginTime();
        String machineCode = SessionManager.getInstance().getSessionKey();
        // time is formatted once, so the value sent in the map and the value hashed into pkey are
        // the same string.
        String time = DateUtil.format(new Date());
        String versionNumber = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String platformSource = CommonUtil.getDeviceType();
        map.put("time", time);
        map.put("ltime", ltime);
        map.put("random", String.valueOf(new Random().nextLong()));
        switch (requestType) {
            case TEMPLATE_TYPE:
                // Needs at least one argument, or params[0] throws ArrayIndexOutOfBoundsException.
                // The pkey input is the plain concatenation, in order, of session key, version,
                // device type, time, uid, docTemplateId and the fixed suffix.
                String docTemplateId = params[0];
                map.put("pkey", HashUtils.hash(machineCode + versionNumber +
                        platformSource + time + PageExtra.getUid() + docTemplateId + "YOUR_PKEY_SALT"));
                map.put("docTemplateId",docTemplateId);
                map.put("userID", PageExtra.getUid());
                break;
            case CHECK_IDENTITY_TYPE:
                // Needs four arguments in the order mobilePhone, docTemplateId, name, number. Only
                // the first two go into the hash, appended after the uid with no separator; name
                // and number are sent unsigned.
                String mobilePhone = params[0];
                String docTemplateId2 = params[1];
                map.put("pkey", HashUtils.hash(machineCode + versionNumber +
                        platformSource + time + PageExtra.getUid() + mobilePhone+docTemplateId2 + "YOUR_PKEY_SALT"));
                map.put("mobilePhone", mobilePhone);
                map.put("docTemplateId",docTemplateId2);
                map.put("userID", PageExtra.getUid());
                map.put("name",params[2]);
                map.put("number",params[3]);
                break;
            case DOWNLOAD_URL_TYPE:
                // courseId is hashed after the uid and sent under the key courseID.
                String courseId = params[0];
                map.put("pkey", HashUtils.hash(machineCode + versionNumber +
                        platformSource + time + PageExtra.getUid() + courseId + "YOUR_PKEY_SALT"));
                map.put("courseID",courseId);
                map.put("userID", PageExtra.getUid());
                break;
        }
        return map;
    }

    public WeakHashMap<String, Object> addParams(int requestType, WeakHashMap<String, Object> params) {
        return null;
    }
}
