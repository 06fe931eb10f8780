/*
 * Picks one theme color from BaseVolleyApplication.baseUrl and exposes it as the parsed int
 * themeColor. The static initializer runs resolveThemeColor once, at class initialization, so
 * baseUrl must already hold its final value by then; later changes reach themeColor only if code
 * reassigns the public, non-final field.
 */
package com.obdera.startup.config;

import android.graphics.Color;

import com.obdera.framework.BaseVolleyApplication;

public class ThemeColors {
    public static int themeColor;
    static {
        themeColor = Color.parseColor(resolveThemeColor());
    }
    public static String resolveThemeColor(){
        String themeColorStr = "#0099ff";
        // This test compares references: only that very instance (for example the identical,
        // interned literal) keeps the default at once; an equal but distinct String goes through
        // the equals chain, matches nothing, and also gets "#0099ff".
        if (BaseVolleyApplication.baseUrl != "@site-one.example") {
            if (BaseVolleyApplication.baseUrl.equals("@site-two.example")) {
                themeColorStr = "#ff3333";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-three.example")) {
                themeColorStr = "#33cccc";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-four.example")) {
                // For example, baseUrl "@site-four.example" returns "#ff962c"; any unlisted site
                // returns the default.
                themeColorStr = "#ff962c";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-five.example")) {
                themeColorStr = "#66cc33";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-six.example")) {
                themeColorStr = "#58b530";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-seven.example")) {
                themeColorStr = "#3399ff";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-eight.example")) {
                themeColorStr = "#9966ff";
            } else if (BaseVolleyApplication.baseUrl.equals("@site-nine.example")) {
                themeColorStr = "#21b5db";
            }
        }
        return themeColorStr;
    }

}
