package com.talvivel.ruidaschool.login.helper;

import android.app.Activity;
import android.content.Context;

import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录的平台信息：登录类型（0 手机号、1 QQ、2 微信、3 微博）、友盟平台、服务器的平台名和显示名之间的换算，
 * 以及授权后取得的昵称、头像和平台
 */
public class ShareLoginManager {

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_WEIBO = 3;

    private static final String NAME_PHONE = "mobile";
    private static final String NAME_QQ = "qq1";
    private static final String NAME_WECHAT = "webchat6";
    private static final String NAME_WEIBO = "weibo";

    private static volatile ShareLoginManager instance;

    private String nickname;
    private String iconUrl;
    private int platform;

    private ShareLoginManager() {
    }

    public static ShareLoginManager getInstance() {
        if (instance == null) {
            synchronized (ShareLoginManager.class) {
                if (instance == null) {
                    instance = new ShareLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 平台应用是否已安装，未安装时提示用户
     */
    public boolean isInstalled(Activity activity, SHARE_MEDIA media) {
        boolean installed = UMShareAPI.get(activity).isInstall(activity, media);
        if (!installed) {
            ToastUtil.showToast(activity, "您尚未安装" + mediaToName(media) + "!");
        }
        return installed;
    }

    public SHARE_MEDIA typeToMedia(int type) {
        switch (type) {
            case TYPE_QQ:
                return SHARE_MEDIA.QQ;
            case TYPE_WEIBO:
                return SHARE_MEDIA.SINA;
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }

    public int mediaToType(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.QQ) {
            return TYPE_QQ;
        }
        if (media == SHARE_MEDIA.SINA) {
            return TYPE_WEIBO;
        }
        return TYPE_WECHAT;
    }

    /**
     * 平台的显示名
     */
    public String mediaToName(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.QQ) {
            return "QQ";
        }
        if (media == SHARE_MEDIA.SINA) {
            return "微博";
        }
        return "微信";
    }

    /**
     * 服务器使用的平台名换成友盟平台
     */
    public SHARE_MEDIA nameToMedia(String name) {
        if (NAME_QQ.equals(name)) {
            return SHARE_MEDIA.QQ;
        }
        if (NAME_WEIBO.equals(name)) {
            return SHARE_MEDIA.SINA;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * 登录类型换成服务器使用的平台名
     */
    public String typeToName(int type) {
        switch (type) {
            case TYPE_QQ:
                return NAME_QQ;
            case TYPE_WECHAT:
                return NAME_WECHAT;
            case TYPE_WEIBO:
                return NAME_WEIBO;
            default:
                return NAME_PHONE;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * 向统计报告用户以该方式登录的帐号
     */
    public void loginByShare(Context context, int type, String account) {
        MobclickAgent.onProfileSignIn(typeToName(type), account);
    }
}
