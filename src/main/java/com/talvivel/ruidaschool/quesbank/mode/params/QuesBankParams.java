/*
 * Builds the parameter maps sent with question-bank network requests; each map carries a
 * timestamp, a login time read from SessionManager, a random long and, in most cases, a signature
 * stored under "pkey". One shared instance is reached through getInstance. The main path is
 * createParamsByType: it fills the shared entries, then switches on an integer request code to add
 * that request's own entries from the varargs array and a pkey hashed from session id, app
 * version, device type, the same timestamp, usually the user id, sometimes request values, and a
 * fixed string literal. addCommonParams fills a caller's map with base entries, createParams
 * builds a new one, and buildParams forwards to createParamsByType; no method keeps state between
 * calls.
 */
package com.talvivel.ruidaschool.quesbank.mode.params;

import android.text.TextUtils;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class QuesBankParams extends NetParamsBase {

    /**
     * The private constructor leaves getInstance as the only way to reach an instance.
     */
    private QuesBankParams() {
    }

    /**
     * The JVM initialises this nested class only on the first getInstance call, and class
     * initialisation is thread-safe under the language rules, so INSTANCE is created once, lazily,
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final QuesBankParams INSTANCE = new QuesBankParams();
    }

    public static QuesBankParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Writes six base entries into the caller's map and returns that same map, so any entries it
     * already holds under these keys are overwritten. appFlag is "1" here but "4" in createParams.
     * levelsNumber is only dereferenced, and no pkey entry is added.
     */
    public WeakHashMap<String, Object> addCommonParams(String levelsNumber, WeakHashMap<String, Object> params) {
        String ltime = SessionManager.getInstance().getLtime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getDeviceType();
        params.put("version", DeviceInfoUtils.getVersionName(AppConfig.getContext()));
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        // A new Random is seeded on each call, and nextLong can be negative, so this value may
        // start with a minus sign, for example "-4211".
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "1");
        // throws on a null levelsNumber
        levelsNumber.hashCode();
        return params;
    }

    /**
     * Builds a new map with the same six base entries as addCommonParams, but with appFlag "4" and
     * a pkey entry. The strings varargs are never read, and pkey stays the literal assigned below
     * rather than a hash.
     */
    public WeakHashMap<String, Object> createParams(String levelsNumber, String... strings) {
        //基本参数(所有接口都有)
        String ltime = SessionManager.getInstance().getLtime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getDeviceType();
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("version", version);
        params.put("time", time);
        params.put("platformSource", platformSource);
        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");
        String pkey = "";
        // throws on a null levelsNumber
        levelsNumber.hashCode();
        params.put("pkey", pkey);
        return params;
    }


    /**
     * Returns null for every code and ignores both arguments, so a caller must handle a null map.
     */
    public WeakHashMap<String, Object> createParamsFallback(int code, WeakHashMap<String, Object> params) {
        return null;
    }

    /**
     * The parameter map of request code, values in the order that code's case reads them.
     */
    public WeakHashMap<String, Object> buildParams(int code, String[] strings) {
        // The array is passed on as the varargs array itself. A null array fails only at the first
        // strings[i] read, so codes that read no values (1, 7, 13, 16 and others) still work with
        // null.
        return createParamsByType(code, strings);
    }

    /**
     * The entries that are always present are time, ltime and random. version and platformSource
     * only feed the pkey hash and are never put in the map, and no appFlag is added. Each case
     * reads fixed indices, so a shorter array throws ArrayIndexOutOfBoundsException. For example,
     * code 5 needs at least three values. Because every part is joined with string concatenation,
     * a null session id or value enters the hash as the text "null".
     */
    public WeakHashMap<String, Object> createParamsByType(int type, String... strings) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        //基本参数(所有接口都有)
        String ltime = SessionManager.getInstance().getLtime();
        // The session id is read once and used only inside pkey hashes. It is never sent as its
        // own entry.
        String ssoSessionId = SessionManager.getInstance().getSessionId();
        // time is computed once so that the value hashed into pkey matches the time entry sent
        // alongside it.
        String time = DateUtil.format(new Date());
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String platformSource = CommonUtil.getDeviceType();

        // 公用的参数

        params.put("time", time);

        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        String pkey;
        switch (type) {
            // No request values are read. The hash covers session id, version, device type, time,
            // user id and the literal.
            case 1:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // Codes 2, 3 and 4 build identical maps. strings[0] is sent as type and is also
            // appended to the hash right after the user id.
            case 2:
            case 3:
            case 4:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("type", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // The layout is strings[0] type, strings[1] pageIndex, strings[2] pageSize. Only type
            // enters the hash, so the paging values are sent but not signed.
            case 5:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pageSize", strings[2]);
                params.put("pageIndex", strings[1]);
                params.put("type", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // This builds the same entries and hash as codes 2 to 4. The different put order has
            // no effect, because WeakHashMap iteration order does not follow insertion order.
            case 6:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("userID", PageExtra.getUid());
                params.put("type", strings[0]);
                params.put("pkey", pkey);
                break;
            // Codes 7 and 79 build the same map as code 1.
            case 7:
            case 79:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // The layout differs from code 5: here strings[0] is pageIndex, strings[1] is pageSize
            // and strings[2] is type, and none of the three is hashed.
            case 8:
                String listPageIndex = strings[0];
                String listPageSize = strings[1];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("pageIndex", listPageIndex);
                params.put("pageSize", listPageSize);
                params.put("type", strings[2]);
                break;
            // This builds the same map as codes 2 to 4.
            case 9:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("type", strings[0]);
                break;
            // Codes 10, 73 and 81 send strings[0] as chapterID and sign it in the hash.
            case 10:
            case 73:
            case 81:
                String chapterID = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + chapterID + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("chapterID", chapterID);
                break;
            // Codes 11 and 78 use code 5's layout (type, pageIndex, pageSize), but unlike code 5
            // they leave type out of the hash.
            case 11:
            case 78:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("type", strings[0]);
                params.put("pageIndex", strings[1]);
                params.put("pageSize", strings[2]);
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                break;
            // Four values are needed, and paging is sent under pageNum rather than pageIndex. None
            // of the four is hashed.
            case 12:
                String queryCondition = strings[0];
                String queryType = strings[1];
                String queryPageNum = strings[2];
                String queryPageSize = strings[3];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("queryCondition", queryCondition);
                params.put("queryType", queryType);
                params.put("pageNum", queryPageNum);
                params.put("pageSize", queryPageSize);
                params.put("userID", PageExtra.getUid());
                break;
            // This case uses a different hash: device type comes first, then version, time and a
            // second literal, with no session id or user id. The map gets a fixed siteID of "1"
            // and no userID entry.
            case 13:
                pkey = HashUtils.hash(platformSource + version + time + "SITE_SALT_PLACEHOLDER");
                params.put("siteID", "1");
                params.put("pkey", pkey);
                break;
            // strings[0] is sent as questionID and hashed. strings[1] is sent as status without
            // being signed.
            case 14:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("questionID", strings[0]);
                params.put("status", strings[1]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // type comes from strings[0] but stays out of the hash, unlike code 6, which signs it.
            case 15:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("type", strings[0]);
                params.put("userID", PageExtra.getUid());
                break;
            // Codes 16, 19, 50, 54, 57 and 72 all produce the same two-entry shape as code 1.
            case 16:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                break;
            // Codes 17 and 77 hash questionID from strings[0]. strings[1] is sent as type without
            // being signed.
            case 17:
            case 77:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionID", strings[0]);
                params.put("type", strings[1]);
                break;
            // paperID from strings[0] is both sent and hashed.
            case 18:
                String paperID = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + paperID + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("paperID", paperID);
                params.put("userID", PageExtra.getUid());
                break;
            case 19:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                break;
            // period from strings[0] is both sent and hashed.
            case 20:
                String period = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + period + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("period", period);
                params.put("userID", PageExtra.getUid());
                break;
            // No userID entry is sent and the user id is not hashed. The hash appends questionID
            // before questionType, although questionType is strings[0]. For example, {"2","100"}
            // gives a hash input ending in time + "100" + "2" + literal.
            case 21:
                String questionType = strings[0];
                String typedQuestionID = strings[1];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + typedQuestionID
                        + questionType + "PKEY_SALT_PLACEHOLDER");
                params.put("questionType", questionType);
                params.put("questionID", typedQuestionID);
                params.put("pkey", pkey);
                break;
            // questionIDs is passed through as a single string, and that whole string is hashed.
            case 22:
                String questionIDs = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + questionIDs + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionIDs", questionIDs);
                break;
            // The hash uses questionID, then type, without the user id, even though userID is
            // sent. Page number and size are sent unsigned.
            case 23:
                String pagedQuestionID = strings[0];
                String pagedType = strings[1];
                String pagedPageNum = strings[2];
                String pagedPageSize = strings[3];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + pagedQuestionID
                        + pagedType + "PKEY_SALT_PLACEHOLDER");
                params.put("type", pagedType);
                params.put("questionID", pagedQuestionID);
                params.put("pageNum", pagedPageNum);
                params.put("pageSize", pagedPageSize);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // When QuizSession reports mode 10, the literal "-1" replaces the user id in both the
            // userID entry and the hash. In every other mode the value comes from
            // PageExtra.getUid. paperScoreID from strings[1] is not hashed.
            case 35:
                String queID = strings[0];
                String userId = QuizSession.getInstance().getMode() == 10 ? "-1" : PageExtra.getUid();
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + userId
                        + queID + "PKEY_SALT_PLACEHOLDER");
                params.put("questionID", queID);
                params.put("paperScoreID", strings[1]);
                params.put("userID", userId);
                params.put("pkey", pkey);
                break;
            // noteID from strings[0] is sent and hashed.
            case 36:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("noteID", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // Only questionID is hashed. noteContent from strings[1] is sent unsigned.
            case 37:
                String noteQuestionID = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + noteQuestionID + "PKEY_SALT_PLACEHOLDER");
                params.put("questionID", noteQuestionID);
                params.put("noteContent", strings[1]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            case 50:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                break;
            case 51:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("type", strings[0]);
                break;
            // The hash joins strings[0], strings[1], strings[3], strings[2], which puts pageIndex
            // before pageSize. For example, {"a","c1","20","1"} appends "a"+"c1"+"1"+"20". The map
            // keys follow index order.
            case 52:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + strings[1] + strings[3] + strings[2] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionCategory", strings[0]);
                params.put("chapterID", strings[1]);
                params.put("pageSize", strings[2]);
                params.put("pageIndex", strings[3]);
                break;
            // Note the order: strings[1] is pageSize and strings[2] is pageNum. Only typeID is
            // hashed.
            case 53:
                String typeID = strings[0];
                String typePageSize = strings[1];
                String typePageNum = strings[2];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + typeID + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("typeID", typeID);
                params.put("pageSize", typePageSize);
                params.put("pageNum", typePageNum);
                break;
            case 54:
            case 57:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                break;
            // Codes 55 and 58, like 69 and 82 further down, send chapterID from strings[0] and
            // hash it.
            case 55:
            case 58:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("chapterID", strings[0]);
                break;
            // Page number and page size are hashed in that order, while keyWord from strings[2] is
            // sent unsigned. The key is spelled with a capital W here, unlike "keyword" in code
            // 75.
            case 56:
                String searchPageNum = strings[0];
                String searchPageSize = strings[1];
                String keyWord = strings[2];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + searchPageNum + searchPageSize + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("pageNum", searchPageNum);
                params.put("pageSize", searchPageSize);
                params.put("keyWord", keyWord);
                break;
            // The hash takes strings[1] (type) before strings[0] (category), which is the reverse
            // of index order.
            case 59:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[1] + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("category", strings[0]);
                params.put("type", strings[1]);
                break;
            // centerID from strings[1] is sent but not hashed.
            case 60:
                String paperViewID = strings[0];
                String centerID = strings[1];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + paperViewID + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("paperViewID", paperViewID);
                params.put("centerID", centerID);
                break;
            // None of the three request values enters the hash.
            case 61:
                String viewQuestionIDs = strings[0];
                String viewChapterID = strings[1];
                String quesViewType = strings[2];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionIDs", viewQuestionIDs);
                params.put("chapterID", viewChapterID);
                params.put("quesViewType", quesViewType);
                break;
            // The array must hold six elements even when the last four are unused.
            // TextUtils.isEmpty is true for both null and "", so either value leaves pointID,
            // questionID, startNum or endNum out of the map. Only type is hashed.
            case 62:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("type", strings[0]);
                params.put("chapterID", strings[1]);

                if (!TextUtils.isEmpty(strings[2]))
                    params.put("pointID", strings[2]);

                if (!TextUtils.isEmpty(strings[3]))
                    params.put("questionID", strings[3]);

                if (!TextUtils.isEmpty(strings[4]))
                    params.put("startNum", strings[4]);

                if (!TextUtils.isEmpty(strings[5]))
                    params.put("endNum", strings[5]);

                break;
            // startNum and endNum from strings[1] and strings[2] are always put in the map, even
            // when empty. type, chapterID and pointID are optional. No request value is hashed, so
            // type is not signed here.
            case 63:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("startNum", strings[1]);
                params.put("endNum", strings[2]);

                if (!TextUtils.isEmpty(strings[0]))
                    params.put("type", strings[0]);

                if (!TextUtils.isEmpty(strings[3]))
                    params.put("chapterID", strings[3]);

                if (!TextUtils.isEmpty(strings[4]))
                    params.put("pointID", strings[4]);

                break;
            // The index-to-key mapping matches code 62, and only the put order differs, so the
            // same six values produce the same map and hash as code 62.
            case 64:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("type", strings[0]);
                params.put("chapterID", strings[1]);

                if (!TextUtils.isEmpty(strings[4]))
                    params.put("startNum", strings[4]);

                if (!TextUtils.isEmpty(strings[5]))
                    params.put("endNum", strings[5]);

                if (!TextUtils.isEmpty(strings[2]))
                    params.put("pointID", strings[2]);

                if (!TextUtils.isEmpty(strings[3]))
                    params.put("questionID", strings[3]);

                break;
            // Codes 65 and 66 build identical maps. questionIDs is sent but not hashed.
            case 65:
                String deleteQuestionIDs = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionIDs", deleteQuestionIDs);
                break;
            case 66:
                String removeQuestionIDs = strings[0];
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionIDs", removeQuestionIDs);
                break;
            // This builds the same map as code 18: paperID from strings[0], sent and hashed.
            case 67:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("paperID", strings[0]);
                break;
            // chapterID is hashed. pointID from strings[1] is always sent. category and type are
            // left out when they are null or empty, but the array still needs four elements.
            case 68:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("chapterID", strings[0]);
                params.put("pointID", strings[1]);

                if (!TextUtils.isEmpty(strings[2]))
                    params.put("category", strings[2]);

                if (!TextUtils.isEmpty(strings[3]))
                    params.put("type", strings[3]);

                break;
            // This builds the same map as code 55.
            case 69:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("chapterID", strings[0]);
                break;
            case 70:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionID", strings[0]);
                break;
            // paperScoreID from strings[0] is sent and hashed.
            case 71:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("paperScoreID", strings[0]);
                break;
            case 72:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // All three values are hashed in index order: type, chapterID, except.
            case 74:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + strings[1] + strings[2] + "PKEY_SALT_PLACEHOLDER");
                params.put("type", strings[0]);
                params.put("chapterID", strings[1]);
                params.put("except", strings[2]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // Only keyword (strings[3]) is hashed. pageIndex, pageSize and type are sent unsigned.
            case 75:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[3] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("pageIndex", strings[0]);
                params.put("pageSize", strings[1]);
                params.put("type", strings[2]);
                params.put("keyword", strings[3]);
                break;
            case 76:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("questionID", strings[0]);
                break;
            // Seven elements are required. Unlike the isEmpty checks elsewhere, these tests skip
            // only null, so an empty string such as "" for questionYear is still sent as an empty
            // value. None of the seven values is hashed.
            case 80:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + "PKEY_SALT_PLACEHOLDER");
                if (strings[0] != null)
                    params.put("questionYear", strings[0]);
                if (strings[1] != null)
                    params.put("questionCount", strings[1]);
                if (strings[2] != null)
                    params.put("questionType", strings[2]);
                if (strings[3] != null)
                    params.put("questionDifficulty", strings[3]);
                if (strings[4] != null)
                    params.put("questionRange", strings[4]);
                if (strings[5] != null)
                    params.put("errAutoRemove", strings[5]);
                if (strings[6] != null)
                    params.put("yearLabel", strings[6]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            case 82:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("pkey", pkey);
                params.put("userID", PageExtra.getUid());
                params.put("chapterID", strings[0]);
                break;
            case 83:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("type", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // tempPaperScoreID from strings[0] is sent and hashed.
            case 84:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("tempPaperScoreID", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // Codes 85 and 86 hash the whole userAnswerStr, so a long answer string makes a long
            // hash input.
            case 85:
            case 86:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("userAnswerStr", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            case 87:
                pkey = HashUtils.hash(ssoSessionId + version + platformSource + time + PageExtra.getUid()
                        + strings[0] + "PKEY_SALT_PLACEHOLDER");
                params.put("type", strings[0]);
                params.put("userID", PageExtra.getUid());
                params.put("pkey", pkey);
                break;
            // An unknown code returns a map holding only time, ltime and random, with no pkey and
            // no userID.
            default:
                break;
        }
        // A new map is returned on each call, so callers can change it without affecting other
        // requests.
        return params;
    }
}
