// Stand-in for the JPush SDK's entry (cn.jpush.android.api.JPushInterface); the SDK is not served
// and its push server can't be had. Without that server this phone never gets a registration id,
// so alias calls have nowhere to go and no result comes back.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    /** Nothing to start: there is no push server to register with. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /** Empty: the device never registered with a push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
    }
}
