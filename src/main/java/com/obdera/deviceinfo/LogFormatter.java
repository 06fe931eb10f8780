/*
 * Builds the text pieces used for logging: a formatted log entry, a multi-line device report, a
 * stack trace as a string, the files in the log directory, and a process name for a pid. Every
 * method is static and keeps no state. The report takes its labels from string resources and its
 * values from DeviceInfo and StorageHelper, called in a fixed order.
 */
package com.obdera.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.logger.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFormatter {

    private static final String LOG_FORMAT = "[ %s ]" + "\n" + "Time : %s" + "\n"
            + "Tag : %s" + "\n" + "Message : %s";

    public static String formatLog(int priority, String tag, String msg){
        String level = "";
        // Priorities 0 to 4 map to VERBOSE, DEBUG, INFO, WARN and ERROR; any other number becomes
        // OTHER.
        switch (priority) {
            case 0:
                level = "VERBOSE";
                break;
            case 1:
                level = "DEBUG";
                break;
            case 2:
                level = "INFO";
                break;
            case 3:
                level = "WARN";
                break;
            case 4:
                level = "ERROR";
                break;
            default:
                level = "OTHER";
                break;
        }

        // A new SimpleDateFormat is created per call, so no instance of that non-thread-safe class
        // is shared. Milliseconds follow a colon, e.g. seconds 07 and 123 ms print as "07:123".
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date());

        // Fills LOG_FORMAT in the order level, time, tag, msg, producing four lines: the bracketed
        // level, then the Time, Tag and Message lines.
        return String.format(LOG_FORMAT, level, time, tag, msg);
    }

    public static String buildDeviceReport(Context context) {
        StringBuilder result = new StringBuilder();
        // Each line is a localized label, a space and a value. The version line also appends
        // Logger's version suffix after a hyphen.
        result.append(context.getString(R.string.app_version_field) + " " + DeviceInfo.getAppVersionName(context) + "-" + Logger.getVersionSuffix() + "\n");
        result.append(context.getString(R.string.device_name_field) + " " + DeviceInfo.getDeviceModel() + "\n");
        result.append(context.getString(R.string.sdk_version_field) + " " + DeviceInfo.getSdkVersion() + "\n");
        result.append(context.getString(R.string.os_version_field) + " " + DeviceInfo.getOsVersion() + "\n");
        result.append(context.getString(R.string.cpu_rate_field) + " " + DeviceInfo.getCpuFrequency() + "\n");
        result.append(context.getString(R.string.cpu_name_field) + " " + DeviceInfo.getCpuName() + "\n");
        result.append(context.getString(R.string.system_time_field) + " " + DeviceInfo.getSystemTime() + "\n");
        result.append(context.getString(R.string.mem_field) + " " + DeviceInfo.getTotalRam(context) + "\n");
        result.append(context.getString(R.string.available_mem_field) + " " + DeviceInfo.getAvailableRam(context) + "\n");

        // Storage lines come last and are optional. A volume kind with no mounted path is left
        // out, and an exception here drops the remaining storage lines but keeps everything
        // already appended.
        try {
            // The first call creates the StorageHelper singleton and scans volumes; later calls
            // reuse that scan.
            String storagePath = StorageHelper.getInstance(context).getInternalPath();
            if (storagePath != null) {
                result.append(context.getString(R.string.internal_storage_capacity_field) + " " + DeviceInfo.getTotalStorageCapacity(storagePath) + "\n");
                result.append(context.getString(R.string.internal_storage_available_capacity_field) + " " + DeviceInfo.getAvailableStorageCapacity(storagePath) + "\n");
            }

            storagePath = StorageHelper.getInstance(context).getExternalPath();
            if (storagePath != null) {
                result.append(context.getString(R.string.external_storage_capacity_field) + " " + DeviceInfo.getTotalStorageCapacity(storagePath) + "\n");
                result.append(context.getString(R.string.external_storage_available_capacity_field) + " " + DeviceInfo.getAvailableStorageCapacity(storagePath) + "\n");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String stackTraceToString(Throwable ex) {
        String result = null;
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // Printing the trace through a PrintWriter into a StringWriter captures the same text
            // printStackTrace writes to the console. If a failure is caught, the result stays
            // null.
            ex.printStackTrace(pw);
            result = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        return result;
    }

    public static File[] getLogFiles(Context context){
        File logDir = new File(Logger.getLogDir());
        File[] logFiles = null;
        // Returns null both when the directory is missing and when listing gives nothing, so
        // callers need only a null check.
        if(logDir.exists()){
            logFiles = logDir.listFiles();
            if(logFiles != null && logFiles.length > 0){
                return logFiles;
            }
        }
        return null;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running app processes this app can see and returns the name of the first one
        // with a matching pid, or null if none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            try {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
