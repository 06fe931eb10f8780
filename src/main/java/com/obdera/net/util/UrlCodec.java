package com.obdera.net.util;

import android.net.Uri;

/**
 * 对 url 中的非法字符（中文、空格等）做百分号编码，保留 url 的分隔符
 */
public final class UrlCodec {

    /**
     * Characters kept as they are, so separators and existing %XX escapes survive; a space becomes
     * %20.
     */
    private static final String URL_CHARS = ":/?#[]@!$&'()*+,;=%";

    private UrlCodec() {
    }

    public static String encode(String url) {
        return Uri.encode(url, URL_CHARS);
    }
}
