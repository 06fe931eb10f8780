/*
 * Builds request descriptors for the sales, template, customer and team endpoints. Each static
 * factory reads a server URL from the HttpsSwitch singleton when it is called and pairs it with a
 * fixed path. It passes a numeric id and the arguments, in order, to the ParamBuilder singleton,
 * then sets three retries. Nothing is stored between calls, so the factories can be called in any
 * order. The id given to RequestParams and the id given to buildParams must stay the same number,
 * because each request passes that number to both.
 */
package com.talvivel.ruidaschool.pcenter.model.params;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;

// Request descriptors for the sales endpoints; the first int is the request id, also used to build its parameters.
public class SaleRequests {
    /**
     * Template list, id 1; with no arguments, buildParams gets the id and an empty array.
     */
    public static RequestParams getSaleTemplate() {
        // The base URL is read on every call. A server switch made through HttpsSwitch therefore
        // affects requests built afterwards, but not RequestParams objects that already exist.
        RequestParams params = new RequestParams(1, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleTemplate", ParamBuilder.getInstance().buildParams(1, new String[0]));
        // The caller gets whatever setRetryCount returns; every factory in this class uses the
        // same count of 3.
        return params.setRetryCount(3);
    }

    /**
     * Salesperson request, id 4, with no arguments.
     */
    public static RequestParams getSalesPerson() {
        RequestParams params = new RequestParams(4, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSalesPerson", ParamBuilder.getInstance().buildParams(4, new String[0]));
        return params.setRetryCount(3);
    }

    /**
     * The position in the array is the contract: status, pageNum, pageSize, isOrder and isStarMark
     * reach buildParams at indices 0 to 4. Reordering them here without a matching change to
     * buildParams would give each value a different position.
     */
    public static RequestParams getSaleCustomer(String status, String pageNum, String pageSize, String isOrder, String isStarMark) {
        RequestParams params = new RequestParams(2, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleCustomer", ParamBuilder.getInstance().buildParams(2, new String[]{status, pageNum, pageSize, isOrder, isStarMark}));
        return params.setRetryCount(3);
    }

    /**
     * Paging values are passed through as text exactly as given, so a caller supplies something
     * like "1" and "20" rather than ints.
     */
    public static RequestParams getSaleOrder(String dateType, String pageNum, String pageSize) {
        RequestParams params = new RequestParams(3, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleOrder", ParamBuilder.getInstance().buildParams(3, new String[]{dateType, pageNum, pageSize}));
        return params.setRetryCount(3);
    }

    /**
     * This request (id 16) and getSaleProductListDetailed (id 29) use the same path. Only the id
     * tells them apart, and id 29 carries a seventh value.
     */
    public static RequestParams getSaleProductList(String productCategory, String productType, String pageNum, String pageSize, String saleMemId, String teamId) {
        RequestParams params = new RequestParams(16, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleProductList", ParamBuilder.getInstance().buildParams(16, new String[]{productCategory, productType, pageNum, pageSize, saleMemId, teamId}));
        return params.setRetryCount(3);
    }

    /**
     * The first six positions match getSaleProductList, and productName follows at index 6.
     */
    public static RequestParams getSaleProductListDetailed(String productCategory, String productType, String pageNum, String pageSize, String saleMemId, String teamId, String productName) {
        RequestParams params = new RequestParams(29, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleProductList", ParamBuilder.getInstance().buildParams(29, new String[]{productCategory, productType, pageNum, pageSize, saleMemId, teamId, productName}));
        return params.setRetryCount(3);
    }

    /**
     * Course lookup, id 6. Like getBookInfo (5) and getProductInfo (21), it sends a single string
     * at index 0.
     */
    public static RequestParams getCourseInfo(String courseId) {
        RequestParams params = new RequestParams(6, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getCourseInfo", ParamBuilder.getInstance().buildParams(6, new String[]{courseId}));
        return params.setRetryCount(3);
    }

    public static RequestParams getBookInfo(String productId) {
        RequestParams params = new RequestParams(5, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getBookInfo", ParamBuilder.getInstance().buildParams(5, new String[]{productId}));
        return params.setRetryCount(3);
    }

    /**
     * Poster request, id 22; its only argument is a product id.
     */
    public static RequestParams getPosterInfoHB(String productId) {
        RequestParams params = new RequestParams(22, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getPosterInfoHB", ParamBuilder.getInstance().buildParams(22, new String[]{productId}));
        return params.setRetryCount(3);
    }

    /**
     * Uses the teamManage path but still the base URL. The six sharing fields are sent in the
     * order they are declared, from sharingUserId at index 0 to sharingMedia at index 5.
     */
    public static RequestParams addShopSharing(String sharingUserId, String sharingChannels, String sharingFrom, String sharingPage, String sharingName, String sharingMedia) {
        RequestParams params = new RequestParams(9, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/teamManage/addShopSharing", ParamBuilder.getInstance().buildParams(9, new String[]{sharingUserId, sharingChannels, sharingFrom, sharingPage, sharingName, sharingMedia}));
        return params.setRetryCount(3);
    }

    /**
     * Brokerage list, id 10, with no arguments.
     */
    public static RequestParams getBrokerageList() {
        RequestParams params = new RequestParams(10, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getBrokerageList", ParamBuilder.getInstance().buildParams(10, new String[0]));
        return params.setRetryCount(3);
    }

    /**
     * The date range is sent as two strings, start then end, unchanged; this layer checks neither
     * their format nor their order.
     */
    public static RequestParams getOutDetailInfo(String closedStartDate, String closedEndDate) {
        RequestParams params = new RequestParams(33, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getOutDetailInfo", ParamBuilder.getInstance().buildParams(33, new String[]{closedStartDate, closedEndDate}));
        return params.setRetryCount(3);
    }

    /**
     * WeChat rebind, id 11: unionId, openId, iconUrl and userName, at indices 0 to 3.
     */
    public static RequestParams replaceWeChatBind(String unionId, String openId, String iconUrl, String userName) {
        RequestParams params = new RequestParams(11, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/replaceWeChatBind", ParamBuilder.getInstance().buildParams(11, new String[]{unionId, openId, iconUrl, userName}));
        return params.setRetryCount(3);
    }

    /**
     * The method name and the delWeChatBind path differ, so search for the path string when
     * tracing this call on the server side.
     */
    public static RequestParams deleteWeChatBind() {
        RequestParams params = new RequestParams(12, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/delWeChatBind", ParamBuilder.getInstance().buildParams(12, new String[0]));
        return params.setRetryCount(3);
    }

    public static RequestParams getProductInfo(String productId) {
        RequestParams params = new RequestParams(21, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getProductInfo", ParamBuilder.getInstance().buildParams(21, new String[]{productId}));
        return params.setRetryCount(3);
    }

    /**
     * addTemplate (13) and updateTemplate (15) send the same four fields. updateTemplate puts
     * templateId first, which moves those four fields to indices 1 to 4.
     */
    public static RequestParams addTemplate(String templateName, String saleMemId, String templateImage, String templateSort) {
        RequestParams params = new RequestParams(13, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/addTemplate", ParamBuilder.getInstance().buildParams(13, new String[]{templateName, saleMemId, templateImage, templateSort}));
        return params.setRetryCount(3);
    }

    public static RequestParams deleteTemplate(String templateId) {
        RequestParams params = new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/deleteTemplate", ParamBuilder.getInstance().buildParams(14, new String[]{templateId}));
        return params.setRetryCount(3);
    }

    public static RequestParams updateTemplate(String templateId, String templateName, String saleMemId, String templateImage, String templateSort) {
        RequestParams params = new RequestParams(15, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/updateTemplate", ParamBuilder.getInstance().buildParams(15, new String[]{templateId, templateName, saleMemId, templateImage, templateSort}));
        return params.setRetryCount(3);
    }

    /**
     * The whole list travels as one String at index 0, and its encoding is left to the caller.
     * updateSaleTemplateProductSort (id 32) follows the same pattern.
     */
    public static RequestParams updateSaleTemplateSort(String saleTemplateList) {
        RequestParams params = new RequestParams(30, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/updateSaleTemplateSort", ParamBuilder.getInstance().buildParams(30, new String[]{saleTemplateList}));
        return params.setRetryCount(3);
    }

    /**
     * Template detail, id 17, keyed by templateId alone.
     */
    public static RequestParams getSaleTemplateInfo(String templateId) {
        RequestParams params = new RequestParams(17, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleTemplateInfo", ParamBuilder.getInstance().buildParams(17, new String[]{templateId}));
        return params.setRetryCount(3);
    }

    /**
     * Adding a product to a template sends five values, while deleteTemplateProduct (id 31) sends
     * only templateId and productId.
     */
    public static RequestParams addTemplateProduct(String templateId, String productId, String productType, String sort, String saleMemId) {
        RequestParams params = new RequestParams(18, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/addTemplateProduct", ParamBuilder.getInstance().buildParams(18, new String[]{templateId, productId, productType, sort, saleMemId}));
        return params.setRetryCount(3);
    }

    public static RequestParams deleteTemplateProduct(String templateId, String productId) {
        RequestParams params = new RequestParams(31, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/deleteTemplateProduct", ParamBuilder.getInstance().buildParams(31, new String[]{templateId, productId}));
        return params.setRetryCount(3);
    }

    public static RequestParams updateSaleTemplateProductSort(String saleTemplateList) {
        RequestParams params = new RequestParams(32, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/updateSaleTemplateProductSort", ParamBuilder.getInstance().buildParams(32, new String[]{saleTemplateList}));
        return params.setRetryCount(3);
    }

    /**
     * Sales member update, id 19: promotionName, qrCode and saleMemId, in that order.
     */
    public static RequestParams updateShopSaleMember(String promotionName, String qrCode, String saleMemId) {
        RequestParams params = new RequestParams(19, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/updateShopSaleMember", ParamBuilder.getInstance().buildParams(19, new String[]{promotionName, qrCode, saleMemId}));
        return params.setRetryCount(3);
    }

    /**
     * Unlike every other request here, this one goes to the manage server (HttpsSwitch's manage
     * URL), not the base URL. Its path also lies outside /ruiSchool.
     */
    public static RequestParams getUploadParam() {
        // With no arguments, ParamBuilder receives id 20 and an empty array.
        RequestParams params = new RequestParams(20, HttpsSwitch.getInstance().getManageUrl(), "/analysisApi/activity/getUploadParam.shtm", ParamBuilder.getInstance().buildParams(20, new String[0]));
        return params.setRetryCount(3);
    }

    /**
     * Team info and getSaleRankingList both use the saleManage path segment instead of sale.
     */
    public static RequestParams getMyTeamInfo(String teamId) {
        RequestParams params = new RequestParams(23, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/saleManage/getMyTeamInfo", ParamBuilder.getInstance().buildParams(23, new String[]{teamId}));
        return params.setRetryCount(3);
    }

    public static RequestParams getSaleRankingList() {
        RequestParams params = new RequestParams(24, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/saleManage/getSaleRankingList", ParamBuilder.getInstance().buildParams(24, new String[0]));
        return params.setRetryCount(3);
    }

    /**
     * getCustomerDetailsDynamic (25) and getSaleOrderMember (26) take saleMemId then userId, in
     * the same order, and differ only in id and path.
     */
    public static RequestParams getCustomerDetailsDynamic(String saleMemId, String userId) {
        RequestParams params = new RequestParams(25, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getCustomerDetailsDynamic", ParamBuilder.getInstance().buildParams(25, new String[]{saleMemId, userId}));
        return params.setRetryCount(3);
    }

    public static RequestParams getSaleOrderMember(String saleMemId, String userId) {
        RequestParams params = new RequestParams(26, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleOrderMember", ParamBuilder.getInstance().buildParams(26, new String[]{saleMemId, userId}));
        return params.setRetryCount(3);
    }

    /**
     * isStarMark also appears in getSaleCustomer, at index 4; here it comes after userRemarks, at
     * index 3.
     */
    public static RequestParams updateShopSaleCustomer(String saleMemId, String userId, String userRemarks, String isStarMark) {
        RequestParams params = new RequestParams(27, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/updateShopSaleCustomer", ParamBuilder.getInstance().buildParams(27, new String[]{saleMemId, userId, userRemarks, isStarMark}));
        return params.setRetryCount(3);
    }

    /**
     * userId comes first here, unlike getSaleOrder, which starts with dateType; ids 28 and 3 keep
     * the two layouts apart.
     */
    public static RequestParams getSaleOrderMemberList(String userId, String dateType, String pageNum, String pageSize) {
        RequestParams params = new RequestParams(28, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/sale/getSaleOrderMemberList", ParamBuilder.getInstance().buildParams(28, new String[]{userId, dateType, pageNum, pageSize}));
        return params.setRetryCount(3);
    }
}
