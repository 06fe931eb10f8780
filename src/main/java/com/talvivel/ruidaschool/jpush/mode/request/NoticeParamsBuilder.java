/*
 * Builds the parameter maps sent with the push notice requests. Every map gets a formatted time,
 * the last login time and a random number. buildParams then picks extra fields and a pkey
 * signature by RequestCodes value, and NoticeRequests calls it for each request. The signature
 * hashes the session key, version name, platform source, that same time, the user id, an optional
 * request value and a secret, in that order. A single shared instance is reached through
 * getInstance.
 */
package com.talvivel.ruidaschool.jpush.mode.request;

import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.jpush.mode.constants.RequestCodes;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class NoticeParamsBuilder extends NetParamsBase {

    private NoticeParamsBuilder() {}

    /**
     * The JVM loads this holder only on the first getInstance call, so INSTANCE is created lazily
     * and only once, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final NoticeParamsBuilder INSTANCE = new NoticeParamsBuilder();
    }

    public static NoticeParamsBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Fills the caller's map in place and returns that same map, so a null map throws
     * NullPointerException. Here appFlag is "1", where buildSignedParams uses "4". The url switch
     * has only a default branch, so url changes nothing, but a null url still throws because
     * switching on a null String does.
     */
    public WeakHashMap<String, Object> addCommonParams(String url, WeakHashMap<String, Object> paramsMap) {
        SessionManager.getInstance().getSessionKey();
        //上次登录时间
        String ltime = SessionManager.getInstance().getLoginTime();
        String time = DateUtil.format(new Date());
        //平台来源
        String platformSource = CommonUtil.getPlatformSource();
        //软件版本号
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        paramsMap.put("version", version);
        paramsMap.put("time", time);
        paramsMap.put("platformSource", platformSource);
        paramsMap.put("ltime", ltime);
        // A new Random is made on each call and gives a signed 64-bit value written in decimal, so
        // the string may begin with a minus sign.
        paramsMap.put("random", String.valueOf(new Random().nextLong()));
        //App来源标识
        paramsMap.put("appFlag", "1");
        switch (url) {
            default:
                break;
        }
        return paramsMap;
    }

    /**
     * Builds a fresh map with the same shared fields instead of filling one it is given. The item
     * arguments are never read, and no hash is computed here.
     */
    public WeakHashMap<String, Object> buildSignedParams(String url, String... item) {
        SessionManager.getInstance().getSessionKey();
        //上次登录时间
        String ltime = SessionManager.getInstance().getLoginTime();
        String time = DateUtil.format(new Date());
        //平台来源
        String platformSource = CommonUtil.getPlatformSource();
        //软件版本号
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("version", version);
        paramsMap.put("time", time);
        paramsMap.put("platformSource", platformSource);
        paramsMap.put("ltime", ltime);
        paramsMap.put("random", String.valueOf(new Random().nextLong()));
        paramsMap.put("appFlag", "4");
        switch (url) {
            default:
                break;
        }
        paramsMap.put("pkey", "");
        return paramsMap;
    }

    /**
     * The fields time, ltime and random are added for every code; pkey and userID are added only
     * for the four known codes. An unknown code returns just those three fields. Item values are
     * read by position and never checked, so passing too few throws
     * ArrayIndexOutOfBoundsException.
     */
    public WeakHashMap<String, Object> buildParams(int code, String... item) {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // 上次登录时间
        String ltime = SessionManager.getInstance().getLoginTime();
        String sessionKey = SessionManager.getInstance().getSessionKey();
        // Time is read once and used both for the time field and inside pkey, so within one call
        // the two always match.
        String time = DateUtil.format(new Date());
        // Version and platformSource enter only the signature here; unlike the other builders,
        // this method never puts them in the map.
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String platformSource = CommonUtil.getPlatformSource();
        String random = String.valueOf(new Random().nextLong());
        paramsMap.put("time", time);
        paramsMap.put("ltime", ltime);
        paramsMap.put("random", random);

        switch (code) {
            case RequestCodes.DELETE_ALIASES: //删除极光别名
                // No request-specific value is included here, so the hashed string ends with the
                // user id and then the secret.
                paramsMap.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SECRET"));
                paramsMap.put("userID", PageExtra.getUid());
                break;
            case RequestCodes.GET_NOTICE_LIST:  //公告列表
                //签名: 会话key+软件版本号+平台来源+时间戳+用户id+类型ID+密钥
                String type = item[0];
                paramsMap.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + type + "YOUR_PKEY_SECRET"));
                paramsMap.put("userID", PageExtra.getUid());
                paramsMap.put("typeID", type);
                paramsMap.put("pageStart", item[1]);
                paramsMap.put("pageEnd", item[2]);
                break;
            case RequestCodes.GET_NOTICE_COUNT:  //未读消息数量
                paramsMap.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SECRET"));
                paramsMap.put("userID", PageExtra.getUid());
                break;
            case RequestCodes.UPDATE_NOTICE_READ:   //公告点击
                String id = item[0];
                String typeID = item[1];
                // Only the notice id is signed; typeID, taken from item[1], is sent without being
                // covered by pkey.
                paramsMap.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + id + "YOUR_PKEY_SECRET"));
                paramsMap.put("userID", PageExtra.getUid());
                paramsMap.put("id", id);
                paramsMap.put("typeID", typeID);
                break;
            default:
                break;
        }
        return paramsMap;
    }

    public WeakHashMap<String, Object> buildParams(int code, WeakHashMap<String, Object> paramsMap) {
        return null;
    }
}
