/*
 * True for null or a zero-length string; whitespace counts as content.
 */
package com.tortavo.classcommonlib.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
