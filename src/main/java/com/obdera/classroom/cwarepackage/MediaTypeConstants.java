/*
 * Shared media type codes: the int values held in CwareInfo.mediaType, and the string video types,
 * of which "1" is DownloadPreferences' default download type.
 */
package com.obdera.classroom.cwarepackage;

public class MediaTypeConstants {
    /** 默认媒体类型 */
    public static final int MEDIA_TYPE_DEFAULT = 0;
    public static final int MEDIA_TYPE_ALTERNATE = 1;
    /** 视频类型 "0" */
    public static final String VIDEO_TYPE_ZERO = "0";
    /** 视频类型 "1"，默认下载类型 */
    public static final String VIDEO_TYPE_ONE = "1";
}
