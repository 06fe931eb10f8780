/*
 * Builds request descriptors for the shop's order, cart, coupon, activity, logistics, after-sale
 * and third-party order endpoints. Every method follows one pattern. It reads the current base URL
 * from the HttpsSwitch singleton and packs its arguments into a String array in parameter order.
 * It hands that array and an integer code to the ShoppingRequestParams singleton's buildParams,
 * then wraps the result with the same code and a fixed path in a RequestParams set to retry three
 * times. The class holds no fields, so calls share no state here apart from the two singletons
 * they read.
 */
package com.talvivel.ruidaschool.shopping.model.api;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;

/**
 * Within each method the integer code is written twice, once for the RequestParams constructor and
 * once for buildParams, and the two values match in every method shown. A new endpoint should keep
 * that pairing and pick its argument order to match the slot order buildParams expects for that
 * code.
 */
public class ShoppingApi {

    /**
     * Arguments are packed into the array in declaration order, so buildParams receives them
     * positionally. Swapping orderId and shopType here would change which value the server gets for
     * each slot. The base URL is read from HttpsSwitch on every call, so a change made there
     * affects only requests built afterwards.
     */
    public static RequestParams getLogisticsInfoLately(String orderId, String shopType){
        // As a worked case, getLogisticsInfoLately("A1", "2") gives buildParams(0, {"A1", "2"})
        // and a RequestParams carrying code 0, the current base URL and the getLogisticsInfoLately
        // path, with a retry count of 3.
        return new RequestParams(0, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/other/logistics/getLogisticsInfoLately", ShoppingRequestParams.getInstance().buildParams(0, new String[]{orderId, shopType})).setRetryCount(3);
    }

    public static RequestParams getLogisticsList(String orderId, String shopType){
        // Takes the same two arguments in the same order as getLogisticsInfoLately, so the two
        // requests differ only in code (29 instead of 0) and path.
        return new RequestParams(29, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/other/logistics/getLogisticsList", ShoppingRequestParams.getInstance().buildParams(29, new String[]{orderId, shopType})).setRetryCount(3);
    }

    public static RequestParams getLogisticsInfoV2(String transportOrder, String shopType){
        // The first slot here carries a transport order number rather than an order id, although
        // the second slot is shopType as in the other logistics calls.
        return new RequestParams(30, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/other/logistics/getLogisticsInfoV2", ShoppingRequestParams.getInstance().buildParams(30, new String[]{transportOrder, shopType})).setRetryCount(3);
    }

    public static RequestParams createOrder(String... params){
        // The varargs array goes to buildParams unchanged, so the caller alone decides how many
        // values are sent and in what order. With no arguments Java supplies a zero-length array.
        // If the caller passes an existing array, that same array object is handed on, not a copy.
        return new RequestParams(1, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/createOrder", ShoppingRequestParams.getInstance().buildParams(1, params)).setRetryCount(3);
    }

    public static RequestParams getOrderCoupon(){
        // A zero-length array is passed rather than null, so buildParams always receives an array
        // even for endpoints without arguments.
        return new RequestParams(41, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getOrderCoupon", ShoppingRequestParams.getInstance().buildParams(41, new String[]{})).setRetryCount(3);
    }

    public static RequestParams updateOrderCoupon(String userCouponIds){
        // All selected coupon ids travel in one slot as a single string, in whatever combined form
        // the caller built; nothing here splits or checks it.
        return new RequestParams(42, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/updateOrderCoupon", ShoppingRequestParams.getInstance().buildParams(42, new String[]{userCouponIds})).setRetryCount(3);
    }

    public static RequestParams productOrder(String productId, String activityId, String groupId){
        // No argument is checked before packing; a null activityId or groupId simply becomes a
        // null element in the three-slot array.
        return new RequestParams(2, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/productOrder", ShoppingRequestParams.getInstance().buildParams(2, new String[]{productId, activityId, groupId})).setRetryCount(3);
    }

    public static RequestParams getCartOrder(){
        // The method name says getCartOrder but the path ends in cartOrder; callers reach it only
        // through this method, with code 27 and no arguments.
        return new RequestParams(27, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/cartOrder", ShoppingRequestParams.getInstance().buildParams(27, new String[]{})).setRetryCount(3);
    }

    public static RequestParams getCashRegister(String orderId){
        return new RequestParams(3, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getCashRegister", ShoppingRequestParams.getInstance().buildParams(3, new String[]{orderId})).setRetryCount(3);
    }

    public static RequestParams getAppV2OrderList(String pageNum, String pageSize){
        // Paging values are passed as text, so getAppV2OrderList("1", "20") sends {"1", "20"}
        // under code 4; any numeric parsing happens beyond this class.
        return new RequestParams(4, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getAppV2OrderList", ShoppingRequestParams.getInstance().buildParams(4, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    public static RequestParams updateAppV2Order(String orderId, String payStatus, String isDel){
        // One call carries three independent values: orderId, payStatus and isDel, in that slot
        // order.
        return new RequestParams(5, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/updateAppV2Order", ShoppingRequestParams.getInstance().buildParams(5, new String[]{orderId, payStatus, isDel})).setRetryCount(3);
    }

    public static RequestParams updateAppV2OrderAddress(String orderId, String postHisId, String shopType){
        // Uses code 31 and a three-slot layout that ends with shopType, unlike updateAppV2Order's
        // layout, which ends with isDel.
        return new RequestParams(31, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/updateAppV2OrderAddress", ShoppingRequestParams.getInstance().buildParams(31, new String[]{orderId, postHisId, shopType})).setRetryCount(3);
    }

    public static RequestParams getAppV2OrderDetail(String orderId, String userId){
        return new RequestParams(6, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getAppV2OrderDetail", ShoppingRequestParams.getInstance().buildParams(6, new String[]{orderId, userId})).setRetryCount(3);
    }

    public static RequestParams getAfterSaleInfo(String orderId, String detailId){
        return new RequestParams(7, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getAfterSaleInfo", ShoppingRequestParams.getInstance().buildParams(7, new String[]{orderId, detailId})).setRetryCount(3);
    }

    public static RequestParams applyAfterSale(String orderId, String refundReason, String refundMoney, String remark, String detailId){
        // Five slots in the order orderId, refundReason, refundMoney, remark, detailId;
        // refundMoney is forwarded as the caller's text with no formatting or range check here.
        return new RequestParams(8, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/applyAfterSale", ShoppingRequestParams.getInstance().buildParams(8, new String[]{orderId, refundReason, refundMoney, remark, detailId})).setRetryCount(3);
    }

    public static RequestParams toPay(String orderId, String payType){
        return new RequestParams(9, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/pay/toPay", ShoppingRequestParams.getInstance().buildParams(9, new String[]{orderId, payType})).setRetryCount(3);
    }

    public static RequestParams updateConfirmOrderPrice(String productId, String couponId){
        // The path sits under /ruiSchool/order/eduOrder rather than the /ruiSchool/v2 prefix used
        // by most order calls.
        return new RequestParams(10, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/order/eduOrder/updateConfirmOrderPrice", ShoppingRequestParams.getInstance().buildParams(10, new String[]{productId, couponId})).setRetryCount(3);
    }

    public static RequestParams loadCouponActivityList(String userStatus){
        // Builds exactly the same request as getCouponActivityList: same code 14, same path and
        // the same single userStatus slot.
        return new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/coupon/getCouponActivityList", ShoppingRequestParams.getInstance().buildParams(14, new String[]{userStatus})).setRetryCount(3);
    }

    public static RequestParams getLiveActivityMores(String pageNum, String pageSize){
        // This path sits under /ruiSchool/play/course, outside the shopping prefixes, yet it is
        // still built through ShoppingRequestParams with code 11.
        return new RequestParams(11, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/play/course/getLiveActivityMores", ShoppingRequestParams.getInstance().buildParams(11, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    public static RequestParams getNewActivityList(String pageNum, String pageSize){
        return new RequestParams(12, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/activity/getNewActivityList", ShoppingRequestParams.getInstance().buildParams(12, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    public static RequestParams getSubtractActivitys(){
        return new RequestParams(13, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/activity/getSubtractActivitys", ShoppingRequestParams.getInstance().buildParams(13, new String[]{})).setRetryCount(3);
    }

    public static RequestParams modifyOpenStatus(String orderId){
        // Code 44 is the highest shown, and the path sits under /ruiSchool/post rather than an
        // order path, although its single slot is an order id.
        return new RequestParams(44, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/post/modify/open/status", ShoppingRequestParams.getInstance().buildParams(44, new String[]{orderId})).setRetryCount(3);
    }

    public static RequestParams getCouponActivityList(String userStatus){
        // Identical in output to loadCouponActivityList; either name yields a request with code 14
        // and the userStatus slot.
        return new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/coupon/getCouponActivityList", ShoppingRequestParams.getInstance().buildParams(14, new String[]{userStatus})).setRetryCount(3);
    }

    public static RequestParams getV2ProductCollect(String pageNum, String pageSize){
        return new RequestParams(15, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getV2ProductCollect", ShoppingRequestParams.getInstance().buildParams(15, new String[]{pageNum, pageSize})).setRetryCount(3);
    }

    public static RequestParams getCouponUseProduct(String couponId, String pageNum, String pageSize, String fitProductType, String isFitWs, String isFitMs, String isFitTs){
        // Seven slots in fixed order: couponId, pageNum, pageSize, fitProductType, isFitWs,
        // isFitMs, isFitTs. Swapping any two of the three isFit flags silently sends each value
        // under the other's slot.
        return new RequestParams(16, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/coupon/getCouponUseProduct", ShoppingRequestParams.getInstance().buildParams(16, new String[]{couponId, pageNum, pageSize, fitProductType, isFitWs, isFitMs, isFitTs})).setRetryCount(3);
    }

    public static RequestParams getSubtractUseProduct(String activityId, String pageNum, String pageSize, String fitProductType, String isFitWs, String isFitMs, String isFitTs){
        // Same seven-slot layout as getCouponUseProduct except that slot 0 holds an activityId;
        // code 17 selects this layout.
        return new RequestParams(17, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/activity/getSubtractUseProduct", ShoppingRequestParams.getInstance().buildParams(17, new String[]{activityId, pageNum, pageSize, fitProductType, isFitWs, isFitMs, isFitTs})).setRetryCount(3);
    }

    public static RequestParams receiveCoupon(String couponId, String productId){
        // Slot order is couponId then productId.
        return new RequestParams(18, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/product/receiveCoupon", ShoppingRequestParams.getInstance().buildParams(18, new String[]{couponId, productId})).setRetryCount(3);
    }

    public static RequestParams getProductDetail(String productId){
        return new RequestParams(19, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/product/getProductDetail", ShoppingRequestParams.getInstance().buildParams(19, new String[]{productId})).setRetryCount(3);
    }

    public static RequestParams updateV2ProductCollect(String productId, String tag, String status){
        // Three slots: productId, tag, status.
        return new RequestParams(20, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/updateV2ProductCollect", ShoppingRequestParams.getInstance().buildParams(20, new String[]{productId, tag, status})).setRetryCount(3);
    }

    public static RequestParams getCartList(){
        return new RequestParams(21, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/getCartList", ShoppingRequestParams.getInstance().buildParams(21, new String[]{})).setRetryCount(3);
    }

    public static RequestParams addCart(String productId){
        return new RequestParams(22, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/addCart", ShoppingRequestParams.getInstance().buildParams(22, new String[]{productId})).setRetryCount(3);
    }

    public static RequestParams updateCartChecked(String productIds, String isChecked){
        // All product ids go in one slot, paired with a single isChecked value for the whole set.
        return new RequestParams(23, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/updateCartChecked", ShoppingRequestParams.getInstance().buildParams(23, new String[]{productIds, isChecked})).setRetryCount(3);
    }

    public static RequestParams updateCartNum(String productId, String num){
        // The quantity is forwarded as a string exactly as given; no check that it is positive or
        // numeric is made here.
        return new RequestParams(24, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/updateCartNum", ShoppingRequestParams.getInstance().buildParams(24, new String[]{productId, num})).setRetryCount(3);
    }

    public static RequestParams deleteCart(String productIds){
        // Like updateCartChecked, several product ids share one string slot.
        return new RequestParams(25, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/deleteCart", ShoppingRequestParams.getInstance().buildParams(25, new String[]{productIds})).setRetryCount(3);
    }

    public static RequestParams getCartSubtotal(String id, String type){
        // The two generic slots, id and type, are forwarded under code 26 without interpretation.
        return new RequestParams(26, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/cart/getCartSubtotal", ShoppingRequestParams.getInstance().buildParams(26, new String[]{id, type})).setRetryCount(3);
    }

    public static RequestParams updateOrderAddress(String provinceId){
        // Only a province id is sent under code 28, with no order id slot.
        return new RequestParams(28, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/updateOrderAddress", ShoppingRequestParams.getInstance().buildParams(28, new String[]{provinceId})).setRetryCount(3);
    }

    public static RequestParams getAfterSaleList(String orderId, String detailId){
        // Shares its argument layout, orderId then detailId, with getAfterSaleInfo and
        // revokeAfterSale; only the code and path tell them apart.
        return new RequestParams(32, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/getAfterSaleList", ShoppingRequestParams.getInstance().buildParams(32, new String[]{orderId, detailId})).setRetryCount(3);
    }

    public static RequestParams revokeAfterSale(String orderId, String detailId){
        // Code 33 selects the revoke path for the same orderId and detailId pair.
        return new RequestParams(33, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/order/revokeAfterSale", ShoppingRequestParams.getInstance().buildParams(33, new String[]{orderId, detailId})).setRetryCount(3);
    }

    public static RequestParams getSuccessViewInfo(String orderId){
        // Sends a single orderId slot under code 34.
        return new RequestParams(34, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/pay/getSucessViewInfo", ShoppingRequestParams.getInstance().buildParams(34, new String[]{orderId})).setRetryCount(3);
    }

    public static RequestParams getThirdOrderList(){
        // Takes no arguments and passes an empty array under code 35.
        return new RequestParams(35, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/thirdorder/getOrderList", ShoppingRequestParams.getInstance().buildParams(35, new String[]{})).setRetryCount(3);
    }

    public static RequestParams registerThirdOrder(String channel, String orderId){
        // Slot order is channel first, then orderId.
        return new RequestParams(36, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/thirdorder/register", ShoppingRequestParams.getInstance().buildParams(36, new String[]{channel, orderId})).setRetryCount(3);
    }

    public static RequestParams getThirdOrderDetail(String shopType, String orderId){
        // The argument order here is shopType then orderId, the reverse of the logistics calls, so
        // callers moving between them must not reuse an argument list as is.
        return new RequestParams(37, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/thirdorder/getOrderDetail", ShoppingRequestParams.getInstance().buildParams(37, new String[]{shopType, orderId})).setRetryCount(3);
    }

    public static RequestParams activityReserve(String activityId, String productId){
        // Slot order is activityId then productId.
        return new RequestParams(38, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/product/activityReserve", ShoppingRequestParams.getInstance().buildParams(38, new String[]{activityId, productId})).setRetryCount(3);
    }

    public static RequestParams activityReserveRemind(String activityId, String productId, String isRemind){
        // Extends activityReserve's layout with isRemind as a third slot.
        return new RequestParams(39, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/product/activityReserveRemind", ShoppingRequestParams.getInstance().buildParams(39, new String[]{activityId, productId, isRemind})).setRetryCount(3);
    }

    public static RequestParams getGroupInfo(String orderId){
        // Looks up group info by orderId alone, under code 40.
        return new RequestParams(40, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/activity/getGroupInfo", ShoppingRequestParams.getInstance().buildParams(40, new String[]{orderId})).setRetryCount(3);
    }

    public static RequestParams startGroupCheck(String productId, String activityId){
        // Here productId comes before activityId, the opposite of activityReserve and
        // activityReserveRemind, matching productOrder's first two slots instead.
        return new RequestParams(43, HttpsSwitch.getInstance().getBaseUrl(), "/ruiSchool/v2/activity/startGroupCheck", ShoppingRequestParams.getInstance().buildParams(43, new String[]{productId, activityId})).setRetryCount(3);
    }
}
