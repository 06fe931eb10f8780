// Stand-in for the Meiqia customer-service SDK's configuration (obfuscated names as its caller
// uses them: a(Context, key, callback) initialises, f a switch, a_2 the chat screen colours,
// a(l) the product-card click callback); the SDK is not served and its chat service can't be
// had, so initialisation always reports failure and customer service stays unavailable.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.c.m;
import com.meiqia.meiqiasdk.a.l;

public class h_2 {

    public static boolean f;
    private static l linkClickCallback;

    public static class a_2 {
        public static int d;
        public static int e;
    }

    public static void a(Context context, String appKey, m callback) {
        callback.a(-1, "客服服务不可用");
    }

    public static void a(l callback) {
        linkClickCallback = callback;
    }
}
