/*
 * Reversibly encodes passwords. encodePassword encrypts with CipherHelper and writes Base64 with +
 * / = swapped for . - _. decodePassword undoes the swap, decodes the Base64 and decrypts with a
 * CipherHelper built from ENCRYPT_PASSWORD. Both methods catch and log any exception instead of
 * throwing.
 */
package com.talvivel.ruidaschool.login.helper;

import android.text.TextUtils;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.Base64Utils;
import com.obdera.framework.crypto.CipherHelper;

/**
 * 密码加密解密
 */
public class PasswordCodec {

    /**
     * encodePassword returns this value for empty input or when encryption throws.
     */
    private static final String DEFAULT_PASSWORD = "123456";
    private static final String ENCRYPT_PASSWORD = "YOUR_CIPHER_KEY";


    public static String encodePassword(String password) {//getPasswordWithEncode
        String newPassword = DEFAULT_PASSWORD;
        try {
            if (!TextUtils.isEmpty(password)) {
                byte[] encrypt = new CipherHelper().encrypt(password.getBytes());
                newPassword = Base64Utils.encode(encrypt);
                // 替换 Base64 结果中的 + / = 字符
                newPassword = newPassword.replace("+", ".");
                newPassword = newPassword.replace("/", "-");
                newPassword = newPassword.replace("=", "_");
            }
        } catch (Exception e) {
            Logger.error("getPasswordWithEncode", e.toString());
        }
        return newPassword;
    }

    public static String decodePassword(String password) {
        // Empty input or any failure yields an empty string, unlike encodePassword, which falls
        // back to DEFAULT_PASSWORD.
        String newPassword = "";
        try {
            if (!TextUtils.isEmpty(password)) {
                password = password.replace(".", "+");
                password = password.replace("-", "/");
                password = password.replace("_", "=");
                byte[] encrypted = Base64Utils.decode(password);


                byte[] decrypted = new CipherHelper(ENCRYPT_PASSWORD).decrypt(encrypted);
                // The string is built with the platform default charset, matching the getBytes()
                // call in encodePassword.
                newPassword = new String(decrypted);
            }
        } catch (Exception e) {
            Logger.error("getPasswordWithEncode", e.toString());
        }
        return newPassword;
    }
}
