package com.tortavo.classcommonlib.utils;

import android.util.Base64;

import org.json.JSONObject;

/**
 * Reads the class token. The token is "header.payload.signature" (or the payload alone), the
 * payload base64url-encoded JSON with the fields liveId, userId and liveType.
 */
public class TokenParse {

    public static String getLiveId(String token) {
        return payload(token).optString("liveId");
    }

    public static String getUserId(String token) {
        return payload(token).optString("userId");
    }

    public static int getLiveType(String token) {
        return payload(token).optInt("liveType");
    }

    private static JSONObject payload(String token) {
        if (token == null) {
            return new JSONObject();
        }
        String[] parts = token.split("\\.");
        String part = parts.length >= 2 ? parts[1] : parts[0];
        try {
            byte[] json = Base64.decode(part, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(json, "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
