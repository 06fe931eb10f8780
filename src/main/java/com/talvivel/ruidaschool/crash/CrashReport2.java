/*
 * Builds a plain-text crash report and appends it to a file. create fills a static string with the
 * device model, the OS version, the time both as milliseconds and formatted, the thread name and
 * id, and the exception message, followed by one stack frame per line. saveToFile and getCrashInfo
 * read that static string, so any instance reports what the latest create call built.
 */
package com.talvivel.ruidaschool.crash;

import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReport2 {
    /**
     * Shared by all instances, so a second create call replaces the text that an earlier instance
     * would save.
     */
    private static String crashInfo;

    private CrashReport2() {
    }

    public static CrashReport2 create(Throwable throwable, Thread fromThread) {
        crashInfo = buildReport(throwable, fromThread);
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append(crashInfo);
        // 添加堆栈详细信息部分
        try {
            // Only the frames of the top throwable are written. Its cause chain and suppressed
            // exceptions are not walked.
            for (int j = 0; j < stackTrace.length; j++) {
                builder.append(stackTrace[j].toString());
                builder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        crashInfo = builder.toString();
        return new CrashReport2();
    }

    public void saveToFile(File crashFile) {

        PrintWriter writer = null;
        try {
            // Append mode keeps earlier reports. The text already ends with a newline and println
            // adds one more, so a blank line separates reports.
            writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(crashFile, true)));
            writer.println(crashInfo);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭IO
            if (writer != null) {
                writer.close();
            }
        }
    }


    /**
     * Device model and OS version come from the values that NetworkMonitor stored, so they show
     * whatever was saved before the crash.
     */
    public static String buildReport(Throwable throwable, Thread fromThread) {
        return StringBuilderUtil.getBuilder()
                .appendStr("品牌型号:").appendStr(NetworkSettings.getDeviceModel()).appendStr("\n")
                .appendStr("系统版本:").appendInt(NetworkSettings.getOsVersion()).appendStr("\n")
                .appendStr("crashTime:").appendLong(System.currentTimeMillis()).appendStr("\n")
                .appendStr("crashData:").appendStr(CommonUtil.formatDateTime(System.currentTimeMillis())).appendStr("\n")
                .appendStr("threadName:").appendStr(fromThread.getName()).appendStr("\n")
                .appendStr("threadID:").appendLong(fromThread.getId()).appendStr("\n")
                .appendStr("throwableMessage:").appendStr(throwable.getMessage()).appendStr("\n")
                .build();

    }

    /**
     * 获取 Crash 日志的String字符串
     */
    public String getCrashInfo() {
        return crashInfo;
    }
}
