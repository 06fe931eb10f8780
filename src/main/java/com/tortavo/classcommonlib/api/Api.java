package com.tortavo.classcommonlib.api;

import android.text.TextUtils;

import com.obdera.framework.config.AppConfig;

import java.util.Properties;

/**
 * Addresses of the live-class service. The host is the "classapi" entry of the app's config
 * properties, else its "base_url"; the system property ruidaschool.base_url overrides both, as
 * it does for the app's own requests.
 */
public class Api {

    /** 媒体（拉流）线路列表 */
    public static final String STU_MEDIALINES_CONFIG_URL = getHost() + "/qxc/live/medialines";
    /** 房间服务器线路列表 */
    public static final String STU_ROOM_SER_LIST_URL = getHost() + "/qxc/live/roomservers";
    /** 白板服务器线路列表 */
    public static final String TEA_WB_SER_LIST_URL = getHost() + "/qxc/live/wbservers";
    /** 大班课房间信息 */
    public static final String BIG_ROOM_INFO_URL = getHost() + "/qxc/live/roominfo";
    /** 答题结果上报 */
    public static final String REPORT_QUESTION_URL = getHost() + "/qxc/live/question/report";

    /**
     * Address of the chat server; ws:// or wss:// on the service host.
     */
    public static String getChatUrl(boolean isHttps) {
        String host = getHost().replaceFirst("^https?://", "");
        return (isHttps ? "wss://" : "ws://") + host + "/qxc/live/chat";
    }

    public static String getHost() {
        String host = System.getProperty("ruidaschool.base_url");
        if (TextUtils.isEmpty(host)) {
            Properties properties = AppConfig.getInstance().getProperties();
            if (properties != null) {
                host = properties.getProperty("classapi", properties.getProperty("base_url", ""));
            }
        }
        return host == null ? "" : host;
    }
}
