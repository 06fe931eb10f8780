package com.talvivel.ruidaschool.shopping.navigation;

/**
 * 支付标签工具类
 */
public class PayLabelUtil {

    /**
     * 根据支付状态获取标签文字
     *
     * @param payStatus 支付状态
     * @return "应付" 或 "实付"
     */
    public static String getPayLabel(int payStatus) {
        // Only 610, 710, 720, 730, 740, 820 and 850 give 实付. Every other value, including 500 and
        // 810, gives 应付.
        return payStatus != 500
                && (payStatus == 610 || payStatus == 710 || payStatus == 720 || payStatus == 730 || payStatus == 740
                || payStatus != 810 && (payStatus == 820 || payStatus == 850))
                ? "实付" : "应付";
    }

    /**
     * 根据支付状态获取价格标签文字
     *
     * @param payStatus 支付状态
     * @return "售价" 或 "实付"
     */
    public static String getPriceLabel(int payStatus) {
        // Only 1 gives 售价. Any other value, including 0, gives 实付.
        return payStatus == 1 ? "售价" : "实付";
    }

}
