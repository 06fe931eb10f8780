/*
 * Formats and parses dates with fixed patterns in the China locale, creating a new
 * SimpleDateFormat on every call so that threads share no formatter state.
 */
package com.obdera.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化："yyyy-MM-dd HH:mm:ss"，时分秒 "HH:mm:ss"
 */
public final class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String now() {
        return format(new Date());
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 秒数转 "HH:mm:ss"
     */
    public static String formatTime(int seconds) {
        // Hours do not wrap at 24: 3725 seconds gives "01:02:05" and 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * "HH:mm:ss"、"mm:ss" 或秒数转为秒数
     */
    public static int toSeconds(String time) {
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each part multiplies the running total by 60 before adding. So "01:02:05" gives
            // (1*60+2)*60+5 = 3725, "90" gives 90, and a fraction such as "05.7" is cut to 5.
            seconds = seconds * 60 + (int) Float.parseFloat(part.trim());
        }
        return seconds;
    }

    /**
     * 按 "yyyy-MM-dd HH:mm:ss" 解析，无法解析时返回 null
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
