package com.tortavo.qxcclasslivepluginsdk.utils;

import org.json.JSONObject;

/**
 * Chat messages travel as JSON {"content": text, ...}; plain text is taken as it is.
 */
public class ChatJson {

    public static String getChatContent(String json) {
        if (json == null) {
            return "";
        }
        try {
            return new JSONObject(json).optString("content", json);
        } catch (Exception e) {
            return json;
        }
    }
}
