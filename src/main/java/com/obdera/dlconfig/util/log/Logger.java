/*
 * A static logger that formats each message once and prints it to logcat when LogConfig allows.
 * When saving is on, it also appends the message to a per-day file in the folder set by init.
 * Before init the folder is null, so nothing is written to disk and versionSuffix stays empty.
 * Appends are serialized by the synchronized save.
 */
package com.obdera.dlconfig.util.log;

import android.content.Context;
import android.util.Log;

import com.obdera.deviceinfo.DeviceInfo;
import com.obdera.deviceinfo.LogFormatter;
import com.obdera.log.config.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：输出到 logcat；LogConfig 打开保存时，init 之后同时追加到日志目录下当天的文件。
 * msg 可带 String.format 参数。
 */
public final class Logger {

    /**
     * 保存日志与下载所需的最小剩余空间（MB）
     */
    public static int minFreeSize = 10;

    private static String logDir;
    private static String versionSuffix = "";

    private Logger() {
    }

    public static void init(Context context) {
        File dir = context.getExternalFilesDir("log");
        // getExternalFilesDir returns null when external storage isn't available, so the internal
        // files folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        logDir = dir.getAbsolutePath();
        versionSuffix = String.valueOf(DeviceInfo.getAppVersionCode(context));
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getVersionSuffix() {
        return versionSuffix;
    }

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void debug(String tag, Object msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, Object msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, Object msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, Object msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    public static void log(String tag, Object msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void d(String tag, Object msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, Object msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, Object msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, Object msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    private static void print(int priority, String tag, Object msg, Object... args) {
        String text = String.valueOf(msg);
        // Formatting runs only when arguments are passed, so a message containing a literal % and
        // no args is printed as is.
        if (args != null && args.length > 0) {
            text = String.format(text, args);
        }
        LogConfig config = LogConfig.getInstance();
        if (config.isPrintEnabled()) {
            // A null tag is logged as the text "null".
            Log.println(priority, String.valueOf(tag), text);
        }
        // Saving waits until init has set logDir. The level is shifted before formatting, so DEBUG
        // (3) minus VERBOSE (2) gives 1.
        if (config.isSaveEnabled() && logDir != null) {
            // LogFormatter counts levels from VERBOSE = 0
            save(LogFormatter.formatLog(priority - Log.VERBOSE, tag, text));
        }
    }

    private static synchronized void save(String record) {
        File dir = new File(logDir);
        // The folder is created on the first save; if that fails, the record is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The day is formatted as year-month-day, so each day's records go to their own file named
        // after that day with a .log ending.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The true flag opens the file in append mode, so earlier records of the same day are
        // kept.
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            writer.write(record + "\n");
        } catch (IOException e) {
            // Write failures are reported to logcat and the record is lost.
            Log.w("Logger", e);
        }
    }
}
