/*
 * Builds the signed RequestParams for each login-module call. Each factory passes its id, path and
 * alternating key and value strings to build, and LoginRequestModel later reads the id to pick the
 * reply type. build adds the common fields, signs session key, version, platform source, time and
 * each value in the given order plus a fixed secret, and stores the hash as pkey. Several
 * factories read the current user or third-party profile from PageExtra and ShareLoginManager at
 * call time, so the request carries whatever those hold at that moment.
 */
package com.talvivel.ruidaschool.login.model.request;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.helper.PasswordCodec;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 登录、注册、找回密码等请求。每个请求的编号决定 LoginRequestModel 把返回解析成哪个实体，
 * 参数按键值成对传入，签名 pkey 依次拼接会话 key、版本号、平台来源、时间和各参数值
 */
public class LoginRequests {

    /**
     * Ids that LoginRequestModel.fetchFromNetwork switches on; they must stay distinct, and a new
     * id without a case there gets an error instead of a reply.
     */
    public static final int SEND_SMS = 1;
    public static final int AUTO_LOGIN = 2;
    public static final int PASSWORD_LOGIN = 3;
    public static final int SHANYAN_LOGIN = 4;
    public static final int THIRD_PARTY_LOGIN = 5;
    public static final int THIRD_PARTY_BIND = 6;
    public static final int UC_BIND = 7;
    public static final int PORTAL = 8;
    public static final int FIND_BACK_PASSWORD = 9;
    public static final int UPDATE_PASSWORD = 10;

    /**
     * Appended after every value just before hashing, so the server's check of pkey depends on
     * holding the same string.
     */
    private static final String PKEY_SECRET = "YOUR_PKEY_SECRET";

    /**
     * 发送短信验证码
     */
    public static RequestParams sendSmsRequest(String phone) {
        return build(SEND_SMS, "/ruiSchool/loginManage/sendLoginMessage", "mobilePhone", phone);
    }

    /**
     * 短信验证通过后登录，stage 为登录场景
     */
    public static RequestParams autoLoginRequest(String phone, String stage) {
        return build(AUTO_LOGIN, "/ruiSchool/loginManage/phoneCodeLogin", "mobilePhone", phone, "stage", stage);
    }

    /**
     * 手机号密码登录，密码加密后发送
     */
    public static RequestParams passwordLoginRequest(String phone, String password) {
        // The password is encoded before build sees it, so both the sent passWord and the
        // signature use the encoded form, never the plain text.
        return build(PASSWORD_LOGIN, "/ruiSchool/loginManage/passwordLogin", "mobilePhone", phone, "passWord", PasswordCodec.encodePassword(password));
    }

    /**
     * 本机号码一键登录，token 由运营商 SDK 给出
     */
    public static RequestParams shanyanLoginRequest(String token) {
        return build(SHANYAN_LOGIN, "/ruiSchool/loginManage/oneKeyLogin", "token", token);
    }

    /**
     * 第三方平台登录，userType 为平台名，uId 为平台用户标识
     */
    public static RequestParams thirdPartyLoginRequest(String userType, String uId) {
        return build(THIRD_PARTY_LOGIN, "/ruiSchool/loginManage/thirdPartyLogin", "userType", userType, "unionID", uId);
    }

    /**
     * 第三方平台首次登录时绑定手机号
     */
    public static RequestParams thirdPartyBindRequest(String phone, String type) {
        // unionID, nickName and iconUrl are read from shared state at call time; if any is null,
        // build sends and signs it as an empty string.
        return build(THIRD_PARTY_BIND, "/ruiSchool/loginManage/thirdPartyBindPhone", "mobilePhone", phone, "userType", type,
                "unionID", PageExtra.getUnionid(), "nickName", ShareLoginManager.getInstance().getNickname(),
                "iconUrl", ShareLoginManager.getInstance().getIconUrl());
    }

    /**
     * 更换当前帐号绑定的手机号
     */
    public static RequestParams ucBindRequest(String phone, String type) {
        // userID comes from PageExtra when the request is built, not when it is sent.
        return build(UC_BIND, "/ruiSchool/loginManage/changeMobilePhone", "userID", PageExtra.getUid(), "mobilePhone", phone, "type", type);
    }

    /**
     * 检查帐号是否已在其他终端登录，返回 XML
     */
    public static RequestParams portalRequest() {
        // The reply is XML, which LoginRequestModel passes on unparsed as a string.
        return build(PORTAL, "/ruiSchool/loginManage/checkLoginStatus", "userID", PageExtra.getUid(), "sid", PageExtra.getSid());
    }

    /**
     * 忘记密码时按手机号重设
     */
    public static RequestParams findBackPasswordRequest(String phone, String password) {
        return build(FIND_BACK_PASSWORD, "/ruiSchool/loginManage/findBackPassword", "mobilePhone", phone, "passWord", PasswordCodec.encodePassword(password));
    }

    /**
     * 修改当前帐号的密码
     */
    public static RequestParams updatePasswordRequest(String password) {
        // Sends userID instead of a phone number; userID then passWord is also their order in
        // pkey.
        return build(UPDATE_PASSWORD, "/ruiSchool/loginManage/updatePassword", "userID", PageExtra.getUid(), "passWord", PasswordCodec.encodePassword(password));
    }

    /**
     * keyValues alternate key and value. Every value is signed in the order given.
     */
    private static RequestParams build(int requestId, String path, String... keyValues) {
        // Common fields go in first, so a caller key such as "time" or "version" would replace
        // that map entry while the signature still holds the common value.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String sessionKey = SessionManager.getInstance().getSessionKey();
        String version = DeviceInfoUtils.getVersionName(com.obdera.dlconfig.config.AppConfig.getContext());
        String platformSource = CommonUtil.getPlatformSource();
        String time = DateUtil.format(new Date());
        // The signature starts with session key, version, platform source and time in that order;
        // e.g. key k, version v, source s and time t, then sendSmsRequest with phone p, give kvstp
        // followed by the secret.
        StringBuilder sign = new StringBuilder().append(sessionKey).append(version).append(platformSource).append(time);
        params.put("time", time);
        // ltime and random travel with the request but are left out of the signature.
        params.put("ltime", SessionManager.getInstance().getLoginTime());
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("version", version);
        params.put("platformSource", platformSource);
        // The bound i + 1 < length reads elements two at a time and skips a trailing odd element:
        // with three strings only the first pair is added.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String value = keyValues[i + 1] == null ? "" : keyValues[i + 1];
            // A repeated key keeps only its last value in the map, while every value, including
            // the overwritten one, is appended to the signature.
            params.put(keyValues[i], value);
            sign.append(value);
        }
        // The secret goes last, then the whole string is hashed with HashUtils and stored as pkey.
        params.put("pkey", HashUtils.hash(sign.append(PKEY_SECRET).toString()));
        // The base URL is read from HttpsSwitch when the request is built, and every login request
        // gets a retry count of 3.
        return new RequestParams(requestId, HttpsSwitch.getInstance().getBaseUrl(), path, params).setRetryCount(3);
    }
}
