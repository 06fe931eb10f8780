// Stand-in for the JPush/JCore SDK's data-collection switch; the SDK is not served and its push
// server can't be had. The stand-ins collect nothing, so there is nothing to switch.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean enable) {
    }
}
