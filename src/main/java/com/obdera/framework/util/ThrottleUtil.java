/*
 * Limits a request to once per given number of days by storing each tag's last request time in
 * private shared preferences. BaseVolleyApplication.appContext must be set before use.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 按天限制请求次数：记录每个 tag 上次请求的时间
 */
public final class ThrottleUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private ThrottleUtil() {
    }

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.appContext.getSharedPreferences("request_throttle", Context.MODE_PRIVATE);
    }

    /**
     * 距 tag 上次请求已超过 days 天时返回 true
     */
    public static boolean canRequest(int days, String tag) {
        // A tag that was never saved reads 0, so its first check passes.
        return System.currentTimeMillis() - prefs().getLong(tag, 0L) > days * ONE_DAY;
    }

    public static void saveRequestTime(String tag) {
        prefs().edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
