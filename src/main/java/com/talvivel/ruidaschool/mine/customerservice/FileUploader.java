/*
 * Uploads one file as an HTTP multipart/form-data POST and passes the server's reply text to a
 * callback. uploadFile blocks on network I/O, so it has to run off the main thread. The target URL
 * is read from the optional map under fileServerUrl and removed, and every remaining entry becomes
 * a text field written before the file part. The reply is read whatever the status code, and any
 * exception is logged and reported through callback.onStart.
 */
package com.talvivel.ruidaschool.mine.customerservice;

import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.player.util.FileLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传
 */

public class FileUploader {

    // 编码类型
    private static final String CHARSET = "UTF-8";

    /**
     * 阻塞请求，请放到子线程
     *
     * @param optional 用以保留其他post信息，其中必须要有文件上传的fileserver url， key为fileServerUrl
     */
    public static void uploadFile(String filePath, Map<String, String> optional, ResultCallback<String> callback) {
        String line;// 输入流的缓冲
        int bytesRead;
        // Separates the parts of the body, so it must not appear inside any field value or the
        // file content.
        String BOUNDARY = "---------------------------239738083042818571953359096"; // 分割线

        //内容类型
        String MULTIPART_FROM_DATA = "multipart/form-data";

        int RES_CODE_SUCCESS = 200;//结果状态码
        // Connect timeout of 6 s; the read timeout is set separately to 25 s below.
        int TIME_OUT = 6 * 1000;//超时时间

        StringBuffer result;
        InputStream streamResult = null; // 输入：服务器返回值
        InputStream streamFile = null; // 输入：待上传的文件
        DataOutputStream streamUpload = null; // 输出：向服务器发送请求

        try {
            // 打开一个连接
            URL connectUrl = new URL(optional.get("fileServerUrl"));
            // Removing the key keeps the URL out of the form fields, which changes the caller's
            // map, so that map must be mutable; a missing key makes new URL(null) throw, which the
            // catch handles.
            optional.remove("fileServerUrl");

            HttpURLConnection connection = (HttpURLConnection) connectUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);// 不允许使用缓存
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(25 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", CHARSET);
            connection.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            // 发送post请求
            StringBuilder sb = new StringBuilder();
            // Each field becomes "--", the boundary, CRLF, a Content-Disposition line naming the
            // key, a blank line, the value and CRLF; for {uid=42} the name is "uid" and the value
            // line is 42.
            for (Map.Entry<String, String> entry : optional.entrySet()){
                sb.append("--")
                        .append(BOUNDARY)
                        .append("\r\n")
                        .append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            // 获取服务器输出流
            streamUpload = new DataOutputStream(connection.getOutputStream());
            // 发送参数部分
            streamUpload.write(sb.toString().getBytes());

            //发送文件数据部分
            StringBuilder split = new StringBuilder();
            split.append("--");
            split.append(BOUNDARY);
            split.append("\r\n");
            // The file part always uses field name hello, filename a.jpg and type image/jpeg,
            // whatever file is actually sent.
            split.append("Content-Disposition: form-data; name=\"hello\"; filename=\"a.jpg\"");
            split.append("\r\n");
            split.append("Content-Type: image/jpeg");
            split.append("\r\n");
            // The second CRLF ends the part headers, so the file bytes start right after it.
            split.append("\r\n");

            streamUpload.writeBytes(split.toString());

            // 将文件读入并输出
            File file = new File(filePath); // 文件

            streamFile = new FileInputStream(file);
            byte[] bufferOut = new byte[1024];
            streamFile.available();
            // Copies in 1024-byte chunks, so a large file is never held in memory at once.
            while ((bytesRead = streamFile.read(bufferOut)) != -1) {
                streamUpload.write(bufferOut, 0, bytesRead);
            }
            // CRLF ends the file data, and the boundary followed by "--" then closes the whole
            // body.
            streamUpload.writeBytes("\r\n");

            // 将结束线写入输出流
            streamUpload.writeBytes("--" + BOUNDARY + "--\r\n");
            streamUpload.flush();
            streamFile.close();

            long time = System.currentTimeMillis() / 1000;
            // 读取数据
            if (connection.getResponseCode() == RES_CODE_SUCCESS) {
                streamResult = connection.getInputStream();
            } else {
                streamResult = connection.getErrorStream();
            }

            InputStreamReader isr = new InputStreamReader(streamResult, CHARSET);
            BufferedReader reader = new BufferedReader(isr);
            result = new StringBuffer();
            // readLine drops line terminators, so a multi-line reply reaches the callback joined
            // into one line.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            String resultString = result.toString();
            //断开close
            streamResult.close();
            //关闭输入流close
            isr.close();
            //读取缓存区close
            reader.close();
            // 断开连接
            connection.disconnect();
            callback.onResult(resultString);
        } catch (Exception e) {
            // Any failure, from a bad URL to a read timeout, ends here and is reported through
            // callback.onStart rather than onResult.
            FileLogger.logError("upload", "上传图片异常" + e.getMessage());
            callback.onStart();
            e.printStackTrace();
        }
    }
}
