/*
 * Reads the app's own package name, and its version code from the package manager.
 */
package com.tortavo.classcommonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
