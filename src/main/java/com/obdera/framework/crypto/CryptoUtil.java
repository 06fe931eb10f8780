/*
 * Decrypts a whole file written by StreamUtil.writeToFile: it reads the file into memory, decrypts
 * it with CipherHelper and replaces the contents of target.
 */
package com.obdera.framework.crypto;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 文件解密：把 StreamUtil.writeToFile 加密写入的文件解密到目标文件
 */
public class CryptoUtil {

    /**
     * 用 key 解密 codeFile，结果写入 target（覆盖原内容）并关闭它
     *
     * @return 解密并写入成功返回 true；密钥不对时抛出 BadPaddingException
     */
    public static boolean decryptFile(File codeFile, RandomAccessFile target, String key) throws Exception {
        try {
            byte[] code = new byte[(int) codeFile.length()];
            try (RandomAccessFile in = new RandomAccessFile(codeFile, "r")) {
                in.readFully(code);
            }
            byte[] plain = new CipherHelper(key).decrypt(code);
            // Truncating first means shorter plain text leaves no old bytes at the end; the
            // finally block closes target even when decryption throws.
            target.setLength(0);
            target.write(plain);
            return true;
        } finally {
            target.close();
        }
    }
}
