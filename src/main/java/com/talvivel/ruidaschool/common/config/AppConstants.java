/*
 * Holds static default values and a network error code that any code can read or reassign.
 */
package com.talvivel.ruidaschool.common.config;

public class AppConstants {
    public static String defaultStatus = "1";
    public static int defaultCode = -1;
    public static String defaultLevel = "1";
    public static String defaultType = "5";

    public static int networkErrorCode = -1004;
    public static float scaleFactor = 0.1f;
}
