/*
 * Gathers the shopping feature's shared constants: numeric status codes agreed with the server,
 * string result codes, coupon list types, payment channel identifiers, product category labels,
 * fixed error messages and plain numeric strings. As interface fields they are implicitly public
 * static final compile-time constants. Several values repeat under different names; for example
 * code1, code1Str and typeOne are all "1", and codeOne and codeOneInt are both 1.
 */
package com.talvivel.ruidaschool.shopping.model.constant;

public interface ShoppingCodes {

    /**
     * 500 matches the standard HTTP Internal Server Error status code.
     */
    int httpServerError = 500;//服务端错误

    /**
     * 与后台约定的状态码610
     * 两个活动均参与,替换价格：
     * 替换最新活动和满减活动的商品价格、优惠项的总金额以及商品的优惠金额，总价及实付使用活动优先级中第一个活动返回的总金额返回
     * （在购物车以及所有活动弹窗and产品详情弹窗上使用）
     */
    int statusCode610 = 610;

    /**
     * 与后台约定的状态码620
     * 仅参与最新活动
     * 替换价格：只替换最新活动商品价格以及优惠项目的总金额，总价及实付计算规则不变
     * 只显示产品优惠满减（在购物车以及所有活动弹窗上使用）
     */
    int statusCode620 = 620;

    /**
     * //仅参与856(指定)活动
     * 指定活动商品
     */
    int statusCode710 = 710;

    /**
     * //仅参与857(指定)活动
     * 指定活动商品、优惠券
     */
    int statusCode720 = 720;

    /**
     * //仅参与858(指定)活动
     * 指定活动商品、电商、课程分类优惠券
     */
    int statusCode730 = 730;

    /**
     * //仅参与859(指定)活动
     * 指定活动商品、电商、课程分类、同个活动优惠券
     */
    int statusCode740 = 740;

    /**
     * //均参与856，859活动
     * 指定活动商品、电商、课程分类、同个活动优惠券
     */
    int statusCode810 = 810;

    /**
     * //856，859均参与
     * 同个指定活动商品、电商、课程分类、正价商品优惠券
     */
    int statusCode820 = 820;

    /**
     * //均参与857，859活动
     * 指定活动商品、正价商品、课程分类、同个活动优惠券
     */
    int statusCode830 = 830;

    /**
     * //857，859均参与
     * 指定活动商品、同个活动优惠券
     */
    int statusCode840 = 840;

    /**
     * //均参与858，859活动
     * 指定活动商品、正价商品、同个活动优惠券
     */
    int statusCode850 = 850;

    /**
     * //858，859均参与
     * 指定活动商品、同个活动优惠券
     */
    int statusCode860 = 860;

    /**
     * //三个指定活动均参与
     * 指定活动商品、同个活动优惠券
     */
    int statusCode870 = 870;

    /**
     * A string, unlike the int status codes above, so a check against it must compare strings
     * rather than ints.
     */
    String codeType21 = "21";       //获取校验码

    /**
     * codeZero to codeThree are ints; codeTwo and code2Int are both 2, so a check against either
     * name matches the same value.
     */
    int codeZero = 0;
    int codeOne = 1;
    int codeTwo = 2;
    int codeThree = 3;
    /*勿删  每一个个代表一个不用的操作*/
    String typeOne = "1";         //最新活动优惠券列表
    /**
     * The values "0" to "4" each select one coupon list; typeZero comes after typeFour, so
     * declaration order does not follow numeric order.
     */
    String typeTwo = "2";         //一般满减活动优惠券列表
    String typeThree = "3";       //指定满减活动优惠券列表
    String typeFour = "4";        //优惠券中心
    String typeZero = "0";        //优惠券中心标签普通优惠券
    /**
     * The string result codes are grouped by leading digit: code1 precedes 101, code2 precedes 201
     * to 211, code3 precedes 301 to 311, and code4 precedes 401 to 412.
     */
    String code101 = "101";             //每个人可领取多次
    String code1 = "1";
    int codeOneInt = 1;


    /**
     * The 17x codes describe how a coupon and an activity may combine.
     */
    String code171 = "171";       //不使用优惠券参与活动
    String code172 = "172";       //优惠券可参与活动
    String code173 = "173";       //仅使用优惠券


    String promotionCenter = "promotion_center";                                    //优惠券选择页面
    /**
     * An absolute address, unlike the relative paths in ApiPaths.
     */
    String registerExplainUrl = "https://www.campus.example/acthtml/appH5/registerExplain.html";      //优惠券選擇有效果码限制时说明文档


    String code2 = "2";
    String code201 = "201";             //已领取
    String code202 = "202";             //已发完
    String code211 = "211";             //商品可选优惠券列表为空：红点更为为灰色，不可点击

    String code3 = "3";
    String code301 = "301";             //添加成功
    String code302 = "302";             //添加失败
    String code304 = "304";             //不限制
    String code311 = "311";             //查询失败


    String code4 = "4";
    String code401 = "401";             //提交失败
    String code402 = "402";             //仅商品金额大于满减金额,结算页面：有优惠券+无满减
    String code403 = "403";             //仅商品金额大于满减金额,订单列表:无优惠券+无满减
    String code404 = "404";             //商品金额大于满减金额且商品金额大于优惠券金额，结算页面：订单中使用满减，优惠券、商品金额三者比较
    String code405 = "405";             //优惠券金额大于商品金额且优惠券金额大于满减金额，结算页面
    String code406 = "406";             //优惠券金额大于满减且有满减，结算页面：订单中使用的是优惠券（红色）
    String code407 = "407";             //订单中使用的是满减（黑色）
    String code412 = "412";             //参加最新活动提示

    String code888 = "888";             //用户退出登录


    String errorMessageLogistics = "物流信息获取失败,请稍后重试";
    String errorMessageOrderEdit = "订单修改失败";

    /**
     * Payment channel identifiers as strings; the three installment values differ only in their
     * numeric suffix.
     */
    String payAlipay = "alipay";
    String payWechat = "wxpay";
    String payInstallment0 = "hbfqpay_0";
    String payInstallment3 = "hbfqpay_3";
    String payInstallment6 = "hbfqpay_6";

    int code2Int = 2;
    int code3Int = 3;
    int code4Int = 4;
    int code5Int = 5;

    /**
     * The category labels are literal Chinese text, so any code that matches against them must use
     * exactly these strings.
     */
    String categoryOne = "图书";
    String categoryTwo = "网授课";
    String categoryThree = "面授课";
    String categoryFour = "已下架商品";

    /**
     * Numeric strings whose value equals the number in the name; 13, 14, 16 and 17 have no
     * constant, so only the listed values exist.
     */
    String code0 = "0";
    String code1Str = "1";
    String code2Str = "2";
    String code3Str = "3";
    String code4Str = "4";
    String code5Str = "5";
    String code6Str = "6";
    String code7Str = "7";
    String code8Str = "8";
    String code9Str = "9";
    String code10Str = "10";
    String code11Str = "11";
    String code12Str = "12";
    String code15Str = "15";
    String code18Str = "18";
    String code19Str = "19";
    String code20Str = "20";
}
