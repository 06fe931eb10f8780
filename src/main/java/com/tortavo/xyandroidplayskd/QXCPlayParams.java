/*
 * Holds one replay's options. It is filled only from a QXCPlayParamsBuilder through the
 * package-private constructor and read through getters. It is Serializable so it can travel as an
 * Intent extra, but both listener fields are transient. A copy rebuilt from the Intent therefore
 * has them null, and only the instance kept in memory still has them.
 */
package com.tortavo.xyandroidplayskd;

import com.tortavo.classcommonlib.GloadData.LiveCallback;
import com.tortavo.xyandroidplayskd.controller.listener.OnQXCBackListener;

import java.io.Serializable;

/**
 * 回放参数：在线回放用token，缓存回放用playId+path；回调不随Intent序列化
 */
public class QXCPlayParams implements Serializable {

    private String token;
    private String playId;
    private String path;
    private String name;
    private boolean isAudio;
    private boolean allowMobileNetPlay;
    /**
     * Transient because listeners are not serializable and must not be written into the Intent.
     */
    private transient LiveCallback callback;
    private transient OnQXCBackListener onQXCBackListener;

    /**
     * Copies the builder's values at build time, so later builder calls leave this object
     * unchanged.
     */
    QXCPlayParams(QXCPlayParamsBuilder builder) {
        token = builder.token;
        playId = builder.playId;
        path = builder.path;
        name = builder.name;
        isAudio = builder.isAudio;
        allowMobileNetPlay = builder.allowMobileNetPlay;
        callback = builder.callback;
        onQXCBackListener = builder.onQXCBackListener;
    }

    public String getToken() {
        return token;
    }

    public String getPlayId() {
        return playId;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public boolean isAllowMobileNetPlay() {
        return allowMobileNetPlay;
    }

    public LiveCallback getCallback() {
        return callback;
    }

    public OnQXCBackListener getOnQXCBackListener() {
        return onQXCBackListener;
    }
}
