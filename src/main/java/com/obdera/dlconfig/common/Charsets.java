/*
 * Charset names kept as plain strings, for APIs that take an encoding by name, such as
 * String.getBytes or InputStreamReader; UTF-16 also has explicit big-endian and little-endian
 * variants.
 */
package com.obdera.dlconfig.common;

public interface Charsets {

    public static final String US_ASCII = "US-ASCII";
    public static final String GBK = "GBK";
    public static final String GB2312 = "GB2312";
    public static final String GB18030 = "GB18030";
    public static final String UTF_8 = "UTF-8";
    public static final String UTF_16 = "UTF-16";

    public static final String UTF_16BE = "UTF-16BE";
    public static final String UTF_16LE = "UTF-16LE";
    public static final String UTF_32 = "UTF-32";
    public static final String ISO_8859_1 = "ISO-8859-1";
}
