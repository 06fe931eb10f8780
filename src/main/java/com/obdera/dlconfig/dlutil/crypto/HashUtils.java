/*
 * Computes MD5 digests of text as lowercase hex; hash(text, length) shortens the full 32-character
 * result when 16 is asked for.
 */
package com.obdera.dlconfig.dlutil.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * length 为 16 时取 32 位结果的中间 16 位
     */
    public static String hash(String text, int length) {
        // Any length other than 16 gives all 32 characters; 16 keeps characters 8 to 23, the
        // middle of the string.
        return length == 16 ? hash(text).substring(8, 24) : hash(text);
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
