/*
 * Builds the string-keyed parameter maps sent with network requests, from a single shared instance
 * reached through getInstance. Each builder reads the session's ltime and token, formats the
 * current time, and looks up the app version and platform source. It then writes common fields
 * such as time, ltime and a random long into a WeakHashMap. buildParams switches on an integer
 * type to add request-specific fields, which it takes from its varargs by position. It also adds a
 * pkey from HashUtils.hash over a concatenation that reuses the same time string written into the
 * map, and each call reads session values afresh.
 */
package com.talvivel.ruidaschool.pcenter.model.params;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The public builders differ in whether they fill a caller's map or create a new one, and in which
 * common keys and appFlag value they write.
 */
public class ParamBuilder extends NetParamsBase {

    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private ParamBuilder() {
    }

    /**
     * Holder-class idiom: the JVM initialises InstanceHolder, and so creates INSTANCE, on the
     * first getInstance call, and class initialisation runs once even with concurrent callers.
     */
    private static class InstanceHolder{
        private static final ParamBuilder INSTANCE = new ParamBuilder();
    }

    public static ParamBuilder getInstance(){
        return ParamBuilder.InstanceHolder.INSTANCE;
    }

    /**
     * Writes the common fields into the caller's map and returns that same map, so its other
     * entries stay and same-named keys are overwritten; appFlag is "1" here. A null map fails at
     * the first put with NullPointerException, and a null netType fails at the String switch.
     */
    public WeakHashMap<String, Object> fillParamsByName(String netType, WeakHashMap<String, Object> weakHashMap) {
        SessionManager.getInstance().getToken();
        final String learnTime = SessionManager.getInstance().getLtime();
        final String time = DateUtil.format(new Date());
        final String platform = CommonUtil.getPlatformSource();
        weakHashMap.put("version", DeviceInfoUtils.getVersionName(AppConfig.getContext()));
        weakHashMap.put("time", time);
        weakHashMap.put("platformSource", platform);
        weakHashMap.put("ltime", learnTime);
        // A new Random is made per call, and nextLong spans the whole long range, so the string
        // may carry a leading minus sign.
        weakHashMap.put("random", String.valueOf(new Random().nextLong()));
        weakHashMap.put("appFlag", "1");
        switch (netType) {
            default:
                break;
        }
        return weakHashMap;
    }

    /**
     * Builds a fresh map with the same common fields as fillParamsByName, but with appFlag "4" and
     * an added pkey entry; the varargs are not read.
     */
    public WeakHashMap<String, Object> getParamsByName(String netType, String... strings) {
        SessionManager.getInstance().getToken();
        String ltime = SessionManager.getInstance().getLtime();
        String time = DateUtil.format(new Date());
        String platformSource = CommonUtil.getPlatformSource();
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("version", version);
        weakHashMap.put("time", time);
        weakHashMap.put("platformSource", platformSource);
        weakHashMap.put("ltime", ltime);
        weakHashMap.put("random", String.valueOf(new Random().nextLong()));
        weakHashMap.put("appFlag", "4");
        switch (netType) {
            default:
                break;
        }
        weakHashMap.put("pkey", "");
        return weakHashMap;
    }

    public WeakHashMap<String, Object> fillParamsByType(int type, WeakHashMap<String, Object> weakHashMap) {
        return null;
    }

    /**
     * Returns a new map holding time, ltime and random, plus the fields for the given type;
     * version and platformSource are not put in this map and only feed the pkey hash. strings is
     * read by fixed position, so the caller must pass as many values as the case reads, such as
     * five for type 2, six for 9 and 16, and seven for 29, else ArrayIndexOutOfBoundsException. A
     * type with no case, such as 0, 7, 8 or 34, returns only the three common keys.
     */
    public WeakHashMap<String, Object> buildParams(int type, String... strings) {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        String ltime = SessionManager.getInstance().getLtime();
        String token = SessionManager.getInstance().getToken();
        // This one time string is both the map's time value and part of each hash input below, so
        // the two agree within a call.
        String time = DateUtil.format(new Date());
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        String platform = CommonUtil.getPlatformSource();
        weakHashMap.put("time", time);
        weakHashMap.put("ltime", ltime);
        weakHashMap.put("random", String.valueOf(new Random().nextLong()));
        switch (type) {
            // Cases 1, 4, 10, 12 and 24 build the same map: a pkey over the session user id and a
            // userID entry.
            case 1:
                // Most cases hash token, version, platform, time and the session user id in that
                // order, followed by a salt string, and changing the order or any part changes the
                // pkey. Cases 5, 6, 21 and 22 put strings[0] in the user id's place, and case 20
                // uses its own inputs.
                String pkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", pkey);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // Paged list query whose strings are status, pageNum, pageSize, isOrder and
            // isStarMark, where "-1" in status, isOrder or isStarMark leaves that key out. With
            // {"-1","1","20","0","-1"} the map gets pageNum "1", pageSize "20" and isOrder "0",
            // with no status or isStarMark. A null at index 0, 3 or 4 throws NullPointerException
            // from equals.
            case 2:
                String status = strings[0];
                String pageNum = strings[1];
                String pageSize = strings[2];
                String PersonProductPey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", PersonProductPey);
                if (!status.equals("-1")) {
                    weakHashMap.put("status", status);
                }
                weakHashMap.put("pageNum", pageNum);
                weakHashMap.put("pageSize", pageSize);
                weakHashMap.put("userID", PageExtra.getUid());
                if (!strings[3].equals("-1")) {
                    weakHashMap.put("isOrder", strings[3]); //是否排序
                }
                if (!strings[4].equals("-1")) {
                    weakHashMap.put("isStarMark", strings[4]); //是否星号标记
                }
                break;
            // strings are dateType, pageNum and pageSize, sent with the session userID.
            case 3:
                String dateType = strings[0];
                String IncCashFlowPageNum = strings[1];
                String IncCashFlowPageSize = strings[2];
                String IncCashFlowPey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", IncCashFlowPey);
                weakHashMap.put("dateType", dateType);
                weakHashMap.put("pageNum", IncCashFlowPageNum);
                weakHashMap.put("pageSize", IncCashFlowPageSize);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            case 4:
                String BankCardPey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", BankCardPey);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // The hash is keyed on the product id in strings[0] rather than the user id, while
            // userID still comes from PageExtra.
            case 5:
                String unBindBankCardPey = HashUtils.hash(token + version + platform + time + strings[0] + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", unBindBankCardPey);
                weakHashMap.put("productID", strings[0]);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // Same pattern as case 5, with strings[0] sent as courseID.
            case 6:
                String chatSettinkPEY = HashUtils.hash(token + version + platform + time + strings[0] + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", chatSettinkPEY);
                weakHashMap.put("courseID", strings[0]);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // The only case here that computes no hash: pkey is the fixed string "1", and the six
            // sharing fields come from strings[0] to strings[5] in order.
            case 9:
                weakHashMap.put("sharingUserID", strings[0]);
                weakHashMap.put("sharingChannels", strings[1]);
                weakHashMap.put("sharingFrom", strings[2]);
                weakHashMap.put("sharingPage", strings[3]);
                weakHashMap.put("sharingName", strings[4]);
                weakHashMap.put("sharingMedia", strings[5]);
                weakHashMap.put("pkey", "1");
                break;
            case 10:
                String personInfoPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", personInfoPkey);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // strings are unionID, openID, iconUrl and userName, but the pkey hashes the session
            // user id and none of these values.
            case 11:
                String personinfoMOdifyPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("unionID", strings[0]);
                weakHashMap.put("openID", strings[1]);
                weakHashMap.put("iconUrl", strings[2]);
                weakHashMap.put("userName", strings[3]);
                weakHashMap.put("pkey", personinfoMOdifyPkey);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            case 12:
                String reportCenterPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", reportCenterPkey);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // Template save whose strings are templateName, saleMemID, templateImage and
            // templateSort. No userID key is added, though the hash includes the session user id.
            case 13:
                String savePkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", savePkey);
                weakHashMap.put("templateName", strings[0]);
                weakHashMap.put("saleMemID", strings[1]);
                weakHashMap.put("templateImage", strings[2]);
                weakHashMap.put("templateSort", strings[3]);
                break;
            case 14:
                String deletePkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", deletePkey);
                weakHashMap.put("templateID", strings[0]);
                break;
            // Same fields as case 13 shifted up one index, with templateID first at strings[0].
            case 15:
                String modifyTemplatePkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", modifyTemplatePkey);
                weakHashMap.put("templateID", strings[0]);
                weakHashMap.put("templateName", strings[1]);
                weakHashMap.put("saleMemID", strings[2]);
                weakHashMap.put("templateImage", strings[3]);
                weakHashMap.put("templateSort", strings[4]);
                break;
            // strings[0] goes to productCategory and strings[1] to productType, followed by
            // pageNum, pageSize, saleMemId and teamID at indexes 2 to 5.
            case 16:
                String productType = strings[1];
                String productCategory = strings[0];
                String upNum = strings[2];
                String upSize = strings[3];
                String pey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                String saleID = strings[4];
                String teamID = strings[5];
                weakHashMap.put("pkey", pey);
                weakHashMap.put("productType", productType);
                weakHashMap.put("productCategory", productCategory);
                weakHashMap.put("pageNum", upNum);
                weakHashMap.put("pageSize", upSize);
                weakHashMap.put("saleMemId", saleID);
                weakHashMap.put("teamID", teamID);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            case 17:
                String productPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", productPkey);
                weakHashMap.put("userID", PageExtra.getUid());
                weakHashMap.put("templateID", strings[0]);
                break;
            // strings are templateID, productID, productType, sort and saleMemID, and no userID
            // key is sent.
            case 18:
                String modifyProductPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", modifyProductPkey);
                weakHashMap.put("templateID", strings[0]);
                weakHashMap.put("productID", strings[1]);
                weakHashMap.put("productType", strings[2]);
                weakHashMap.put("sort", strings[3]);
                weakHashMap.put("saleMemID", strings[4]);
                break;
            // strings are promotionName, QRcode and saleMemId, and the hash uses the session user
            // id.
            case 19:
                String shareCOntnetPkey = HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", shareCOntnetPkey);
                weakHashMap.put("promotionName", strings[0]);
                weakHashMap.put("QRcode", strings[1]);
                weakHashMap.put("saleMemId", strings[2]);
                break;
            // This hash leaves out the token and user id, puts platform before version and ends
            // with a different salt, so its pkey does not depend on the session token or user id;
            // siteID is fixed at "1".
            case 20:
                String headPkey = HashUtils.hash(platform + version + time + "YOUR_SITE_SALT");
                weakHashMap.put("siteID", "1");
                weakHashMap.put("pkey", headPkey);
                break;
            case 21:
                String BindingPey = HashUtils.hash(token + version + platform + time + strings[0] + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", BindingPey);
                weakHashMap.put("productID", strings[0]);
                weakHashMap.put("courseID", strings[0]);
                weakHashMap.put("userID", PageExtra.getUid());
                break;
            // Builds the same keys and the same hash inputs as case 5.
            case 22:
                String timePey = HashUtils.hash(token + version + platform + time + strings[0] + "YOUR_PKEY_SALT");
                weakHashMap.put("pkey", timePey);
                weakHashMap.put("productID", strings[0]);
                weakHashMap.put("userID", PageExtra.getUid());
                break;

            // teamID comes from strings[0], and no userID key is added.
            case 23:
                String teamPkey = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                weakHashMap.put("pkey",teamPkey);
                weakHashMap.put("teamID",strings[0]);
                break;

            case 24:
                String get_sale_team_infor_list = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                weakHashMap.put("pkey",get_sale_team_infor_list);
                weakHashMap.put("userID", PageExtra.getUid());
                break;

            // Index order differs from key order: strings[0] goes to saleMemId and strings[1] to
            // the key uId.
            case 25:
                String saleMemberPkey = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                weakHashMap.put("pkey",saleMemberPkey);
                weakHashMap.put("uId",strings[1]);
                weakHashMap.put("saleMemId",strings[0]);
                break;

            case 26:
                String get_sale_getail_data_for_id_old = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String saleMemId = strings[0];
                // userID is taken from strings[1], not the session, yet the pkey is still hashed
                // over PageExtra.getUid(), so the pkey does not change with strings[1].
                String userID = strings[1];
                weakHashMap.put("pkey",get_sale_getail_data_for_id_old);
                weakHashMap.put("saleMemId",saleMemId);
                weakHashMap.put("userID",userID);
                break;

            // strings are saleMemId, userID, userRemarks and isStarMark, and all four are sent as
            // given, with none of the "-1" filtering used in case 2.
            case 27:
                String get_sale_detail_remark_modify = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String saleMemId_modify = strings[0];
                String userID_modify = strings[1];
                String userRemarks = strings[2];
                String isStarMark = strings[3];

                weakHashMap.put("pkey",get_sale_detail_remark_modify);
                weakHashMap.put("saleMemId",saleMemId_modify);
                weakHashMap.put("userID",userID_modify);
                weakHashMap.put("userRemarks",userRemarks);
                weakHashMap.put("isStarMark",isStarMark);
                break;

            // strings are userID, dateType, pageNum and pageSize, so userID comes from the caller
            // while the hash uses the session user id.
            case 28:
                String get_sale_information_list = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String saleUserID = strings[0];
                String saleDateType = strings[1];
                String salePageNum = strings[2];
                String salePageSize = strings[3];

                weakHashMap.put("pkey",get_sale_information_list);
                weakHashMap.put("userID",saleUserID);
                weakHashMap.put("dateType",saleDateType);
                weakHashMap.put("pageNum",salePageNum);
                weakHashMap.put("pageSize",salePageSize);
                break;


            // Needs seven values, in this order: productCategory, productType, pageNum, pageSize,
            // saleMemId, teamID and productName; userID comes from the session.
            case 29:
                String getSaleInformationStatistiscCount = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String productCategory1 = strings[0];
                String productType1 = strings[1];
                String pageNum1 = strings[2];
                String pageSize1 = strings[3];
                String saleMemID = strings[4];
                String saleTeamID = strings[5];
                String productName = strings[6];
                String userID1 = PageExtra.getUid();

                weakHashMap.put("pkey",getSaleInformationStatistiscCount);
                weakHashMap.put("productCategory",productCategory1);
                weakHashMap.put("productType",productType1);
                weakHashMap.put("pageNum",pageNum1);
                weakHashMap.put("pageSize",pageSize1);
                weakHashMap.put("saleMemId",saleMemID);
                weakHashMap.put("teamID",saleTeamID);
                weakHashMap.put("productName",productName);
                weakHashMap.put("userID",userID1);
                break;

            // strings[0] is passed through unchanged as saleTemplateList, and case 32 builds a map
            // with the same keys from the same input.
            case 30:
                String get_sale_app_modify_batch_sort_template = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String saleTemplateList = strings[0];
                weakHashMap.put("pkey",get_sale_app_modify_batch_sort_template);
                weakHashMap.put("saleTemplateList",saleTemplateList);
                break;

            // strings are templateID then productID, and no userID key is sent.
            case 31:
                String get_sale_template_delete_product = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String templateID = strings[0];
                String productID = strings[1];

                weakHashMap.put("pkey",get_sale_template_delete_product);
                weakHashMap.put("templateID",templateID);
                weakHashMap.put("productID",productID);
                break;

            case 32:
                String get_sale_batch_modify_product = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String saleTemplateList1 = strings[0];
                weakHashMap.put("pkey",get_sale_batch_modify_product);
                weakHashMap.put("saleTemplateList",saleTemplateList1);
                break;

            case 33:
                String get_sale_classroom_data = HashUtils.hash(token+version+platform+time+PageExtra.getUid()+"YOUR_PKEY_SALT");
                String closeStartDate = strings[0];
                String closeEndDate = strings[1];
                weakHashMap.put("userID",PageExtra.getUid());
                weakHashMap.put("pkey",get_sale_classroom_data);
                // The keys sent are closedStartDate and closedEndDate, which differ from the local
                // names; the server receives the key names.
                weakHashMap.put("closedStartDate",closeStartDate);
                weakHashMap.put("closedEndDate",closeEndDate);
                break;
        }
        // The map is created per call and handed to the caller, and this method keeps no reference
        // to it.
        return weakHashMap;
    }
}
