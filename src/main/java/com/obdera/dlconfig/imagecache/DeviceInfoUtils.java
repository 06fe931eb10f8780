/*
 * Extends the shared DeviceInfo helper with static accessors for version, package, app key, device
 * id, channel and telephony values. The app key, channel and header values come from the context
 * and settings held in AppConfig. The device id is computed once and kept until refresh clears it.
 */
package com.obdera.dlconfig.imagecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obdera.deviceinfo.DeviceInfo;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.config.ConfigKeys;

/**
 * 应用与设备信息：DeviceInfo 之上加版本、设备 id、appKey、渠道与请求头信息
 */
public class DeviceInfoUtils extends DeviceInfo {

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static String getVersionCode(Context context) {
        // Returns the version code as text, so code 42 gives "42".
        return String.valueOf(getAppVersionCode(context));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Application 配置的 appKey
     */
    public static String getAppKey() {
        return AppConfig.getValue(ConfigKeys.APP_KEY);
    }

    public static String getAppKey(Context context) {
        return getAppKey();
    }

    /**
     * 设备 id，首次取得后缓存，refresh 后重新获取
     */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so two threads asking at once don't both compute the id; the first result
        // is reused until refresh.
        if (deviceId == null) {
            deviceId = DeviceIdUtil.getDeviceId(context);
        }
        return deviceId;
    }

    public static String getDeviceId() {
        return getDeviceId(AppConfig.getContext());
    }

    public static synchronized void refresh() {
        // Only clears the cached value; the next getDeviceId call computes it again.
        deviceId = null;
    }

    /**
     * 请求头 authorization：appKey|包名
     */
    public static String getAuthorization() {
        return com.obdera.dlconfig.dlutil.DeviceInfo.getAppKeyAndDeviceId();
    }

    /**
     * 请求头 User-Agent：前缀;包名;机型;Android;系统版本;设备 id
     */
    public static String getUserAgent() {
        return com.obdera.dlconfig.dlutil.DeviceInfo.getDeviceInfo(AppConfig.getContext());
    }

    /**
     * 外部存储的应用私有目录（Android/data/包名）自 2.2 起可用
     */
    public static boolean canUseAppDataDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 清单 meta-data UMENG_CHANNEL 中的渠道名
     */
    public static String getChannel() {
        Context context = AppConfig.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle gives an empty channel. The stored value passes through
            // String.valueOf, so a channel stored as a number comes back as its text form.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            // Without the phone-state permission, getSubscriberId throws SecurityException, which
            // becomes an empty string.
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        return telephony(context).getSimOperator();
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
