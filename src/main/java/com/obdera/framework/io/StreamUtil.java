/*
 * Reads a stream fully into memory, encrypts it with CipherHelper under the given key, and writes
 * the cipher text to a file, in the form CryptoUtil.decryptFile reads back.
 */
package com.obdera.framework.io;

import com.obdera.framework.crypto.CipherHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 流工具：把下载的视频流加密后写入文件（videofile.dat），由 CryptoUtil.decryptFile 解回
 */
public class StreamUtil {

    /**
     * 读完输入流，用 key 加密后写入 file
     *
     * @return 写入成功返回 true
     */
    public static boolean writeToFile(InputStream in, File file, String key) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int count;
        while ((count = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, count);
        }
        File dir = file.getParentFile();
        // Missing parent directories are created so the FileOutputStream below can open the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new CipherHelper(key).encrypt(buffer.toByteArray()));
        }
        return true;
    }
}
