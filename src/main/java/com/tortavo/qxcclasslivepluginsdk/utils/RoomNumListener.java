/*
 * Setting the listener is what sends the request. It builds the room-number URL from Api's host
 * and the stored token, then hands it to ApiUtils.get together with a parser and a callback.
 */
package com.tortavo.qxcclasslivepluginsdk.utils;

import com.tortavo.classcommonlib.api.Api;
import com.tortavo.classcommonlib.api.ApiUtils;

import org.json.JSONObject;

/**
 * Asks the live-class service for the number of users in the room of the token, once a listener
 * is set: {"code":0,"data":{"num":N}}.
 */
public class RoomNumListener extends ApiUtils {

    public interface OnRoomNumListener {
        void onRoomNum(int num);
    }

    private final String token;

    public RoomNumListener(String token) {
        this.token = token;
    }

    public void setOnRoomNumListener(final OnRoomNumListener listener) {
        get(Api.getHost() + "/qxc/live/roomnum?token=" + token, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                // A missing data or num field makes getJSONObject or getInt throw.
                return new JSONObject(body).getJSONObject("data").getInt("num");
            }
        }, new ApiUtilsListener() {
            @Override
            public void onSuccess(Object bean) {
                // The parser returns an Integer, and that value comes back here as the bean, so
                // the cast matches.
                listener.onRoomNum((Integer) bean);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
