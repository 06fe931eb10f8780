/*
 * Gives the network and device values a static API, with each getter and setter passing straight
 * to the matching field of the AppPreferences singleton. This lets NetworkMonitor and CrashReport2
 * share one store. The names differ: device model maps to phone brand, and OS version maps to
 * phone build version.
 */
package com.talvivel.ruidaschool.network3;

import com.talvivel.ruidaschool.common.config.AppPreferences;

public class NetworkSettings {
    public static boolean isConnected() {
        return AppPreferences.getInstance().isHaveNetWork();
    }

    public static void setConnected(boolean connected) {
        AppPreferences.getInstance().setHaveNetWork(connected);
    }

    public static int getNetworkType() {
        return AppPreferences.getInstance().getNetWorkType();
    }

    public static void setNetworkType(int type) {
        AppPreferences.getInstance().setNetWorkType(type);
    }

    public static int getOsVersion() {
        return AppPreferences.getInstance().getPhoneBuildVersion();
    }

    public static void setOsVersion(int version) {
        AppPreferences.getInstance().setPhoneBuildVersion(version);
    }

    public static String getDeviceModel() {
        return AppPreferences.getInstance().getPhoneBrand();
    }

    public static void setDeviceModel(String model) {
        AppPreferences.getInstance().setPhoneBrand(model);
    }

}
