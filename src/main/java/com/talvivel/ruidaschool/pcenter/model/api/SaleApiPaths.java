/*
 * Collects the server paths for the sales features as implicitly public static final String
 * constants. SaleRequests spells the same paths as string literals, so editing a value here does
 * not change what those factories send.
 */
package com.talvivel.ruidaschool.pcenter.model.api;

public interface SaleApiPaths {
    /**
     * This path and myTeamInfoPath sit under saleManage; addShopSharingPath sits under teamManage;
     * the others below /ruiSchool use sale.
     */
    String saleRankingListPath = "/ruiSchool/saleManage/getSaleRankingList";
    String customerDetailsDynamicPath = "/ruiSchool/sale/getCustomerDetailsDynamic";
    String saleOrderMemberPath = "/ruiSchool/sale/getSaleOrderMember";
    String updateShopSaleCustomerPath = "/ruiSchool/sale/updateShopSaleCustomer";
    String saleOrderMemberListPath = "/ruiSchool/sale/getSaleOrderMemberList";
    /**
     * Every path in this interface starts with this prefix except uploadParamPath.
     */
    String basePath = "/ruiSchool";
    String saleTemplatePath = "/ruiSchool/sale/getSaleTemplate";
    String saleCustomerPath = "/ruiSchool/sale/getSaleCustomer";
    String saleOrderPath = "/ruiSchool/sale/getSaleOrder";
    String salesPersonPath = "/ruiSchool/sale/getSalesPerson";
    String bookInfoPath = "/ruiSchool/sale/getBookInfo";
    String courseInfoPath = "/ruiSchool/sale/getCourseInfo";
    String productInfoPath = "/ruiSchool/sale/getProductInfo";
    String posterInfoHbPath = "/ruiSchool/sale/getPosterInfoHB";
    String addShopSharingPath = "/ruiSchool/teamManage/addShopSharing";
    String brokerageListPath = "/ruiSchool/sale/getBrokerageList";
    String outDetailInfoPath = "/ruiSchool/sale/getOutDetailInfo";
    String replaceWeChatBindPath = "/ruiSchool/sale/replaceWeChatBind";
    String deleteWeChatBindPath = "/ruiSchool/sale/delWeChatBind";
    String addTemplatePath = "/ruiSchool/sale/addTemplate";
    String deleteTemplatePath = "/ruiSchool/sale/deleteTemplate";
    String updateTemplatePath = "/ruiSchool/sale/updateTemplate";
    String updateSaleTemplateSortPath = "/ruiSchool/sale/updateSaleTemplateSort";
    String saleProductListPath = "/ruiSchool/sale/getSaleProductList";
    String saleTemplateInfoPath = "/ruiSchool/sale/getSaleTemplateInfo";
    String addTemplateProductPath = "/ruiSchool/sale/addTemplateProduct";
    String deleteTemplateProductPath = "/ruiSchool/sale/deleteTemplateProduct";
    String updateSaleTemplateProductSortPath = "/ruiSchool/sale/updateSaleTemplateProductSort";
    String updateShopSaleMemberPath = "/ruiSchool/sale/updateShopSaleMember";
    /**
     * This is the only path outside /ruiSchool, and it is the one SaleRequests sends to the manage
     * URL instead of the base URL.
     */
    String uploadParamPath = "/analysisApi/activity/getUploadParam.shtm";
    String myTeamInfoPath = "/ruiSchool/saleManage/getMyTeamInfo";
}
