/*
 * Decrypts server text with CipherHelper's default key, after turning the substitutes '.', '-' and
 * '_' back into the Base64 characters '+', '/' and '='.
 */
package com.obdera.framework.util;

import com.obdera.dlconfig.imagecache.Base64Utils;
import com.obdera.framework.crypto.CipherHelper;

import java.nio.charset.StandardCharsets;

/**
 * 解密服务端下发的加密串（Base64 编码的 CipherHelper 密文，可带 . - _ 替换字符）
 */
public final class DecryptUtil {

    private DecryptUtil() {
    }

    public static String decrypt(String text) throws Exception {
        String base64 = text.replace(".", "+").replace("-", "/").replace("_", "=");
        return new String(new CipherHelper().decrypt(Base64Utils.decode(base64)), StandardCharsets.UTF_8);
    }
}
