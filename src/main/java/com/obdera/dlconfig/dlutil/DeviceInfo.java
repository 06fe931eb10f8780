/*
 * Builds two delimited identity strings from DeviceInfoUtils values, returning an empty string
 * when building fails.
 */
package com.obdera.dlconfig.dlutil;

import android.content.Context;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.core.constants.AppConstants;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

public class DeviceInfo {


    public static String getDeviceInfo(Context context) {
        if (context == null) return "";
        String deviceInfo = "";
        try {
            // Six fields joined by semicolons: prefix, package name, model, the literal Android,
            // OS version and device id; any exception leaves the result empty rather than partial.
            deviceInfo = AppConstants.APP_PREFIX + ";"
                    + DeviceInfoUtils.getPackageName(context) + ";" + DeviceInfoUtils.getDeviceModel()
                    + ";" + "Android" + ";" + DeviceInfoUtils.getOsVersion() + ";"
                    + DeviceInfoUtils.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
    public static String getAppKeyAndDeviceId() {
        String result = "";
        try {
            // Joins the app key and the package name with a pipe, both read through AppConfig's
            // context.
            result = DeviceInfoUtils.getAppKey(AppConfig.getContext())
                    + "|" + DeviceInfoUtils.getPackageName(AppConfig.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
