/*
 * Encrypts and decrypts byte arrays with DES/ECB/PKCS5Padding, building a fresh Cipher on every
 * call from the key bytes stored at construction.
 */
package com.obdera.framework.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密解密（DES/ECB/PKCS5Padding），密钥取其前 8 个字节
 */
public class CipherHelper {

    /**
     * 未指定密钥时使用的密钥
     */
    public static final String DEFAULT_KEY = "YOUR_CIPHER_KEY";

    private final byte[] key;

    public CipherHelper() {
        this(DEFAULT_KEY);
    }

    public CipherHelper(String key) {
        // DESKeySpec uses only the first 8 UTF-8 bytes, and createCipher throws
        // InvalidKeyException when the key has fewer than 8.
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return createCipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return createCipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    private Cipher createCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}
