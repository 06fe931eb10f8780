/*
 * Builds the parameter maps sent with network requests, through one shared instance. Each builder
 * reads the session key and login time from SessionManager, formats the current time, and looks up
 * the platform source and app version name, then puts common fields and a random number into a
 * WeakHashMap. buildParamsByType uses an integer API type to pick which caller strings become
 * named parameters and which values feed a pkey digest from HashUtils.hash. appendParams adds the
 * common fields to a map the caller already holds and returns that same map.
 */
package com.talvivel.ruidaschool.app.model.api;

import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.AppConfig;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 请求参数
 */
public class RequestParams extends NetParamsBase {

    /**
     * Appended last to the digest input in every signing case of buildParamsByType except type 16,
     * so changing it changes nearly every pkey produced here.
     */
    private static final String PKEY_SALT = "PKEY_SALT_PLACEHOLDER";

    /**
     * Holder idiom: the JVM initialises this nested class once, on the first getInstance call, so
     * every caller shares one RequestParams created lazily.
     */
    private static class Holder {
        private static final RequestParams instance = new RequestParams();
    }

    /**
     * Private so that code outside this class cannot create a second instance and must go through
     * getInstance.
     */
    private RequestParams() {
    }

    public static RequestParams getInstance() {
        return Holder.instance;
    }

    /**
     * Writes version, time, platformSource, ltime, random and appFlag "1" into the caller's map,
     * replacing any entries with those keys, and returns the same map object rather than a copy.
     * No pkey is added here. A null urlKey throws NullPointerException at the string switch, and a
     * null map fails at the first put.
     */
    public WeakHashMap<String, Object> appendParams(String urlKey, WeakHashMap<String, Object> params) {
        String sessionKey = SessionManager.getInstance().getSessionKey();
        String ltime = SessionManager.getInstance().getLoginTime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getPlatformSource();
        String version = DeviceInfoUtils.getVersionName(com.obdera.dlconfig.config.AppConfig.getContext());
        params.put("version", version);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        // A new Random is made per call, and nextLong may be negative, so the value can carry a
        // leading minus sign.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "1");
        switch (urlKey) {
            default:
                break;
        }
        return params;
    }

    public WeakHashMap<String, Object> appendParamsByType(int apiType, WeakHashMap<String, Object> params) {
        return null;
    }

    /**
     * Returns a new map on each call with the same common fields as appendParams, but appFlag "4",
     * and a pkey entry added last.
     */
    public WeakHashMap<String, Object> buildParams(String urlKey, String... objects) {
        String sessionKey = SessionManager.getInstance().getSessionKey();
        String ltime = SessionManager.getInstance().getLoginTime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getPlatformSource();
        String version = DeviceInfoUtils.getVersionName(com.obdera.dlconfig.config.AppConfig.getContext());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("version", version);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");
        switch (urlKey) {
            default:
                break;
        }
        params.put("pkey", "");
        return params;
    }

    /**
     * Precondition: objects must hold at least as many strings as the chosen type reads, in the
     * fixed positional order each case expects, or an ArrayIndexOutOfBoundsException is thrown.
     * Types with no case return the map without a pkey.
     */
    public WeakHashMap<String, Object> buildParamsByType(int apiType, String... objects) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String ltime = SessionManager.getInstance().getLoginTime();
        String sessionKey = SessionManager.getInstance().getSessionKey();
        // Time is formatted once, so the same string goes into the "time" parameter and into every
        // digest below; formatting it twice could yield two different values.
        String time = DateUtil.format(new Date());
        String version = DeviceInfoUtils.getVersionName(com.obdera.dlconfig.config.AppConfig.getContext());
        String platformSource = CommonUtil.getPlatformSource();
        // Read on every call but used only by type 16's digest.
        String deviceId = DeviceInfoUtils.getDeviceId();

        // Only time, ltime and random are common entries here; version and platformSource enter
        // the digest input but are not sent as parameters.
        params.put("time", time);
        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        String bannerType;
        String bannerUse;
        String tId;
        String eduSubjectID;
        String classID;
        String orderID;
        String yearID;
        String typeId;
        String courseType;
        String startPage;
        String endPage;
        String cityID;
        String tagID;
        String provinceID;
        String schoolType;
        String teachMethod;
        String schoolID;
        String titleID;
        String errataYear;
        String toUserID;
        String searchType;
        String pageSize;
        String activityID;
        String couponID;
        String pageNum;
        String regulationId;
        String keyword;
        String sort;
        String areas;
        String majors;
        String teachers;
        String phases;
        String newsId;
        String category1;
        String category2;
        String category3;
        // 按接口类型添加参数，pkey 为拼接后的签名
        switch (apiType) {
            // Base digest: sessionKey + version + platformSource + time + PKEY_SALT, with no
            // request values. Java string concatenation turns a null sessionKey or version into
            // the text "null" inside the digest input rather than failing.
            case 0:
            case 2:
            case 3:
            case 8:
            case 9:
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                break;
            case 1:
                // Needs two strings. For objects {"A", "B"} the digest input ends with time + "A"
                // + "B" + PKEY_SALT, and both values are also sent as bannerType and bannerUse.
                bannerType = objects[0];
                bannerUse = objects[1];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + bannerType + bannerUse + PKEY_SALT));
                params.put("bannerType", bannerType);
                params.put("bannerUse", bannerUse);
                break;
            case 4:
            case 5:
                // PageExtra.getUid() is read separately for the digest and for the userID
                // parameter, so both reads must return the same value for the pkey to match what
                // is sent.
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT));
                params.put("userID", PageExtra.getUid());
                break;
            case 7:
                // Needs four strings in the order typeID, courseType, pageStart, pageEnd. Only
                // indexes 2 and 3 enter the digest. For {"t", "c", "1", "20"} the input ends time
                // + "1" + "20" + PKEY_SALT.
                startPage = objects[2];
                endPage = objects[3];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + startPage + endPage + PKEY_SALT));
                params.put("pageStart", startPage);
                params.put("pageEnd", endPage);
                params.put("typeID", objects[0]);
                params.put("courseType", objects[1]);
                params.put("tId", "");
                break;
            // Needs seven strings: page start, page end, orderID, yearID, eduSubjectID, classID,
            // tId. Only the two page bounds are signed.
            case 10:
                startPage = objects[0];
                endPage = objects[1];
                orderID = objects[2];
                yearID = objects[3];
                eduSubjectID = objects[4];
                classID = objects[5];
                tId = objects[6];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + startPage + endPage + PKEY_SALT));
                params.put("pageStart", startPage);
                params.put("pageEnd", endPage);
                params.put("orderID", orderID);
                params.put("yearID", yearID);
                params.put("eduSubjectID", eduSubjectID);
                params.put("classID", classID);
                params.put("tId", tId);
                break;
            // Needs eight strings: page start, page end, tId, typeID, courseType, cityID, tagID,
            // orderID. Only the page bounds are signed.
            case 11:
                startPage = objects[0];
                endPage = objects[1];
                tId = objects[2];
                typeId = objects[3];
                courseType = objects[4];
                cityID = objects[5];
                tagID = objects[6];
                orderID = objects[7];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + startPage + endPage + PKEY_SALT));
                params.put("pageStart", startPage);
                params.put("pageEnd", endPage);
                params.put("tId", tId);
                params.put("typeID", typeId);
                params.put("courseType", courseType);
                params.put("cityID", cityID);
                params.put("tagID", tagID);
                params.put("orderID", orderID);
                break;
            // Needs six strings. Unlike type 10, orderID sits at index 2 and tId at index 3, so
            // callers must follow this case's order. Only the page bounds are signed.
            case 12:
                startPage = objects[0];
                endPage = objects[1];
                orderID = objects[2];
                tId = objects[3];
                eduSubjectID = objects[4];
                classID = objects[5];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + startPage + endPage + PKEY_SALT));
                params.put("pageStart", startPage);
                params.put("pageEnd", endPage);
                params.put("orderID", orderID);
                params.put("tId", tId);
                params.put("eduSubjectID", eduSubjectID);
                params.put("classID", classID);
                break;
            // Needs two strings, the page bounds, which are both signed and sent.
            case 13:
            case 14:
                startPage = objects[0];
                endPage = objects[1];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + startPage + endPage + PKEY_SALT));
                params.put("pageStart", startPage);
                params.put("pageEnd", endPage);
                break;
            // Needs one string, sent as typeID and placed in the digest before the salt.
            case 15:
                typeId = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + typeId + PKEY_SALT));
                params.put("typeID", typeId);
                break;
            // The only digest with a different layout: platformSource + version + time + the
            // SSO_PRIVATE_KEY property from AppConfig + deviceId. It has no session key and no
            // PKEY_SALT.
            case 16:
                params.put("pkey", HashUtils.hash(platformSource + version + time + AppConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY") + deviceId));
                // Drops the ltime entry put near the top of the method, so this request carries
                // only time, random and pkey.
                params.remove("ltime");
                break;
            // objects[0] is sent as courseID and signed. userID is sent but not signed.
            case 17:
                tId = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + tId + PKEY_SALT));
                params.put("courseID", tId);
                params.put("userID", PageExtra.getUid());
                break;
            // Same signing as type 17, but the value is sent as productID.
            case 18:
                tId = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + tId + PKEY_SALT));
                params.put("productID", tId);
                params.put("userID", PageExtra.getUid());
                break;
            // Needs three strings, which are sent but absent from the base-form digest.
            case 19:
                provinceID = objects[0];
                schoolType = objects[1];
                teachMethod = objects[2];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                params.put("provinceID", provinceID);
                params.put("schoolType", schoolType);
                params.put("teachMethod", teachMethod);
                break;
            // Same base-form digest as types 0, 2, 3, 8 and 9.
            case 20:
            case 23:
            case 25:
            case 32:
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                break;
            // Needs one string, signed and sent as schoolID.
            case 21:
                schoolID = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + schoolID + PKEY_SALT));
                params.put("schoolID", schoolID);
                break;
            // Needs two strings, titleID then eduSubjectID, which are sent but not signed.
            case 22:
                titleID = objects[0];
                eduSubjectID = objects[1];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                params.put("titleID", titleID);
                params.put("eduSubjectID", eduSubjectID);
                break;
            case 24:
                // Needs one string; errataYear is sent but not part of the base-form digest.
                errataYear = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                params.put("errataYear", errataYear);
                break;
            case 26:
                // Needs one string, signed and sent as tId.
                tId = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + tId + PKEY_SALT));
                params.put("tId", tId);
                break;
            // Same digest and userID parameter as types 4 and 5.
            case 27:
            case 28:
            case 31:
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT));
                params.put("userID", PageExtra.getUid());
                break;
            case 29:
                // Signs the user id followed by toUserID; swapping them would produce a different
                // pkey.
                toUserID = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + toUserID + PKEY_SALT));
                params.put("userID", PageExtra.getUid());
                params.put("toUserID", toUserID);
                break;
            case 33:
                // Signs tId before the user id, the reverse of type 29's pattern, so the
                // concatenation order here must be kept as is.
                tId = objects[0];
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + tId + PageExtra.getUid() + PKEY_SALT));
                params.put("courseID", tId);
                params.put("userID", PageExtra.getUid());
                break;
            case 35:
                // Same digest and parameter as type 53. The put order does not matter, since
                // WeakHashMap iteration order is unspecified.
                String pkey = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            case 36:
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                break;
            case 37:
                // Needs one string, signed and sent as regulationId.
                regulationId = objects[0];
                String pkey2 = HashUtils.hash(sessionKey + version + platformSource + time + regulationId + PKEY_SALT);
                params.put("regulationId", regulationId);
                params.put("pkey", pkey2);
                break;
            case 38:
                // Needs four strings: keyword, searchType, page start, page size. Only the keyword
                // is signed. The page start is sent under the key pageStart.
                keyword = objects[0];
                searchType = objects[1];
                startPage = objects[2];
                pageSize = objects[3];
                String pkey3 = HashUtils.hash(sessionKey + version + platformSource + time + keyword + PKEY_SALT);
                params.put("keyword", keyword);
                params.put("searchType", searchType);
                params.put("pageStart", startPage);
                params.put("pageSize", pageSize);
                params.put("pkey", pkey3);
                break;
            case 39:
                // Needs one string. activityID is signed, while userID is sent but not signed.
                activityID = objects[0];
                String pkey4 = HashUtils.hash(sessionKey + version + platformSource + time + activityID + PKEY_SALT);
                params.put("pkey", pkey4);
                params.put("activityID", activityID);
                params.put("userID", PageExtra.getUid());
                break;
            case 40:
                // Needs two strings. The digest order is activityID, couponID, then user id.
                activityID = objects[0];
                couponID = objects[1];
                String pkey5 = HashUtils.hash(sessionKey + version + platformSource + time + activityID + couponID + PageExtra.getUid() + PKEY_SALT);
                params.put("pkey", pkey5);
                params.put("activityID", activityID);
                params.put("couponID", couponID);
                params.put("userID", PageExtra.getUid());
                break;
            case 41:
                // The user id is sent under the key userId, a different spelling from the userID
                // used by most other cases.
                String pkey6 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userId", PageExtra.getUid());
                params.put("pkey", pkey6);
                break;
            case 42:
            case 44:
            case 46:
            case 48:
                // Base-form digest without request values.
                params.put("pkey", HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT));
                break;
            case 43:
                // Needs eight strings: sort, pageNum, pageSize, years, majors, teachers, phases,
                // lecturers. Only the user id is signed, and index 7 is sent under the key
                // lecturers.
                sort = objects[0];
                pageNum = objects[1];
                pageSize = objects[2];
                String years = objects[3];
                majors = objects[4];
                teachers = objects[5];
                phases = objects[6];
                String lecturerIds = objects[7];
                String pkey7 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("sort", sort);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userId", PageExtra.getUid());
                params.put("years", years);
                params.put("majors", majors);
                params.put("teachers", teachers);
                params.put("phases", phases);
                params.put("lecturers", lecturerIds);
                params.put("pkey", pkey7);
                break;
            case 45:
                // Needs four strings: sort, pageNum, pageSize, phases. The digest covers only the
                // user id.
                sort = objects[0];
                pageNum = objects[1];
                pageSize = objects[2];
                phases = objects[3];
                String pkey8 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("sort", sort);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userId", PageExtra.getUid());
                params.put("phases", phases);
                params.put("pkey", pkey8);
                break;
            case 47:
                // Needs five strings. areas at index 1 moves pageNum and pageSize to indexes 2 and
                // 3, unlike type 45.
                sort = objects[0];
                areas = objects[1];
                pageNum = objects[2];
                pageSize = objects[3];
                phases = objects[4];
                String pkey9 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("sort", sort);
                params.put("areas", areas);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userId", PageExtra.getUid());
                params.put("phases", phases);
                params.put("pkey", pkey9);
                break;
            case 49:
                // Needs seven strings, and their order differs from type 43: phases comes before
                // teachers and there is no years entry.
                sort = objects[0];
                pageNum = objects[1];
                pageSize = objects[2];
                majors = objects[3];
                phases = objects[4];
                teachers = objects[5];
                String lecturers = objects[6];
                String pkey10 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("sort", sort);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userId", PageExtra.getUid());
                params.put("majors", majors);
                params.put("teachers", teachers);
                params.put("phases", phases);
                params.put("lecturers", lecturers);
                params.put("pkey", pkey10);
                break;
            case 50:
                // Needs two strings, pageNum and pageSize. Only the user id is signed.
                pageNum = objects[0];
                pageSize = objects[1];
                String pkey11 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userId", PageExtra.getUid());
                params.put("pkey", pkey11);
                break;
            case 51:
                // Needs two strings. No user id is sent or signed.
                pageNum = objects[0];
                pageSize = objects[1];
                String pkey12 = HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("pkey", pkey12);
                break;
            case 52:
                // Needs one string. The digest order is user id then newsId.
                newsId = objects[0];
                String pkey13 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + newsId + PKEY_SALT);
                params.put("userId", PageExtra.getUid());
                params.put("pkey", pkey13);
                params.put("newsId", newsId);
                break;
            case 53:
                // Signs the user id and sends it as userID.
                String pkey14 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey14);
                break;
            case 54:
                // Needs three category strings. A fixed source value and the phone from PageExtra
                // are added, and only the user id is signed.
                category1 = objects[0];
                category2 = objects[1];
                category3 = objects[2];
                String pkey15 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("category1", category1);
                params.put("category2", category2);
                params.put("category3", category3);
                params.put("source", "AndroidApp");
                params.put("userID", PageExtra.getUid());
                params.put("phone", PageExtra.getMobilePhone());
                params.put("pkey", pkey15);
                break;
            case 55:
                pageNum = objects[0];
                pageSize = objects[1];
                // Needs two strings. Both page values are signed, while the user id is sent but
                // not signed.
                String pkey16 = HashUtils.hash(sessionKey + version + platformSource + time + pageNum + pageSize + PKEY_SALT);
                params.put("pageNum", pageNum);
                params.put("pageSize", pageSize);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey16);
                break;
            case 56:
            case 57:
                // Signs the user id and sends it as userID, with no caller strings read.
                String pkey17 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey17);
                break;
            case 58:
                // Needs three strings: innerCwareID, videoID, status. None are signed, only the
                // user id.
                String pkey18 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userID", PageExtra.getUid());
                params.put("innerCwareID", objects[0]);
                params.put("videoID", objects[1]);
                params.put("status", objects[2]);
                params.put("pkey", pkey18);
                break;
            case 59:
                // Needs two strings: innerCwareID and videoID, which are not signed.
                String pkey19 = HashUtils.hash(sessionKey + version + platformSource + time + PageExtra.getUid() + PKEY_SALT);
                params.put("userID", PageExtra.getUid());
                params.put("innerCwareID", objects[0]);
                params.put("videoID", objects[1]);
                params.put("pkey", pkey19);
                break;
            case 60:
                // Needs one string, sent unsigned under a base-form pkey.
                String pkey20 = HashUtils.hash(sessionKey + version + platformSource + time + PKEY_SALT);
                params.put("liveReplayInfoString", objects[0]);
                params.put("pkey", pkey20);
                break;
            // Types with no case, such as 6, 30, 34, anything above 60 or any negative number,
            // leave only time, ltime and random in the map.
            default:
                break;
        }

        // A new map is returned on each call, so callers can add entries without affecting other
        // requests.
        return params;
    }
}
