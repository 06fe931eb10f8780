/*
 * Fluent builder for QXCPlayParams. Each setter stores one value and returns this so calls can
 * chain, and build() makes params from whatever has been set. Nothing is checked here: unset
 * strings stay null and flags stay false. The start methods of QXCPlayBackSDKHelper reject params
 * that lack the fields their kind of replay needs.
 */
package com.tortavo.xyandroidplayskd;

import com.tortavo.classcommonlib.GloadData.LiveCallback;
import com.tortavo.xyandroidplayskd.controller.listener.OnQXCBackListener;
import com.tortavo.xyandroidplayskd.controller.listener.QXCPlayBackSDKReportListener;

public class QXCPlayParamsBuilder {

    /**
     * Package-private so the QXCPlayParams constructor can read the fields directly.
     */
    String token;
    String playId;
    String path;
    String name;
    boolean isAudio;
    boolean allowMobileNetPlay;
    LiveCallback callback;
    OnQXCBackListener onQXCBackListener;
    QXCPlayBackSDKReportListener reportListener;

    public QXCPlayParamsBuilder token(String token) {
        this.token = token;
        return this;
    }

    public QXCPlayParamsBuilder playId(String playId) {
        this.playId = playId;
        return this;
    }

    public QXCPlayParamsBuilder path(String path) {
        this.path = path;
        return this;
    }

    public QXCPlayParamsBuilder name(String name) {
        this.name = name;
        return this;
    }

    public QXCPlayParamsBuilder isAudio(boolean isAudio) {
        this.isAudio = isAudio;
        return this;
    }

    public QXCPlayParamsBuilder isAllowMobileNetPlay(boolean allow) {
        this.allowMobileNetPlay = allow;
        return this;
    }

    public QXCPlayParamsBuilder addCallback(LiveCallback callback) {
        this.callback = callback;
        return this;
    }

    public QXCPlayParamsBuilder onQXCBackListener(OnQXCBackListener listener) {
        this.onQXCBackListener = listener;
        return this;
    }

    public QXCPlayParamsBuilder qxcPlayBackSDKReportListener(QXCPlayBackSDKReportListener listener) {
        this.reportListener = listener;
        return this;
    }

    /**
     * Each call makes a new params object from the current values, so one builder can produce
     * several.
     */
    public QXCPlayParams build() {
        return new QXCPlayParams(this);
    }
}
