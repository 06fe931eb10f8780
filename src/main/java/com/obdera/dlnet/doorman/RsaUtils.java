package com.obdera.dlnet.doorman;

import com.obdera.dlconfig.imagecache.Base64Utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Rsa的 秘钥生成，加密，解密等
 */
public class RsaUtils {


    /** 指定加密算法为RSA */
    public static final String ALGORITHM = "RSA";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes per block. A key of n bytes therefore carries at most
     * n - 11 plaintext bytes per block (245 for a 2048-bit key, 117 for a 1024-bit one), and every
     * block encrypts to n bytes. encrypt and decrypt take these limits from the key they are given.
     */
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 指定key的大小 2048 */
    private static int KEY_SIZE = 2048;

    /** 每个分组的填充长度，单次加密的最大明文长度为密钥字节数减去它 */
    private static final int PADDING_SIZE = 11;

    /**
     * 生成密钥对
     * 
     * @return
     * @throws Exception
     */
    public static Map<String, String> generateKeyPairs() throws Exception {
        SecureRandom sr = new SecureRandom();

        KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);
        kpg.initialize(KEY_SIZE, sr);
        KeyPair kp = kpg.generateKeyPair();
        Key publicKey = kp.getPublic();
        Key privateKey = kp.getPrivate();

        // The keys are "publicKey" and "privateKey". Each value is the key's standard encoding
        // (X.509 for public, PKCS#8 for private) passed through Base64Utils, which is the form
        // parsePublicKey and parsePrivateKey read back.
        Map<String, String> map = new HashMap<>();
        map.put("publicKey", Base64Utils.encode(publicKey.getEncoded()));
        map.put("privateKey", Base64Utils.encode(privateKey.getEncoded()));
        return map;
    }

    /**
     * 从字符串中解析公钥
     * 
     * @param publicKeyStr 公钥的Base64编码字符串
     * @return
     */
    public static RSAPublicKey parsePublicKey(String publicKeyStr) {
        // Any failure, including a malformed string, is swallowed and yields null; encryptString
        // then returns null for that null key.
        RSAPublicKey pubKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(publicKeyStr));
            pubKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
        }
        return pubKey;
    }

    /** 从字符串中解析私key */
    public static RSAPrivateKey parsePrivateKey(String privateKeyStr) throws Exception {
        // Unlike parsePublicKey, failures here propagate as exceptions.
        RSAPrivateKey priKey = null;
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKeyStr));
        priKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        return priKey;
    }

    /**
     * 加密（加密单位为字符串）
     * 
     * @param content 待加密的字符串
     * @param key 公钥或私钥
     * @return
     */
    public static String encryptString(String content, Key key) {
        // A null key or null content yields null; so does any failure below, after its stack trace
        // is printed.
        if (key == null || content == null) {
            return null;
        }
        String string = null;
        try {
            // getBytes() here and new String() in decryptString both use the platform default
            // charset, so text round-trips only between runtimes sharing that charset.
            byte[] target = content.getBytes();
            byte[] bytes = encrypt(key, target);
            // decryptString expects its input in this form and applies Base64.decodeBase64 to it before
            // decrypting.
            string = new String(org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 分段加密
     * 
     * @param key 公钥或私钥
     * @param content 内容
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(Key key, byte[] content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int maxBlock = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - PADDING_SIZE;
        // Empty content skips the loop and yields an empty array.
        int inputLen = content.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxBlock) {
                cache = cipher.doFinal(content, offSet, maxBlock);
            } else {
                cache = cipher.doFinal(content, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset advances in whole blocks: with a 1024-bit key, 300 bytes encrypt as 117 +
            // 117 + 66, giving 3 × 128 = 384 output bytes.
            offSet = i * maxBlock;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * 解密（解密单位为字符串）
     * 
     * @param content 待解密的字符串
     * @param key 公钥或私钥
     */
    public static String decryptString(String content, Key key) {
        // A null key or null or empty content yields null. Any failure also yields null, after the
        // content and the root cause are printed.
        if (key == null || TextUtils.isEmpty(content)) {
            return null;
        }
        String string = null;
        try {
            byte[] target = org.apache.commons.codec.binary.Base64.decodeBase64(content.getBytes());
            byte[] bytes = decrypt(key, target);

            string = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out
                    .println(String.format("\"%s\" Decryption failed. Cause: %s", content, cause.getMessage()));
        }
        return string;
    }

    /**
     * 解密，密文不能超过一个分组
     * 
     * @param key 公钥或私钥
     * @param data 解密的byte[]
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        int maxBlock = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        // Only a single block of the key's size is accepted, so output of encrypt for more plaintext
        // bytes than one block carries spans several blocks and throws here.
        if (inputLen > maxBlock) {
            throw new Exception("\u52a0\u5bc6\u7ed3\u679c\u8d85\u8fc7" + maxBlock + "\u4f4d");
        }

        cache = cipher.doFinal(data, offSet, inputLen);
        out.write(cache, 0, cache.length);
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * Round trips in both directions: public-key encryption with private-key decryption, then the
     * reverse.
     */
    public static void main(String[] args) throws Exception {
        new RsaUtils();
        Map<String, String> generateKeyPairs = RsaUtils.generateKeyPairs();
        String publicKeyStr = generateKeyPairs.get("publicKey");
        String privateKeyStr = generateKeyPairs.get("privateKey");
        System.out.println("publicKeyStr=" + publicKeyStr);
        System.out.println("privateKeyStr=" + privateKeyStr);
        RSAPublicKey publicKey = RsaUtils.parsePublicKey(publicKeyStr);
        // 公钥加密
        String encrypt = RsaUtils.encryptString("demo_234265_tech", publicKey);
        System.out.println("\u52a0\u5bc6\u540e\u6570\u636e\uff1a" + encrypt);
        // 私钥解密
        RSAPrivateKey privateKey = RsaUtils.parsePrivateKey(privateKeyStr);
        String decryptString = RsaUtils.decryptString(encrypt, privateKey);
        System.out.println("\u89e3\u5bc6\u540e\u6570\u636e:" + decryptString);
        // 私钥加密
        String encrypt2 = RsaUtils.encryptString("demo_234265_tech", privateKey);
        System.out.println("\u52a0\u5bc6\u540e\u6570\u636e\uff1a" + encrypt2);
        // 公钥解密
        String decryptString2 = RsaUtils.decryptString(encrypt2, publicKey);
        System.out.println("\u89e3\u5bc6\u540e\u6570\u636e:" + decryptString2);
    }
}
