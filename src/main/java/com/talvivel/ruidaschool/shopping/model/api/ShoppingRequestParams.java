/*
 * Builds the request parameter maps sent with shopping API calls, all from one shared instance.
 * Every builder stamps the same base fields: the current time formatted by DateUtil, the session's
 * login time and a fresh random long. getSignedParams is the main path, and buildParams forwards
 * to it. For each numeric request type it copies positional args into named fields and adds a pkey
 * hash. That hash is built from the session key, app version name, device type, the same time
 * string and chosen request fields. addCommonParams fills a map the caller passes in, while
 * getCommonParams returns a new one, and the two stamp different appFlag values.
 */
package com.talvivel.ruidaschool.shopping.model.api;

import android.text.TextUtils;

import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.security.SecureRandom;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * Parameter builder for shopping requests; holds no mutable state of its own, so its methods can
 * be called in any order.
 */
public class ShoppingRequestParams extends NetParamsBase {

    /**
     * One generator shared by every builder call; each map receives its own nextLong value as a
     * decimal string, which may be negative.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Private so the holder's instance is the only one that can exist.
     */
    private ShoppingRequestParams() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final ShoppingRequestParams INSTANCE = new ShoppingRequestParams();
    }

    public static ShoppingRequestParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Writes the base fields into the caller's map and returns that same map, overwriting any
     * entries already under these keys. A null type throws NullPointerException at the string
     * switch. The listed cases add nothing, so every type ends with the same fields and no pkey.
     */
    public WeakHashMap<String, Object> addCommonParams(String type, WeakHashMap<String, Object> params) {
        SessionManager.getInstance().getSessionKey();
        String ltime = SessionManager.getInstance().getLtime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getDeviceType();
        params.put("version", DeviceInfoUtils.getVersionName(AppConfig.getContext()));
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        params.put("random", String.valueOf(RANDOM.nextLong()));
        // getCommonParams stamps "4" here instead, so the two common builders can be told apart by
        // this field.
        params.put("appFlag", "1");
        switch (type) {
            case ShoppingURL.ADDRESS_LIST:
                break;
            case ShoppingURL.ADDRESS_DELETE:
                break;
            case ShoppingURL.ADDRESS_SET_DEFAULT:
                break;
        }
        return params;
    }

    /**
     * Builds a fresh map on each call with the same base fields as addCommonParams plus a pkey
     * entry. The shown code never reads args. No case assigns pkey, so it keeps its initial value
     * for every type.
     */
    public WeakHashMap<String, Object> getCommonParams(String type, String... args) {
        WeakHashMap<String, Object> paramsMap = null;
        String pkey = "";
        SessionManager.getInstance().getSessionKey();
        String ltime = SessionManager.getInstance().getLtime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getDeviceType();
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        paramsMap = new WeakHashMap<String, Object>();
        paramsMap.put("version", version);
        paramsMap.put("time", time);
        paramsMap.put("platformSource", platformSource);
        paramsMap.put("ltime", ltime);
        paramsMap.put("random", String.valueOf(RANDOM.nextLong()));
        paramsMap.put("appFlag", "4");
        switch (type) {
            case ShoppingURL.INDEX_ADVERT:
                break;
        }
        paramsMap.put("pkey", pkey);
        return paramsMap;
    }

    /**
     * The parameter map of ShoppingApi request type, values in the order that type's case reads
     * them.
     */
    public WeakHashMap<String, Object> buildParams(int type, String[] args) {
        // The array is handed to the varargs parameter unchanged, so element positions must match
        // what the chosen case in getSignedParams reads.
        return getSignedParams(type, args);
    }

    /**
     * Every returned map has time, ltime and random. version and platformSource go only into the
     * hash and are never put in the map. Each case reads args up to its highest index, so a
     * shorter array throws ArrayIndexOutOfBoundsException. Values are joined without separators
     * before hashing, so for type 7 the args ("10","01") and ("100","1") both add "1001" to the
     * hashed string. Both give the same pkey.
     */
    public WeakHashMap<String, Object> getSignedParams(int type, String... args) {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        String ltime = SessionManager.getInstance().getLtime();
        String sessionkey = SessionManager.getInstance().getSessionKey();
        String time = DateUtil.format(new Date());
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String platformSource = CommonUtil.getDeviceType();
        String pkey = "";
        String random = String.valueOf(RANDOM.nextLong());
        map.put("time", time);
        map.put("ltime", ltime);
        map.put("random", random);
        // pkey signs the session key, version, platform, time and the request's key fields with a shared salt
        switch (type) {
            // Types 0 and 29 share this layout: args[0] is orderID and args[1] is shopType, and
            // only orderID enters the hash.
            case 0:
            case 29:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("shopType", args[1]);
                break;
            case 1:
                // The logged-in uid is hashed before args[0]; moving it changes the hashed string
                // and so the pkey.
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("postHisID", args[0]);
                break;
            // Needs three args, but only productID is signed; activityID and groupID travel
            // unsigned.
            case 2:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("productID", args[0]);
                map.put("activityID", args[1]);
                map.put("groupID", args[2]);
                break;
            case 3:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                // The map is a hash map, so putting orderID before pkey has no effect on the
                // result.
                map.put("orderID", args[0]);
                map.put("pkey", pkey);
                break;
            // The paging values args[0] and args[1] are sent but not hashed.
            case 4:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("pageNum", args[0]);
                map.put("pageSize", args[1]);
                map.put("userID", PageExtra.getUid());
                break;
            // Three args are required; payStatus and isDel are not part of the hash.
            case 5:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("payStatus", args[1]);
                map.put("isDel", args[2]);
                map.put("userID", PageExtra.getUid());
                break;
            // A non-empty args[1] replaces the logged-in uid in both the hash and userID.
            // TextUtils.isEmpty is true for null or "", so args {"O1", ""} signs and sends the
            // session uid. args must still hold two elements.
            case 6: {
                String userId;
                if (!TextUtils.isEmpty(args[1])) {
                    userId = args[1];
                } else {
                    userId = PageExtra.getUid();
                }
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + userId + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", userId);
                map.put("orderID", args[0]);
                break;
            }
            case 7:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("detailID", args[1]);
                break;
            // Needs five args, and the hash skips the middle three: only args[0] (orderID) and
            // args[4] (detailID) are signed.
            case 8:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[4] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("refundReason", args[1]);
                map.put("refundMoney", args[2]);
                map.put("remark", args[3]);
                map.put("detailID", args[4]);
                break;
            case 9:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("payType", args[1]);
                break;
            // couponId, from args[1], is sent without being hashed.
            case 10:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("productID", args[0]);
                map.put("couponId", args[1]);
                break;
            // Cases 11 through 13 hash no request fields. Case 11 still sends userID, and case 13
            // reads no args, so an empty array works for it.
            case 11:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("pageNum", args[0]);
                map.put("pageSize", args[1]);
                map.put("userID", PageExtra.getUid());
                break;
            case 12:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("pageNum", args[0]);
                map.put("pageSize", args[1]);
                break;
            case 13:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                break;
            // Cases 14 and 15 sign only the uid; userStatus and the paging values are unsigned.
            case 14:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("userStatus", args[0]);
                break;
            case 15:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("pageNum", args[0]);
                map.put("pageSize", args[1]);
                break;
            // Cases 16 and 17 hash args[0] before the uid, the reverse of most cases, and each
            // needs seven args.
            case 16:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("couponID", args[0]);
                map.put("pageNum", args[1]);
                map.put("pageSize", args[2]);
                map.put("fitProductType", args[3]);
                map.put("isFitWs", args[4]);
                map.put("isFitMs", args[5]);
                map.put("isFitTs", args[6]);
                break;
            case 17:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("activityID", args[0]);
                map.put("pageNum", args[1]);
                map.put("pageSize", args[2]);
                map.put("fitProductType", args[3]);
                map.put("isFitWs", args[4]);
                map.put("isFitMs", args[5]);
                map.put("isFitTs", args[6]);
                break;
            case 18:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("couponID", args[0]);
                map.put("productID", args[1]);
                break;
            // When no user is logged in, userID is sent as an empty string; the hash omits the
            // uid, so pkey is computed the same way in both states.
            case 19:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.isLogin() ? PageExtra.getUid() : "");
                map.put("productID", args[0]);
                break;
            // args[0] is productID, args[1] tag and args[2] status; only productID joins the uid
            // in the hash.
            case 20:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("tag", args[1]);
                map.put("productID", args[0]);
                map.put("status", args[2]);
                break;
            // Adds orderID and then runs the shared uid-only signing below, so orderID is sent but
            // not hashed.
            case 44:
                map.put("orderID", args[0]);
                // fall through: signed over the uid alone, as these
            case 21:
            case 35:
            case 41:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                break;
            case 22:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("productID", args[0]);
                break;
            // Cases 23 and 24 both hash uid followed by args[0] and args[1] in that order.
            case 23:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("productIDs", args[0]);
                map.put("isChecked", args[1]);
                break;
            case 24:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("productID", args[0]);
                map.put("num", args[1]);
                break;
            case 25:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("productIDs", args[0]);
                break;
            // args[1] (type) is hashed before args[0] (id), the opposite of their positions in
            // args.
            case 26:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[1] + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("userID", PageExtra.getUid());
                map.put("id", args[0]);
                map.put("type", args[1]);
                break;
            // Cases 27 and 28 sign only the uid; case 28 also sends args[0] as provinceID outside
            // the hash.
            case 27:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("userID", PageExtra.getUid());
                map.put("pkey", pkey);
                break;
            case 28:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("userID", PageExtra.getUid());
                map.put("pkey", pkey);
                map.put("provinceID", args[0]);
                break;
            // shopType from args[1] is sent unsigned; only transportOrder is hashed.
            case 30:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("transportOrder", args[0]);
                map.put("shopType", args[1]);
                break;
            case 31:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("postHisId", args[1]);
                map.put("shopType", args[2]);
                break;
            // Case 32 signs orderID alone, while case 33 below signs orderID and detailID, even
            // though both send the same two fields.
            case 32:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                map.put("detailID", args[1]);
                break;
            case 33:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("detailID", args[1]);
                map.put("orderID", args[0]);
                break;
            // Types 34 and 40 produce the same map from args[0] alone.
            case 34:
            case 40:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("orderID", args[0]);
                break;
            // channel (args[0]) is hashed before orderID (args[1]), both after the uid.
            case 36:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("channel", args[0]);
                map.put("orderID", args[1]);
                map.put("userID", PageExtra.getUid());
                break;
            case 37:
                // The hash reads args[1] (orderID) before args[0] (shopType).
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[1] + args[0] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("shopType", args[0]);
                map.put("orderID", args[1]);
                break;
            // Cases 38 and 39 put the uid after the request fields; case 39 appends isRemind
            // (args[2]) after the uid.
            case 38:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("activityID", args[0]);
                map.put("productID", args[1]);
                map.put("userID", PageExtra.getUid());
                break;
            case 39:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + args[0] + args[1] + PageExtra.getUid() + args[2] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("activityID", args[0]);
                map.put("productID", args[1]);
                map.put("isRemind", args[2]);
                map.put("userID", PageExtra.getUid());
                break;
            // userCouponIDs from args[0] is sent but not covered by the hash.
            case 42:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                map.put("userID", PageExtra.getUid());
                map.put("pkey", pkey);
                map.put("userCouponIDs", args[0]);
                break;
            // Hashes uid, then productID (args[0]), then activityID (args[1]).
            case 43:
                pkey = HashUtils.hash(sessionkey + version + platformSource + time + PageExtra.getUid() + args[0] + args[1] + "YOUR_PKEY_SALT");
                map.put("pkey", pkey);
                map.put("productID", args[0]);
                map.put("activityID", args[1]);
                map.put("userID", PageExtra.getUid());
                break;
            // An unknown type returns only time, ltime and random, with no pkey.
            default:
                break;
        }
        return map;
    }

    public WeakHashMap<String, Object> addSignedParams(int type, WeakHashMap<String, Object> params) {
        return null;
    }
}
