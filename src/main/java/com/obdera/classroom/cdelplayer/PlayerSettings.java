/*
 * Keeps player preferences in the store provided by AppPrefs: display settings for the answer card
 * (text color, size, size level, background) and two playback switches. One shared instance is
 * created on the first getInstance call and reused after that. Each getter supplies its own
 * default when its key is absent. CdelClassroomPlayer reads isVideoDomainPlay and isProxyPlay on
 * each load to choose its online and local branches.
 */
package com.obdera.classroom.cdelplayer;

import com.obdera.startup.prefs.AppPrefs;

public class PlayerSettings extends AppPrefs {
    /**
     * 答疑卡-字体颜色
     */
    public static final String KEY_PAPER_TEXT_COLOR = "paper_text_color";
    /**
     * 答疑卡-字体大小
     */
    public static final String KEY_PAPER_TEXT_SIZE = "paper_text_size";
    /**
     * 答疑卡-字体大小等级
     */
    public static final String KEY_PAPER_TEXT_SIZE_ITEM = "paper_text_size_item";

    /**
     * 答疑卡-背景颜色
     */
    public static final String KEY_BACKGROUND_COLOR = "background_color";
    /**
     * 使用代理播放, 默认为是
     */
    public static final String KEY_PROXY_PLAY = "proxy_play";

    /**
     * 单例
     */
    private static PlayerSettings instance = null;

    /**
     * 单例
     *
     * @return PlayerSettings
     */
    public static PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    /**
     * 获取答疑卡字体颜色
     *
     * @return 字体颜色
     */
    public String getTextColor() {
        return getPrefs().getString(KEY_PAPER_TEXT_COLOR, "");
    }

    /**
     * 答疑卡字体颜色
     *
     * @param color
     */
    public void setTextColor(String color) {
        getPrefs().putString(KEY_PAPER_TEXT_COLOR, color);
    }

    /**
     * 获取答疑卡字体大小
     *
     * @return 字体大小
     */
    public int getTextSize() {
        // Defaults to 100 when unset; the setter's parameter named isOpen carries the size value.
        return getPrefs().getInt(KEY_PAPER_TEXT_SIZE, 100);
    }

    /**
     * 答疑卡字体大小
     *
     * @param isOpen
     */
    public void setTextSize(int isOpen) {
        getPrefs().putInt(KEY_PAPER_TEXT_SIZE, isOpen);
    }

    /**
     * 获取答疑卡字体等级大小
     *
     * @return 字体等级
     */
    public int getTextSizeItem() {
        // Defaults to level 1 when unset.
        return getPrefs().getInt(KEY_PAPER_TEXT_SIZE_ITEM, 1);
    }

    /**
     * 答疑卡字体等级大小
     *
     * @param isOpen
     */
    public void setTextSizeItem(int isOpen) {
        getPrefs().putInt(KEY_PAPER_TEXT_SIZE_ITEM, isOpen);
    }

    /**
     * 答疑卡文字背景
     *
     * @param color
     */
    public void setBackgroundColor(String color) {
        getPrefs().putString(KEY_BACKGROUND_COLOR, color);
    }

    /**
     * 答疑卡文字背景
     *
     * @return String
     */
    public String getBackgroundColor() {
        // Defaults to "#ecedee" when unset.
        return getPrefs().getString(KEY_BACKGROUND_COLOR, "#ecedee");
    }


    /**
     * Domain play defaults to false, so by default CdelClassroomPlayer asks the server for an IP
     * before playing online.
     */
    private static final String KEY_PLAY_VIDEO_DOMAIN = "play_video_domain";

    /**
     * 域名播放
     *
     * @param isOpen
     */
    public void setVideoDomainPlay(boolean isOpen) {
        getPrefs().putBoolean(KEY_PLAY_VIDEO_DOMAIN, isOpen);
    }

    public boolean isVideoDomainPlay() {
        return getPrefs().getBoolean(KEY_PLAY_VIDEO_DOMAIN, false);
    }


    /**
     * 是否使用代理播放，默认为是
     *
     * @param isOpen
     */
    public void setProxyPlay(boolean isOpen) {
        getPrefs().putBoolean(KEY_PROXY_PLAY, isOpen);
    }

    public boolean isProxyPlay() {
        // Defaults to true, so without a stored value local files take the proxy branch in
        // playDownloadedFile.
        return getPrefs().getBoolean(KEY_PROXY_PLAY, true);
    }
}
