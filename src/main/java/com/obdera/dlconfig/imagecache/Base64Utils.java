/*
 * Encodes and decodes standard Base64 through Android's Base64, with NO_WRAP so the output never
 * contains line breaks.
 */
package com.obdera.dlconfig.imagecache;

import android.util.Base64;

/**
 * 标准 Base64（不换行）
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
