/*
 * Rewrites media files in place by adding a fixed amount to every byte, then appends a key string
 * to the end. encryptFile writes the shifted bytes to a sibling file, swaps it in for the source
 * and then calls appendKey. decryptFile reverses the shift for all but the last KeyLen bytes,
 * which drops the key, and readTailChars reads those trailing bytes back so a caller can compare
 * them with the key. KeyLen must equal the byte length of the appended key.
 */
package com.talvivel.ruidaschool.player.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class VideoEncryptUtil {
    public static void init(String VIDEO_ABC) {
    }

    /**
     * 加密文件，每个字节加 2，并在文件末尾写入 way
     *
     * @param srcPath 源文件路径
     * @param way     追加到文件末尾的秘钥
     */
    public static void encryptFile(String srcPath, String way) {
        File source = new File(srcPath);
        if (!source.exists())
            return;

        String target = source.getPath();
        // The temporary output is a file named abc in the source's directory, located by the last
        // '/'. Any existing file of that name is overwritten. A path with no '/' makes substring
        // throw StringIndexOutOfBoundsException, which neither catch handles.
        target = target.substring(0, target.lastIndexOf("/")) + "/abc";
        File targetFlie = new File(target);

        try {
            InputStream is = new FileInputStream(srcPath);
            OutputStream os = new FileOutputStream(target);

            byte[] reg = new byte[1024];
            byte[] encryReg = new byte[1024];

            int count = -1;
            while ((count = is.read(reg)) > 0) {
                for (int i = 0; i < count; i++) {
                    // Adding 2 wraps within a byte: 0x7F becomes 0x81 and 0xFE becomes 0x00.
                    encryReg[i] = (byte) (reg[i] + 2);
                }

                os.write(encryReg, 0, count);
                os.flush();
            }

            is.close();
            os.close();
            // The original is removed first so its path is free for the rename. The key is
            // appended only after the rename, so it lands on the final file.
            source.delete();  //删除源文件
            targetFlie.renameTo(new File(srcPath));  //重命名
            appendKey(srcPath, way); //写入密钥到文件末尾

            FileLogger.logError("加密成功");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("TAG", "encrypt: 加密失败"+e);
            FileLogger.logError("VideoEncodeUtil加密视频", e);
        } catch (IOException e) {
            e.printStackTrace();

            FileLogger.logError("VideoEncodeUtil加密视频", e);
            Log.e("TAG", "encrypt: 加密失败"+e);
        }

    }

    /**
     * 把 way 追加写入文件末尾
     *
     * @param filePath 文件路径
     * @param way      要写入的秘钥
     */
    public static void appendKey(String filePath, String way) {
        try {
            RandomAccessFile randomA = new RandomAccessFile(filePath, "rw"); // 读写模式
            long length = randomA.length() ;
            randomA.seek(length); //移动指针到文件末尾
            // writeBytes keeps only the low byte of each char, so only keys made of chars 0 to 255
            // come back unchanged through readTailChars.
            randomA.writeBytes(way); //写入秘钥
            randomA.close();
            Log.e("TAG", "appendMethodA: 写入秘钥成功");
        } catch (IOException e) {
            e.printStackTrace();
            FileLogger.logError("VideoEncodeUtil写入秘钥", e);
        }
    }

    /**
     * @param srcPath 加密文件的链接地址（包含文件名）
     * @param toPath  解密文件的转化目录（包含文件名）
     * @param KeyLen  密钥长度
     * @return 解密后新文件的地址
     */
    public static String decryptFile(String srcPath, String toPath, int KeyLen) {
        File source = new File(srcPath);
        if (!source.exists())
            return null;

        File target = new File(toPath);
        if (!target.getParentFile().exists())
            target.getParentFile().mkdirs();  //目标文件

        try {
            InputStream is = new FileInputStream(srcPath); //输入流=源文件
            OutputStream os = new FileOutputStream(toPath); //输出流=目标文件

            byte[] reg = new byte[1024]; //读入的每段密文
            byte[] encryReg = new byte[1024]; //解密后的每段明文

            int count = -1;
            // Only the first length minus KeyLen bytes are decoded. For example, a 2600-byte file
            // with KeyLen 8 gives fileLength 2592, so 2 full blocks and mod 544. step then rises
            // to 3, and the third read keeps only 544 bytes.
            long fileLength = source.length() - KeyLen;
            // 每次读取 1024 字节，最后一段只取剩余的 mod 字节
            int mod = (int) (fileLength % 1024);
            int step = (int) (fileLength >> 10);// 即fileLength/1024,表示 要读step次
            if (mod != 0)
                step++; // 最后还有不足 1024 的一段

            int tmp = 1;
            while (true) {
                if (tmp > step)
                    break;
                count = is.read(reg);
                if (count <= 0)
                    break;
                // The count is cut to mod only on the last step, which discards the key bytes read
                // along with it. When fileLength is an exact multiple of 1024, mod is 0 and the
                // loop stops before the block holding the key.
                if (mod != 0 && tmp == step)
                    count = mod;

                for (int i = 0; i < count; i++) {
                    // Subtracting 2 and casting undoes the wrap of the +2, so 0x00 goes back to
                    // 0xFE.
                    encryReg[i] = (byte) ((int) reg[i] - 2);
                }
                os.write(encryReg, 0, count);
                tmp++;
            }

            os.close();
            is.close();
            // The decoded file replaces the source under srcPath, which is what gets returned.
            // When an exception is caught, toPath is returned instead.
            source.delete();
            target.renameTo(new File(srcPath));   //重命名为原文件名

            FileLogger.logError("解密成功");
            return srcPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("TAG", "decrypt: 解密失败"+e);
            FileLogger.logError("VideoEncodeUtil解密", e);
        } catch (IOException e) {
            e.printStackTrace();
            FileLogger.logError("VideoEncodeUtil解密", e);
            Log.e("TAG", "decrypt: 解密失败"+e);
        }

        return toPath;
    }

    /**
     * 读取文件尾部的 num 个字节作为秘钥，每次读取一个字节
     *
     * @param filePath 文件路径
     * @param num      尾部秘钥长度
     * @return 密钥
     */
    public static String readTailChars(String filePath, int num) {
        File file = new File(filePath);
        // A missing file returns a fixed message string rather than null, so callers must tell it
        // apart from a real key.
        if (!file.exists()) {
            FileLogger.logError("判断文件是否加密=没有文件");
            return "没有文件";
        }

        StringBuffer sb = new StringBuffer();
        try {
            RandomAccessFile randomA = new RandomAccessFile(filePath, "rw"); // 读写模式
            long length = randomA.length();
            // Reads the last num bytes in order, one byte per seek. For example, num 3 on a
            // 100-byte file reads offsets 97, 98 and 99. Each byte becomes one char from 0 to 255.
            // A num larger than the file length makes seek go negative, which throws IOException
            // and leads to the fallback string.
            for (int temp = num; temp >= 1; temp--) {
                randomA.seek(length - temp);
                sb.append((char) randomA.read()); //追加
            }

            randomA.close();

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            FileLogger.logError("判断文件是否加密=", e);
        }

        FileLogger.logError("判断文件是否加密=异常");
        return "异常";
    }
}
