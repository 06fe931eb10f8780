/*
 * Static helpers that create, delete, copy, rename, read and write files, download over HTTP and
 * change permissions. Most methods report failure by returning false. readFile and writeFile(File,
 * String) throw IOException instead. Streams are closed through closeQuietly, so a failed close
 * never replaces the method's result.
 */
package com.obdera.framework.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 文件与目录操作
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 创建目录（含上级目录），已存在也返回 true
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // isDirectory is checked first so that an existing directory returns true; mkdirs alone
        // returns false when it creates nothing.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 创建空文件（含上级目录），已存在也返回 true
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        // An existing path returns true even when it is a directory.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only directories recurse. Children go first
        // because File.delete removes only an empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that stays makes the final delete of its
                // directory return false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // The target is overwritten, not appended to.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from file.length(). The loop reads until the buffer is full or
            // the stream ends, and only the bytes read are decoded, so a file that shrank
            // meanwhile gives shorter text.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int len = in.read(data, read, data.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        write(file.getPath(), content, StandardCharsets.UTF_8);
    }

    /**
     * 以 charset（空则 UTF-8）覆盖写入文本，失败返回 false
     */
    public static boolean writeFile(String path, String content, String charset) {
        try {
            // A null or empty charset name means UTF-8. An unknown name makes Charset.forName
            // throw an unchecked exception, which this catch does not take.
            write(path, content, StringUtil.isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把讲义 xml 文本以 UTF-8 写入 path（覆盖），失败返回 false；cwareId 是该文件所属课件，只作标识，不写入
     */
    public static boolean writeXml(String path, String xml, String cwareId) {
        // A null charset selects UTF-8 in writeFile; cwareId plays no part in the write.
        return writeFile(path, xml, null);
    }

    private static void write(String path, String content, Charset charset) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so content replaces what was there.
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(content.getBytes(charset));
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 下载 url 的内容保存为 fileName，成功返回 true
     */
    public static boolean download(String url, String fileName) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns false before the file or its directories are
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(fileName);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed and the connection is disconnected on every path, including
            // the early return for a status other than 200.
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 修改文件权限，如 chmod("644", path)
     */
    public static boolean chmod(String mode, String path) {
        try {
            // Runs the external chmod command and waits for it to finish; only exit code 0 counts
            // as success, and mode is passed as given, for example "644".
            return Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /**
     * Swallows the IOException from close so that cleanup in a finally block cannot replace the
     * caller's own result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
