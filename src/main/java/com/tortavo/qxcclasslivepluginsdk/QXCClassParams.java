/*
 * Holder with getters and no setters, filled only from QXCClassParamsBuilder through the
 * package-private constructor, which copies every builder field.
 */
package com.tortavo.qxcclasslivepluginsdk;

import com.tortavo.classcommonlib.GloadData.LiveCallback;

import java.io.Serializable;

/**
 * 直播课堂参数：token、用户名、封面、移动网络播放许可和屏幕方向；回调不随Intent序列化
 */
public class QXCClassParams implements Serializable {

    /** 横屏 */
    public static final int SCREEN_ORIENT_LAND = 0;

    private String token;
    private String name;
    private String livePicCoverUrl;
    private boolean allowMobileNetPlay;
    private int screenOrientType;
    /**
     * A copy rebuilt from serialized form gets null here, so the callback must be reached through
     * the original object.
     */
    private transient LiveCallback callback;

    /**
     * Package-private, so code outside this package can get instances only through the builder's
     * build().
     */
    QXCClassParams(QXCClassParamsBuilder builder) {
        token = builder.token;
        name = builder.name;
        livePicCoverUrl = builder.livePicCoverUrl;
        allowMobileNetPlay = builder.allowMobileNetPlay;
        screenOrientType = builder.screenOrientType;
        callback = builder.callback;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    /**
     * Comes from the builder, whose default is SCREEN_ORIENT_LAND (0).
     */
    public int getScreenOrientType() {
        return screenOrientType;
    }
}
