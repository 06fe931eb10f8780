/*
 * Static helpers that read device, screen, memory, CPU, storage and app-package facts from Android
 * system services, Build fields and /proc or /sys text files, mostly returning display-ready
 * strings. The only shared state is the list of rejected IMEI values, filled once in the static
 * block and read by isValidDeviceId. On the failures they catch, many readers fall back to a value
 * instead of throwing: the empty string, null, "N/A", "0GB", -1 or a formatted zero size.
 */
package com.obdera.deviceinfo;

import com.obdera.framework.util.DateUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceInfo {

    private static final String TAG = "e";
    public static final String SAMPLE_IMEI = "008759598666173";
    /**
     * Values rejected by isValidDeviceId in addition to SAMPLE_IMEI. The static block below fills
     * the list once, and no shown code changes it afterward.
     */
    private static List<String> knownFakeImeis = new ArrayList<String>();
    public static String deviceId;

    static {
        knownFakeImeis.add("358673013795895");
        knownFakeImeis.add("004999010640000");
        knownFakeImeis.add("00000000000000");
        knownFakeImeis.add("000000000000000");
    }

    /**
     * An id is valid when it is not empty, not the sample IMEI and not a known fake one.
     */
    public static boolean isValidDeviceId(String id) {
        // TextUtils.isEmpty is true for both null and zero-length text, so a null id is rejected
        // before the list lookup runs.
        return !TextUtils.isEmpty(id) && !SAMPLE_IMEI.equals(id) && !knownFakeImeis.contains(id);
    }

    public static String getMacAddress(Context ctx) {
        String macaddress = "";
        // A null context returns the empty string without any lookup; otherwise the value comes
        // from the Wi-Fi service's current connection info.
        if (ctx != null) {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            macaddress = wm.getConnectionInfo().getMacAddress();
        }
        return macaddress;
    }

    public static int getScreenWidth(Context ctx) {
        // Pixels along the current orientation, taken from the resources' DisplayMetrics.
        // getScreenResolution pairs this with getScreenHeight.
        return ctx.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTablet(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // 运用勾股定理获取英寸
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Physical size per axis is pixels divided by dots per inch, and the diagonal comes from
        // Pythagoras. For example, 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8
        // in, so sqrt(7.29 + 23.04) ≈ 5.51 in.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);

        // Any diagonal of 6.0 inches or more counts as a tablet, so the 5.51-inch example above
        // does not.
        boolean tablet = screenInches >= 6.0;
        return tablet;
    }

    public static String getCpuName() {
        String path = "/proc/cpuinfo";
        String firstLine = "";
        String[] cpuInfo = null;
        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader(path);
            reader = new BufferedReader(fr);
            firstLine = reader.readLine();
            // Only the first line is read. readLine gives null at end of file, and both null and
            // an empty line make the method return null.
            if (TextUtils.isEmpty(firstLine))
                return null;
            // Splits at the first colon and the whitespace after it, into at most two parts, and
            // returns the text after it. For example, "Processor\t: ARMv7" gives "ARMv7".
            cpuInfo = firstLine.split(":\\s+", 2);
            return cpuInfo[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader on every exit, including the early returns
            // inside the try block.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught read error.
        return null;
    }

    public static String getScreenResolution(Context ctx) {
        // Width and height joined by an asterisk, e.g. "1080*1920".
        return getScreenWidth(ctx) + "*" + getScreenHeight(ctx);
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // A null context gives the empty string; otherwise the ANDROID_ID setting is returned as
        // the content resolver reports it.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUmengAppKey(Context context) {
        if (context == null) {
            return "";
        }
        String appkey = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Appending to an initial empty string has a side effect: if meta-data exists but
                // has no UMENG_APPKEY entry, string concatenation yields the text "null". Absent
                // meta-data or an unknown package leaves the result empty.
                appkey += info.metaData.getString("UMENG_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getSdkVersion() {
        // Build.VERSION.SDK holds the API level as text, e.g. "19".
        return android.os.Build.VERSION.SDK;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemTime() {
        return DateUtil.format(new Date());
    }

    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits, so other screenLayout flags can't affect the
        // comparison. LARGE and XLARGE pass; SMALL and NORMAL don't. A null context gives false.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreenLayout(Context context) {
        // Same test as isLargeScreen, but without its null-context guard.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getTotalMemory(Context cxt) {
        String path = "/proc/meminfo";
        String firstLine;
        String[] fields;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // Only the first line of /proc/meminfo is used, and its second whitespace-separated
            // field is taken as kibibytes. For example, "MemTotal:  3882116 kB" gives 3882116 *
            // 1024 bytes.
            firstLine = reader.readLine();
            fields = firstLine.split("\\s+");
            long memory = Integer.valueOf(fields[1]).intValue() * 1024L;
            // A negative parsed value leaves the result at 0, and a caught read error also formats
            // 0.
            if (memory >= 0) {
                initial_memory = memory;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Formatter.formatFileSize(cxt, initial_memory);
    }

    public static String getTotalRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the MemoryInfo object in place. totalMem is then turned into a size
        // string by Formatter.formatFileSize.
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.totalMem);
    }
    /**
     * 可用内存
     */
    public static String getAvailableRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Same lookup as getTotalRam, but reports availMem, the memory currently available.
        return Formatter.formatFileSize(context, info.availMem);
    }

    public static String getCpuFrequency() {
        String result = "";
        try {
            // Reads core 0's current scaling frequency, which the kernel reports in kHz. For
            // example, "1804800" becomes 1804800 * 0.001 * 0.001 = 1.8048, returned as
            // "1.8048GHz".
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = "N/A";
        } catch (IOException e) {
            e.printStackTrace();
            result = "N/A";
        }
        // A missing file or a read error returns "N/A" instead of a number.
        if ("N/A".equals(result)) {
            return result;
        }
        return String.valueOf((float) (Float.valueOf(result.trim()) * 0.001 * 0.001)) + "GHz";
    }

    public static String getTotalStorageCapacity(String path) {
        float totalCapacity = 0.0f;
        if (TextUtils.isEmpty(path)) {
            return "0GB";
        }
        // Capacity is reported only while external storage is mounted, whatever path is passed;
        // otherwise the result is "0GB", the same as for an empty path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StatFs stat = new StatFs(path);
            float blockSize = stat.getBlockSize();
            float totalBlocks = stat.getBlockCount();
            // Block count times block size, divided by 1024 three times, gives binary gigabytes
            // with two decimals. For example, 2,000,000 blocks of 4096 bytes is 8,192,000,000
            // bytes, about 7.63GB. The "#.00" pattern drops a leading zero, so 0.5 prints as
            // ".50".
            totalCapacity = totalBlocks * blockSize / 1024 / 1024 / 1024;
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(totalCapacity) + "GB";
        } else {
            return "0GB";
        }
    }

    public static String getAvailableStorageCapacity(String path) {
        float availableCapacity = 0.0f;
        if (TextUtils.isEmpty(path)) {
            return "0GB";
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StatFs stat = new StatFs(path);
            float blockSize = stat.getBlockSize();
            float availableBlocks = stat.getAvailableBlocks();
            // Same computation as getTotalStorageCapacity, but using the blocks available to the
            // app rather than the total.
            availableCapacity = availableBlocks * blockSize / 1024 / 1024 / 1024;
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(availableCapacity) + "GB";
        } else {
            return "0GB";
        }
    }

    public static String getAppVersionName(Context context) {
        if(context!= null) {
            try {
                // Flag 0 requests no extra package data, and the lookup is for the calling app's
                // own package.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static int getAppVersionCode(Context context){
        if(context!= null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // -1 means either a null context or a failed package lookup.
        return -1;
    }

}
