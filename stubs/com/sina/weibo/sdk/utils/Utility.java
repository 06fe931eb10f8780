// Stand-in for the old Weibo share SDK's helpers; that SDK is not served.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new random identifier. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
