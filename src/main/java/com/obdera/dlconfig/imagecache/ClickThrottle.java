/*
 * Reports whether a call comes too soon after the previous one, using one static timestamp shared
 * by both methods. Every call, rapid or not, resets that timestamp, so a steady stream of taps
 * spaced under the limit keeps reporting rapid.
 */
package com.obdera.dlconfig.imagecache;

/**
 * 防重复点击的工具类
 */

public class ClickThrottle {

    // 上次点击的时间  
    public static long lastClickTime;

    /**
     * 判断两次点击的间隔，如果小于800毫秒，则认为是快速点击。
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same test as isRapidClick with a caller-chosen window; with 0 or a negative value no call
     * counts as rapid.
     */
    public static boolean isRapidClickWithin(int millSeconds) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < millSeconds) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
