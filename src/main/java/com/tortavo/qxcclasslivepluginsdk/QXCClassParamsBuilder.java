/*
 * Fluent builder whose setters store one value and return the same builder, so calls chain into
 * build(). Its fields are package-private so that QXCClassParams can copy them.
 */
package com.tortavo.qxcclasslivepluginsdk;

import com.tortavo.classcommonlib.GloadData.LiveCallback;

public class QXCClassParamsBuilder {

    String token;
    String name;
    String livePicCoverUrl;
    boolean allowMobileNetPlay;
    /**
     * Orientation starts as landscape, and no setter in this builder changes it.
     */
    int screenOrientType = QXCClassParams.SCREEN_ORIENT_LAND;
    LiveCallback callback;

    public QXCClassParamsBuilder token(String token) {
        this.token = token;
        return this;
    }

    public QXCClassParamsBuilder name(String name) {
        this.name = name;
        return this;
    }

    public QXCClassParamsBuilder addLivePicCoverUrl(String url) {
        this.livePicCoverUrl = url;
        return this;
    }

    public QXCClassParamsBuilder isAllowMobileNetPlay(boolean allow) {
        this.allowMobileNetPlay = allow;
        return this;
    }

    public QXCClassParamsBuilder addCallback(LiveCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call makes a new params object from the current values; unset strings stay null and the
     * mobile-network flag stays false.
     */
    public QXCClassParams build() {
        return new QXCClassParams(this);
    }
}
