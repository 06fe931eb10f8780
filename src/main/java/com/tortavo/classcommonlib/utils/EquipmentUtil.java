package com.tortavo.classcommonlib.utils;

import android.os.Build;

public class EquipmentUtil {

    /**
     * Maker, model and Android version of the device, e.g. "Google|Pixel 5|13".
     */
    public static String getBaseInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
