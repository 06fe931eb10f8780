// Stand-in for the RongCloud IM SDK's logger (io.rong.common.RLog); the SDK is not served.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
