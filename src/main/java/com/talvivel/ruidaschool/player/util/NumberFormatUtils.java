/*
 * Shows a float with two decimals, dropping a ".00" fraction: 3.0f becomes "3.00" and then "3",
 * while 2.5f stays "2.50".
 */
package com.talvivel.ruidaschool.player.util;

public class NumberFormatUtils {

    /**
     * 格式化 "xxx.00" 结尾 的流点数
     */
    public static String formatFloat(float componentData) {
        String data = String.valueOf(componentData);
        String formatted = formatTwoDecimals(data);
        if (formatted.contains(".00")) {
            //取小数点之前的值
            formatted = formatted.substring(0, data.indexOf("."));
        }
        return formatted;
    }

    /**
     * 保留两位小数
     */
    public static String formatTwoDecimals(String value) {
        return String.format("%.2f", Float.valueOf(value));
    }
}
