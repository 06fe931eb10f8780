/*
 * Limits repeated actions using one static timestamp that both overloads share. A true result
 * means at least the interval has passed since the previous call to either overload.
 */
package com.talvivel.ruidaschool.player.util;

public class ClickThrottle {
    private static final int DEFAULT_INTERVAL = 1000;
    private static long lastCheckTime;

    /**
     * 使用默认间隔判断
     */
    public static boolean isIntervalElapsed(){
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastCheckTime >= DEFAULT_INTERVAL){
            lastCheckTime = nowTime;
            return true;
        }else {
            // The timestamp is reset even when the call is refused. With the 1000 ms default, taps
            // at 0, 600 and 1200 ms after an allowed one all return false, because each tap is
            // measured from the one before it.
            lastCheckTime = nowTime;
            return false;
        }
    }
    public static boolean isIntervalElapsed(int millis){
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastCheckTime >= millis){
            lastCheckTime = nowTime;
            return true;
        }else {
            lastCheckTime = nowTime;
            return false;
        }
    }
}
