// Stand-in for the Meiqia customer-service SDK's MQConfig (init(Context, key, callback)
// initialises, ui holds the chat screen colours; the switch f and a(l), which sets the
// product-card click callback, keep their obfuscated names, as their real ones are not known);
// the SDK is not served and its chat service can't be had, so initialisation always reports
// failure and customer service stays unavailable.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.a.l;

public class MQConfig {

    public static boolean f;
    private static l linkClickCallback;

    public static class ui {
        public static int leftChatBubbleColorResId;
        public static int rightChatBubbleColorResId;
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        callback.onFailure(-1, "客服服务不可用");
    }

    public static void a(l callback) {
        linkClickCallback = callback;
    }
}
