/*
 * Encodes and decodes text the same way JavaScript escape and unescape do. escape writes each char
 * as itself, as %XX, or as %uXXXX, depending on its code. unescape reads those forms back and
 * copies any percent sequence it cannot read as plain text, using isHex to check the digits first.
 */
package com.obdera.framework.codec;

/**
 * 与 JavaScript 的 escape / unescape 相同的编码：ASCII 字母数字和 *@-_+./ 原样，
 * 其余 0-255 为 %XX，更大的为 %uXXXX
 */
public final class EscapeUtil {

    private static final String SAFE = "*@-_+./";

    private EscapeUtil() {
    }

    public static String escape(String src) {
        // Three chars per input char covers the common %XX case; %uXXXX output just grows the
        // builder.
        StringBuilder sb = new StringBuilder(src.length() * 3);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || SAFE.indexOf(c) >= 0)) {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(String.format("%%u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    public static String unescape(String src) {
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // A '%' that is not followed by a complete, valid hex run falls through to the last
            // branch and is copied as is, so "100%" and "%zz" stay unchanged.
            if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(src, i + 1, 2)) {
                sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        // The length guard means a sequence cut off at the end, such as a trailing "%4", is never
        // read past the string.
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
