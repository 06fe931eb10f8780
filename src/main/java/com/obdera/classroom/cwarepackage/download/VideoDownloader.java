/*
 * Downloads one URL in a single pass into a file named videofile.dat inside the directory passed
 * as path. There are no progress callbacks; both overrides are empty. prepareThreads does the
 * whole job: it connects, streams the response to disk and returns whether the write succeeded.
 */
package com.obdera.classroom.cwarepackage.download;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import com.obdera.download.cache.BaseDownloader;
import com.obdera.framework.io.StreamUtil;

/**
 * 下载单个视频文件类
 */

public class VideoDownloader extends BaseDownloader {
    private String outputName;

    /**
     * 初始化文件下载类
     *
     * @param url       文件下载地址
     * @param path      文件保存地址
     */
    public VideoDownloader(String url, String path, String outputName) {
        this.downloadUrl = url;
        // The directory goes into the inherited fileName field, which prepareThreads uses as the
        // parent directory.
        this.fileName = path;
        this.outputName = outputName;
    }

    /**
     * 连接下载地址并将内容写入保存目录下的 videofile.dat
     *
     * @throws Exception
     */
    public boolean prepareThreads() throws Exception {
        // Returns false when connect fails, the stream is null or writeToFile reports failure;
        // outputName is passed to writeToFile unchanged.
        if (connect(downloadUrl)) {
            File saveFile = new File(this.fileName, "videofile.dat");
            InputStream is = this.conn.getInputStream();
            if (is != null) {
                //将输入流转换成文件
                if(StreamUtil.writeToFile(is,saveFile, outputName)){
                    is.close();
                    return true;
                }
                is.close();
            }
        }
        return false;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onProgress() throws Exception {
    }

    public boolean handleRedirect(String newUrl, URL currentUrl, boolean finished) {
        return false;
    }
}
