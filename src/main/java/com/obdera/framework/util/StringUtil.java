/*
 * String checks and URL building: tests for empty and null, trimming, adding a scheme, swapping
 * the host of a URL, and appending encoded query parameters.
 */
package com.obdera.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 字符串与 url 拼接工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * null、空白或文字 "null" 都算空
     */
    public static boolean isNull(String s) {
        // Trimming first makes "  null " count as empty, and the case-insensitive match catches
        // "NULL".
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static boolean isNullValue(String s) {
        return isNull(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 去掉首尾空白，null 变为 ""
     */
    public static String normalize(String s) {
        return nullToEmpty(s).trim();
    }

    public static String formatParam(String s) {
        return normalize(s);
    }

    /**
     * 没有协议头的地址补上 http://
     */
    public static String toUrl(String server) {
        return server.startsWith("http://") || server.startsWith("https://") ? server : "http://" + server;
    }

    /**
     * 把 url 的主机部分换成 host（如服务器 ip）
     */
    public static String replaceHost(String url, String host) {
        if (isEmpty(url) || isEmpty(host)) {
            return url;
        }
        return url.replaceFirst("^(\\w+://)?[^/?#]+", "$1" + host.replaceFirst("^\\w+://", "").replaceAll("/+$", ""));
    }

    public static String applyServerIp(String url, String ip) {
        return replaceHost(url, ip);
    }

    /**
     * 把参数编码后拼到 url 后面
     */
    public static String buildUrl(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(nullToEmpty(url));
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        // A URL that already has a query gets '&' before the first new parameter: "a?x=1" plus
        // y="b c" gives "a?x=1&y=b+c".
        char separator = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            // Values are form-encoded as UTF-8, and null becomes an empty value; keys are appended
            // as given.
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
