/*
 * Holds fixed display strings for download screens, the suffix used for the download folder, and
 * five numbered status codes, 0 through 4.
 */
package com.talvivel.ruidaschool.download.model.constants;

public interface DownloadConstants {
    String waitingText = "等待下载";
    String resumeText = "点击继续下载";
    String failedText = "下载失败";
    String startAllText = "全部开始";
    String pauseAllText = "全部暂停";
    String folderSuffix = ".talviVelSchool";
    String noCacheText = "暂无缓存视频";
    String cachedText = "已缓存";


    /**
     * The five codes are plain int values 0 to 4 and are listed in order.
     */
    int statusCodeZero = 0;
    int statusCodeOne = 1;
    int statusCodeTwo = 2;
    int statusCodeThree = 3;
    int statusCodeFour = 4;


}
