/*
 * Builds the parameter maps for study network requests and signs most of them with a "pkey" value.
 * getRequestParams is the main path: it reads the session ID, ltime, app version name, platform
 * source and current time, then uses the integer request code to choose which positional extra
 * strings become named parameters. For each signed code, pkey is the HashUtils.hash digest of one
 * concatenation: sessionID, version, platform source and time, then values chosen per code, then
 * the constant str. addCommonParams and getCommonParams add a shared set of fields without that
 * per-code logic. The class keeps no instance state; every call reads SessionManager and PageExtra
 * again.
 */
package com.talvivel.ruidaschool.study.model.request;

import android.text.TextUtils;

import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * @Dec 功能描述：配置signed请求的参数组装
 */
public class SignedRequestParams extends NetParamsBase {
    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private SignedRequestParams() {
    }

    /**
     * The holder class is first initialised when this method touches it, and JVM class
     * initialisation runs once, so every caller gets the same object, even across threads.
     */
    public static SignedRequestParams getInstance() {
        return SingletonHolder.instance;
    }

    //普通传参
    public WeakHashMap<String, Object> addCommonParams(String apiFrom, WeakHashMap<String, Object> params) {

        // Fills the caller's map in place, replacing any existing entries with the same keys, and
        // returns that same map.
        String sessionID = SessionManager.getInstance().getSessionId();
        String ltime = SessionManager.getInstance().getLtime();
        // Formatted from the current Date by DateUtil.format, so two calls in the same formatted
        // time unit get equal strings.
        String signTime = DateUtil.format(new Date());
        String field = CommonUtil.getPlatformSource();
        String appVersionCode = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        //app版本号
        params.put("version", appVersionCode);
        //时间戳
        params.put("time", signTime);
        // 平台来源
        params.put("platformSource", field);
        // ltime comes from the current session, so it reflects whatever SessionManager holds at
        // the moment of the call.
        params.put("ltime", ltime);
        //  随机数
        params.put("random", String.valueOf(new Random().nextLong()));
        // The same key is set to "4" by getCommonParams, so the two methods differ in this value.
        params.put("appFlag", "1");

        // With only a default branch, every apiFrom gives the same map. A null apiFrom still
        // throws NullPointerException, because a switch on a String calls hashCode.
        switch (apiFrom) {
            default: {
                break;
            }
        }
        // Same object the caller passed in, now with version, time, platformSource, ltime, random
        // and appFlag set.
        return params;
    }

    /**
     * Builds a new map with the same fields as addCommonParams, but with appFlag "4" and an empty
     * pkey.
     */
    public WeakHashMap<String, Object> getCommonParams(String apiFrom, String... extra) {
        String sessionID = SessionManager.getInstance().getSessionId();
        String ltime = SessionManager.getInstance().getLtime();
        String signTime = DateUtil.format(new Date());
        String field = CommonUtil.getPlatformSource();
        String appVersionCode = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        // A fresh map per call, so callers never share one instance.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        //app版本号
        params.put("version", appVersionCode);
        //时间戳
        params.put("time", signTime);
        // 平台来源
        params.put("platformSource", field);
        params.put("ltime", ltime);
        //  随机数
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");

        // As in addCommonParams, a null apiFrom throws here even though no case matches.
        switch (apiFrom) {
            default: {
                break;
            }
        }
        //表单签名
        params.put("pkey", "");

        // The map holds version, time, platformSource, ltime, random, appFlag and pkey.
        return params;
    }

    /**
     * Parameters of one request: StudyRequestFactory's entry point, the (int, String...) form below.
     */
    public WeakHashMap<String, Object> build(int requestCode, String[] extra) {
        // A String[] is passed straight through as the varargs array, so the array the caller
        // supplied is the one indexed.
        return getRequestParams(requestCode, extra);
    }

    //请求传参处理
    public WeakHashMap<String, Object> getRequestParams(int requestCode, String... extra) {
        // A new map per request; only the entries set below are present.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String ltime = SessionManager.getInstance().getLtime();
        String sessionID = SessionManager.getInstance().getSessionId();
        // Appended as the last piece of every pkey input below, so every digest depends on it.
        String str = "SIGN_SALT_PLACEHOLDER";
        // Computed once and reused both as the "time" parameter and inside the pkey input, so the
        // two always match within one request.
        String time = DateUtil.format(new Date());
        String appVersionCode = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String field = CommonUtil.getPlatformSource();
        // These three entries are set for every request code, including codes that reach the
        // default branch.
        params.put("time", time);
        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        // Each case reads fixed positions of extra, so too few elements throws
        // ArrayIndexOutOfBoundsException and a null array throws NullPointerException. An unlisted
        // code falls to default and returns only time, ltime and random, with no pkey.
        switch (requestCode) {
            case 0:
                // Code 0 needs at least three extras: page start, page end and banner type.
                String pageStart = extra[0];
                String pageEnd = extra[1];
                String bannerType = extra[2];
                // The stage IDs are read only when exactly four extras are given. Five or more are
                // ignored, and an empty fourth value adds no eduSubjectIds.
                if (extra.length == 4) {
                    //  可选的额外参数
                    String stageIds = extra[3];
                    if (!TextUtils.isEmpty(stageIds)) {
                        params.put("eduSubjectIds", stageIds);
                    }
                }
                // For example, pageStart "1", pageEnd "10" and bannerType "2" give
                // sessionID+version+field+time+"1"+"10"+"2"+str. There are no separators, and a
                // null piece becomes "null" under Java string concatenation.
                String cacheKey = sessionID + appVersionCode + field + time + pageStart
                        + pageEnd + bannerType + str;
                String md5Key = HashUtils.hash(cacheKey);
                params.put("pkey", md5Key);
                // An empty pageStart is left out of the map but still adds "" to the hash input
                // above.
                if (!TextUtils.isEmpty(pageStart)) {
                    params.put("pageStart", pageStart);
                }
                if (!TextUtils.isEmpty(pageEnd)) {
                    params.put("pageEnd", pageEnd);
                }
                // Unlike the page bounds, bannerType is put even when it is empty.
                params.put("bannerType", bannerType);
                params.put("userID", PageExtra.getUid());
                break;
            // All of these codes take one course ID and build the same map: the uid and then the
            // course ID are hashed.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 12:
                //  当前课程ID
                String courseId_1 = extra[0];

                String cacheKey_1 = sessionID + appVersionCode + field + time + PageExtra.getUid() + courseId_1 + str;
                String md5Key_1 = HashUtils.hash(cacheKey_1);
                params.put("pkey", md5Key_1);
                params.put("courseID", courseId_1);
                params.put("userID", PageExtra.getUid());
                break;
            // Same shape as the course cases, but the single extra is sent as catalogueID.
            case 7:
                //  章节的id
                String catalogueId = extra[0];
                String cacheKey_2 = sessionID + appVersionCode + field + time + PageExtra.getUid() + catalogueId + str;
                String md5Key_2 = HashUtils.hash(cacheKey_2);
                params.put("pkey", md5Key_2);
                params.put("catalogueID", catalogueId);
                params.put("userID", PageExtra.getUid());
                break;
            // Code 9 needs five extras, in this order: course, agreement, name, ID card, phone.
            case 9:
                //  课程id
                String courseId = extra[0];
                //  协议id
                String agreementId = extra[1];
                //  姓名
                String name = extra[2];
                //  身份证号
                String idCard = extra[3];
                //  电话手机号
                String phone = extra[4];
                // Every value is hashed in the same order it was read, after the uid.
                String cacheKey_4 = sessionID + appVersionCode + field + time + PageExtra.getUid() + courseId + agreementId + name + idCard + phone + str;
                String md5Key_4 = HashUtils.hash(cacheKey_4);
                params.put("pkey", md5Key_4);
                params.put("courseID", courseId);
                params.put("agreementID", agreementId);
                params.put("realName", name);
                params.put("idCard", idCard);
                params.put("mobilePhone", phone);
                params.put("userID", PageExtra.getUid());
                break;
            // Here the course ID comes before the uid in the hash input, the reverse of codes 1 to
            // 12, so the two orders give different digests.
            case 10:
                String courseId_6 = extra[0];
                String cacheKey_6 = sessionID + appVersionCode + field + time + courseId_6 + PageExtra.getUid() + str;
                String md5Key_6 = HashUtils.hash(cacheKey_6);
                params.put("pkey", md5Key_6);
                params.put("courseID", courseId_6);
                params.put("userID", PageExtra.getUid());
                break;
            // Code 11 sends no userID and leaves the uid out of the hash. The second extra is sent
            // as cdKey.
            case 11:
                String bannerType_7 = extra[0];
                String courseId_7 = extra[1];
                String mobile = extra[2];
                String cacheKey_7 = sessionID + appVersionCode + field + time + bannerType_7 + courseId_7 + mobile + str;
                String md5Key_7 = HashUtils.hash(cacheKey_7);
                params.put("pkey", md5Key_7);
                params.put("bannerType", bannerType_7);
                params.put("cdKey", courseId_7);
                params.put("mobilePhone", mobile);
                break;
            // Only the common prefix and the uid are hashed; courseID and courseType are sent
            // without entering pkey.
            case 13:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("courseID", extra[0]);
                params.put("courseType", extra[1]);
                params.put("userID", PageExtra.getUid());
                break;
            // Again the course and stage values are sent but not hashed.
            case 14:
                String courseId_14 = extra[0];
                String stageId = extra[1];
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("courseID", courseId_14);
                params.put("stageId", stageId);
                params.put("userID", PageExtra.getUid());
                break;
            // Three extras are sent (course, rank type, course type), and none of them enters
            // pkey.
            case 15:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("courseID", extra[0]);
                params.put("rankType", extra[1]);
                params.put("courseType", extra[2]);
                params.put("userID", PageExtra.getUid());
                break;
            // Same signing as code 13, with only courseType left out of the map.
            case 16:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("courseID", extra[0]);
                params.put("courseType", extra[1]);
                params.put("userID", PageExtra.getUid());
                break;
            // One extra is sent as courseID without being hashed.
            case 17:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("courseID", extra[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // extra[0] is sent as roomID and hashed, while extra[1] becomes cwareID unhashed. The
            // uid is sent but not hashed.
            case 18:
                String courseId_1_1 = extra[0];
                String talvivelRoom = extra[1];
                String cacheKey_1_1 = sessionID + appVersionCode + field + time + courseId_1_1 + str;
                String md5Key_1_1 = HashUtils.hash(cacheKey_1_1);
                params.put("pkey", md5Key_1_1);
                params.put("userID", PageExtra.getUid());
                params.put("roomID", courseId_1_1);
                params.put("cwareID", talvivelRoom);
                break;
            // No uid is hashed or sent, and courseID stays out of the hash.
            case 19:
                String cacheKey_1_2 = sessionID + appVersionCode + field + time + str;
                String md5Key_1_2 = HashUtils.hash(cacheKey_1_2);
                params.put("pkey", md5Key_1_2);
                params.put("courseID", extra[0]);
                break;
            // Signs only the common prefix and str, with no other request-specific entries.
            case 20:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + str));
                break;
            // Only the uid is added, and it is both hashed and sent.
            case 21: {
                String cacheKey_1_2_1 = sessionID + appVersionCode + field + time + PageExtra.getUid() + str;
                String pkey_1_2_1 = HashUtils.hash(cacheKey_1_2_1);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey_1_2_1);
                break;
            }
            // Of the three extras, only the type (extra[2]) is hashed; pageNum and pageSize are
            // sent unhashed.
            case 22:
                String startNum = extra[0];
                String endNum = extra[1];
                String cacheKey_1_3 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[2] + str;
                String md5Key_1_3 = HashUtils.hash(cacheKey_1_3);
                params.put("pkey", md5Key_1_3);
                params.put("userID", PageExtra.getUid());
                params.put("pageNum", startNum);
                params.put("pageSize", endNum);
                params.put("type", extra[2]);
                break;
            // The single extra is both hashed and sent under the key "type".
            case 23:
                String pointId = extra[0];
                String cacheKey_1_4 = sessionID + appVersionCode + field + time + PageExtra.getUid() + pointId + str;
                String md5Key_1_4 = HashUtils.hash(cacheKey_1_4);
                params.put("pkey", md5Key_1_4);
                params.put("type", extra[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // Both codes send one chapter ID, which is hashed after the uid.
            case 26:
            case 28:
                String chapterID = extra[0];
                String cacheKey_1_5 = sessionID + appVersionCode + field + time + PageExtra.getUid() + chapterID + str;
                String md5Key_1_5 = HashUtils.hash(cacheKey_1_5);
                params.put("pkey", md5Key_1_5);
                params.put("chapterID", chapterID);
                params.put("userID", PageExtra.getUid());
                break;
            // The single extra is hashed and sent as "type".
            case 27:

                String cacheKey_1_6 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str;
                String md5Key_1_6 = HashUtils.hash(cacheKey_1_6);
                params.put("pkey", md5Key_1_6);
                params.put("userID", PageExtra.getUid());
                params.put("type", extra[0]);
                break;
            // The extra becomes zuoyeID and is hashed after the uid.
            case 29:
                String pidVal = extra[0];
                params.put("zuoyeID", pidVal);
                params.put("userID", PageExtra.getUid());
                String examPointIdStrMd5 = sessionID + appVersionCode + field + time + PageExtra.getUid() + pidVal + str;
                String pKey = HashUtils.hash(examPointIdStrMd5);
                params.put("pkey", pKey);
                break;
            // The note ID is hashed after the uid.
            case 30:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str));
                params.put("noteID", extra[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // The hash takes type (extra[3]) before keyword (extra[2]), the reverse of their
            // positions. The page values are not hashed.
            case 31:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[3] + extra[2] + str));
                params.put("userID", PageExtra.getUid());
                params.put("pageNum", extra[0]);
                params.put("pageSize", extra[1]);
                params.put("keyword", extra[2]);
                params.put("type", extra[3]);
                break;
            // All three codes send one questionID, hashed after the uid.
            case 32:
            case 33:
            case 34:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str));
                params.put("userID", PageExtra.getUid());
                params.put("questionID", extra[0]);
                break;
            // Only the uid is sent and signed.
            case 35:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("userID", PageExtra.getUid());
                break;
            // startDate is sent but not hashed.
            case 36:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("startDate", extra[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // zuoyeID is sent but not hashed, unlike code 29.
            case 37:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("zuoyeID", extra[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // Code 38 needs two extras. Only the question ID enters pkey.
            case 38:
                params.put("questionID", extra[0]);
                String cacheKey3_1_1 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str;
                String pkey3_1_1 = HashUtils.hash(cacheKey3_1_1);
                // TextUtils.isEmpty is true for null or "", so paperScoreID is always present and
                // never null.
                if (!TextUtils.isEmpty(extra[1])) {
                    params.put("paperScoreID", extra[1]);
                } else {
                    params.put("paperScoreID", "");
                }
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey3_1_1);
                break;
            // The paper score ID is both sent and hashed.
            case 39:
                params.put("paperScoreID", extra[0]);
                String cacheKey3_1_2 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str;
                String pkey3_1_2 = HashUtils.hash(cacheKey3_1_2);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey3_1_2);
                break;
            // The answer string is sent but kept out of the hash, so pkey depends only on the
            // session fields and the uid.
            case 40:
                params.put("userAnswerStr", extra[0]);
                String cacheKey3_1_3 = sessionID + appVersionCode + field + time + PageExtra.getUid() + str;
                String pkey3_1_3 = HashUtils.hash(cacheKey3_1_3);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey3_1_3);
                break;
            // Both question ID and status are hashed, in the order they are read.
            case 41:
                params.put("questionID", extra[0]);
                params.put("status", extra[1]);
                String cacheKey3_1_4 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + extra[1] + str;
                String pkey3_1_4 = HashUtils.hash(cacheKey3_1_4);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey3_1_4);
                break;
            // The note content is sent but only the question ID is hashed.
            case 42:
                params.put("questionID", extra[0]);
                params.put("noteContent", extra[1]);
                String cacheKey3_1_5 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str;
                String pkey3_1_5 = HashUtils.hash(cacheKey3_1_5);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey3_1_5);
                break;
            // For example, extras "0" and "20" add "0"+"20" after the uid in the hash input and
            // are sent as startNum and endNum.
            case 43:
            case 44:
            case 45:
                params.put("startNum", extra[0]);
                params.put("endNum", extra[1]);
                String cacheKey3_1_6 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + extra[1] + str;
                String cacheKey3_1_6_md5 = HashUtils.hash(cacheKey3_1_6);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", cacheKey3_1_6_md5);
                break;
            // One questionID, hashed after the uid, is shared by these three codes.
            case 47:
            case 49:
            case 50:
                params.put("questionID", extra[0]);
                params.put("userID", PageExtra.getUid());
                String cacheKey3_1_7 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[0] + str;
                String md5_1_7 = HashUtils.hash(cacheKey3_1_7);
                params.put("pkey", md5_1_7);
                break;
            // The hash takes points (extra[2]) first, then startNum and endNum, which differs from
            // the order they are read.
            case 46:
            case 48:
            case 51:
                params.put("startNum", extra[0]);
                params.put("endNum", extra[1]);
                params.put("points", extra[2]);
                params.put("userID", PageExtra.getUid());
                String cacheKey3_1_10 = sessionID + appVersionCode + field + time + PageExtra.getUid() + extra[2] + extra[0] + extra[1] + str;
                String md5_1_10 = HashUtils.hash(cacheKey3_1_10);
                params.put("pkey", md5_1_10);
                break;
            // subject, pageIndex and pageSize are sent without entering pkey.
            case 52:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("subject", extra[0]);
                params.put("pageIndex", extra[1]);
                params.put("pageSize", extra[2]);
                params.put("userID", PageExtra.getUid());
                break;
            // Like code 52, plus a fourth extra sent as "type", also unhashed.
            case 53:
                params.put("pkey", HashUtils.hash(sessionID + appVersionCode + field + time + PageExtra.getUid() + str));
                params.put("subject", extra[0]);
                params.put("pageIndex", extra[1]);
                params.put("pageSize", extra[2]);
                params.put("type", extra[3]);
                params.put("userID", PageExtra.getUid());
                break;
            // Unlisted codes add nothing, so no pkey is set.
            default:
                break;
        }

        // Holds time, ltime and random, plus whatever entries the matched case added.
        return params;
    }

    public WeakHashMap<String, Object> updateRequestParams(int requestCode, WeakHashMap<String, Object> params) {

        return null;
    }


    /**
     * Not loaded until getInstance references it, so the instance is created on first use.
     */
    private static class SingletonHolder {
        private static final SignedRequestParams instance = new SignedRequestParams();
    }
}
