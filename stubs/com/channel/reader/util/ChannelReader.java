// Stand-in for an unidentified channel-reading library (com.channel.reader.util), which no
// registry serves. The channel is the UMENG_CHANNEL meta-data of the application in the
// manifest, or "default" when it has none.
package com.channel.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelReader {

    private static final String KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "default";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(KEY);
            if (channel != null && channel.toString().length() > 0) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always there; fall through to the default.
        }
        return DEFAULT_CHANNEL;
    }
}
