/*
 * Collects server endpoint paths for the shopping feature as string constants, grouped loosely by
 * area: products, cart, orders, after-sale, payment, third-party orders, activities, logistics and
 * coupons. Each value begins with a slash and carries no scheme or host. Most sit under a /v2/
 * segment, while some do not.
 */
package com.talvivel.ruidaschool.shopping.model.constant;

/**
 * Interface fields are implicitly public, static and final, so each path is a compile-time
 * constant that callers read by name.
 */
public interface ApiPaths {

    String receiveCouponUrl = "/ruiSchool/v2/product/receiveCoupon";

    String productDetailUrl = "/ruiSchool/v2/product/getProductDetail";

    String updateProductCollectUrl = "/ruiSchool/v2/order/updateV2ProductCollect";

    String cartListUrl = "/ruiSchool/v2/cart/getCartList";

    String addCartUrl = "/ruiSchool/v2/cart/addCart";

    String updateCartCheckedUrl = "/ruiSchool/v2/cart/updateCartChecked";

    /**
     * Changing the quantity and deleting from the cart each have their own path, separate from the
     * checked-state update above.
     */
    String updateCartNumUrl = "/ruiSchool/v2/cart/updateCartNum";

    String deleteCartUrl = "/ruiSchool/v2/cart/deleteCart";

    String cartSubtotalUrl = "/ruiSchool/v2/cart/getCartSubtotal";

    String updateOrderAddressUrl = "/ruiSchool/v2/order/updateOrderAddress";

    String afterSaleListUrl = "/ruiSchool/v2/order/getAfterSaleList";

    String revokeAfterSaleUrl = "/ruiSchool/v2/order/revokeAfterSale";

    String paySuccessInfoUrl = "/ruiSchool/v2/pay/getSucessViewInfo";

    /**
     * These three thirdorder paths leave out the /v2/ segment that most product and cart paths
     * use.
     */
    String thirdOrderListUrl = "/ruiSchool/thirdorder/getOrderList";

    String thirdOrderRegisterUrl = "/ruiSchool/thirdorder/register";

    String thirdOrderDetailUrl = "/ruiSchool/thirdorder/getOrderDetail";
    String activityReserveUrl = "/ruiSchool/v2/product/activityReserve";  //活动预约
    String activityReserveRemindUrl = "/ruiSchool/v2/product/activityReserveRemind";//活动预约提醒

    String groupInfoUrl = "/ruiSchool/v2/activity/getGroupInfo";//获取拼团信息

    String startGroupCheckUrl = "/ruiSchool/v2/activity/startGroupCheck";//创建拼团可见

    /**
     * The three logistics paths sit under /other/ rather than /v2/ and are separate endpoints,
     * each serving the purpose its note gives.
     */
    String logisticsInfoLatelyUrl = "/ruiSchool/other/logistics/getLogisticsInfoLately";//获取物流最新信息

    String logisticsListUrl = "/ruiSchool/other/logistics/getLogisticsList";//物流跟踪

    String logisticsInfoV2Url = "/ruiSchool/other/logistics/getLogisticsInfoV2";//详情物流

    String createOrderUrl = "/ruiSchool/v2/order/createOrder";//创建订单
    String orderCouponUrl = "/ruiSchool/v2/order/getOrderCoupon";//获取订单券

    String updateOrderCouponUrl = "/ruiSchool/v2/order/updateOrderCoupon";//更新订单券


    String productOrderUrl = "/ruiSchool/v2/order/productOrder";//立即购买
    String cartOrderUrl = "/ruiSchool/v2/order/cartOrder";//购物车下单
    String cashRegisterUrl = "/ruiSchool/v2/order/getCashRegister";    //订单收银台

    String appV2OrderListUrl = "/ruiSchool/v2/order/getAppV2OrderList";      //获取订单列表
    /**
     * According to its note, one path covers both cancelling and deleting an order, so the URL
     * alone does not tell those two actions apart.
     */
    String updateAppV2OrderUrl = "/ruiSchool/v2/order/updateAppV2Order";    //取消，删除订单
    /**
     * Differs from updateOrderAddressUrl only by the AppV2 segment; the two are separate endpoints
     * and cannot be swapped for each other.
     */
    String updateAppV2OrderAddressUrl = "/ruiSchool/v2/order/updateAppV2OrderAddress";
    String modifyOpenStatusUrl = "/ruiSchool/post/modify/open/status";//修改订单的开票状态
    String appV2OrderDetailUrl = "/ruiSchool/v2/order/getAppV2OrderDetail";//订单详情
    String afterSaleInfoUrl = "/ruiSchool/v2/order/getAfterSaleInfo"; //获取售后信息/详情
    String applyAfterSaleUrl = "/ruiSchool/v2/order/applyAfterSale";    //售后申请
    String toPayUrl = "/ruiSchool/v2/pay/toPay";//去支付
    /**
     * Lives under /order/eduOrder with no /v2/ segment, unlike the other order paths.
     */
    String updateConfirmOrderPriceUrl = "/ruiSchool/order/eduOrder/updateConfirmOrderPrice";    //更新确认订单价格
    String myCouponUrl = "/ruiSchool/coupon/getMyCoupon";                     //我的优惠券
    String liveActivityMoresUrl = "/ruiSchool/play/course/getLiveActivityMores";    //获取直播间下方营销活动列表

    String newActivityListUrl = "/ruiSchool/v2/activity/getNewActivityList";    //获取最新活动
    String subtractActivitysUrl = "/ruiSchool/v2/activity/getSubtractActivitys";
    String couponActivityListUrl = "/ruiSchool/v2/coupon/getCouponActivityList";
    String v2ProductCollectUrl = "/ruiSchool/v2/order/getV2ProductCollect";
    String couponUseProductUrl = "/ruiSchool/v2/coupon/getCouponUseProduct";
    /**
     * Pairs with couponUseProductUrl: that path serves coupons, and this one the subtract
     * activities.
     */
    String subtractUseProductUrl = "/ruiSchool/v2/activity/getSubtractUseProduct";

}
