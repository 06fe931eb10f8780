/*
 * Wraps Umeng analytics and share setup in a lazily created singleton. The first getInstance call
 * runs SDK initialization once: it reads the app channel, starts analytics and registers the
 * WeChat, QQ and Weibo share platforms. The onEvent methods then forward custom events to
 * MobclickAgent.
 */
package com.talvivel.ruidaschool.jpush.dispatch;

import android.content.Context;

import com.channel.reader.util.ChannelReader;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

public class UmengAnalytics {

    private static UmengAnalytics instance;

    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        // 渠道号
        String channelId = ChannelReader.getChannel(ModelApplication.getAppContext());
        FileLogger.logError("--->", "UMengMobclickUtil,channel= " + channelId);
        // The final empty string fills the push secret argument of UMConfigure.init.
        UMConfigure.init(ModelApplication.getAppContext(), "YOUR_UMENG_APP_KEY", channelId, UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO lets the SDK record page views by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Every share platform gets the same FileProvider authority for sharing files.
        PlatformConfig.setWXFileProvider("com.talvivel.ruidaschool.fileprovider");

        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.talvivel.ruidaschool.fileprovider");

        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setSinaFileProvider("com.talvivel.ruidaschool.fileprovider");


    }

    private UmengAnalytics() {
        //初始化Umeng
        initUmeng();
    }

    /**
     * synchronized stops concurrent first calls from constructing the instance, and so running
     * initUmeng, twice.
     */
    public synchronized static UmengAnalytics getInstance() {
        if (instance == null)
            instance = new UmengAnalytics();
        return instance;
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void onEventLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public void onEventMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

}
