/*
 * Static helpers that join a list into one delimited string and format a count of seconds as a
 * clock string.
 */
package com.tortavo.classcommonlib.utils;

import java.util.List;

public class ToolUtils {

    /**
     * Joins the items with the separator, e.g. [1,3] and "," give "1,3".
     */
    public static String array2String(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // A null list gives the empty string, and so does an empty list.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The separator goes before every item but the first, so [7] gives "7" with no
                // separator at either end.
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Seconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // Example: 3725 s gives hour 1, minute 125 / 60 = 2 and second 5, so "01:02:05"; 59 s
        // gives "00:59".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
